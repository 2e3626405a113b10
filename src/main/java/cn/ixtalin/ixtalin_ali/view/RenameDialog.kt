/*
 * Renames a Device. The caller sets device, then shows the dialog. Confirm hides the keyboard,
 * trims and checks the entered name, and passes it with the device to the listener. The dialog
 * stays open for the listener to dismiss. Cancel and every dismiss clear the text field first.
 */
package cn.ixtalin.ixtalin_ali.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import cn.ixtalin.ixtalin_ali.R
import cn.ixtalin.ixtalin_ali.bean.Device
import cn.ixtalin.ixtalin_ali.utils.Tools

class RenameDialog(context: Context) : Dialog(context, R.style.white_dialog), View.OnClickListener {
    private var onConfirmClickListener: OnConfirmClickListener? = null
    var device: Device? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rename)

        val btnCancel = findViewById<Button>(R.id.bt_cancel)
        btnCancel.setOnClickListener(this)
        val btnConfirm = findViewById<Button>(R.id.bt_confirm)
        btnConfirm.setOnClickListener(this)
    }

    /**
     * Clearing the field here means each later showing of this same instance starts with an empty
     * name.
     */
    override fun dismiss() {
        findViewById<EditText>(R.id.et_name).setText("")
        super.dismiss()
    }

    fun confirm() {
        // Throws if no view holds focus when confirm runs.
        Tools.hideKeyboard(context, currentFocus!!.windowToken)

        val editText = findViewById<EditText>(R.id.et_name)
        val name = editText.text.toString().trim()

        // Names that are empty after trimming, or longer than 16 characters, show a toast and
        // return without calling the listener.
        if (name.isEmpty()) {
            Tools.showToast(context, context.getString(R.string.name_cannot_empty))
            return
        } else if (name.length > 16) {
            Tools.showToast(context, context.getString(R.string.name_cannot_exceed_16_chars))
            return
        }

        // Throws if device was never set. A missing listener makes confirm do nothing further.
        onConfirmClickListener?.onConfirmClick(name, device!!)
    }

    fun setOnConfirmClickListener(onConfirmClickListener: OnConfirmClickListener?) {
        this.onConfirmClickListener = onConfirmClickListener
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.bt_cancel -> dismiss()
            R.id.bt_confirm -> confirm()
        }
    }

    interface OnConfirmClickListener {
        fun onConfirmClick(nickName: String, device: Device)
    }
}
