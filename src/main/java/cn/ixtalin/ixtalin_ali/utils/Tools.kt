package cn.ixtalin.ixtalin_ali.utils

import android.app.Dialog
import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.Toast

object Tools {
    @JvmStatic
    fun showToast(context: Context?, message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * A dialog holding a spinner, shown while a request runs.
     */
    fun createLoadingDialog(context: Context): Dialog {
        val dialog = Dialog(context)
        dialog.setContentView(ProgressBar(context))
        dialog.setCancelable(false)
        return dialog
    }

    fun hideKeyboard(context: Context, windowToken: IBinder) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 0)
    }
}
