/*
 * Collects a new nickname from et_name. Both buttons route through onClick. Confirm hides the
 * keyboard, trims the text and checks it, then either passes it to the listener or closes the
 * dialog.
 */
package cn.ixtalin.ixtalin_ali.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import cn.ixtalin.ixtalin_ali.R
import cn.ixtalin.ixtalin_ali.utils.Tools

class NicknameDialog(context: Context) : Dialog(context, R.style.white_dialog), View.OnClickListener {
    private var onConfirmClickListener: OnConfirmClickListener? = null

    fun confirm() {
        // Throws if no view holds focus when confirm runs.
        Tools.hideKeyboard(context, currentFocus!!.windowToken)

        val editText = findViewById<EditText>(R.id.et_name)
        val name = editText.text.toString().trim()
        // "  abc  " becomes "abc" and passes. Blank input, or more than 16 characters after
        // trimming, shows a toast and leaves the dialog open.
        if (TextUtils.isEmpty(name)) {
            Tools.showToast(context, context.getString(R.string.nickname_cannot_empty))
            return
        } else if (name.length > 16) {
            Tools.showToast(context, context.getString(R.string.name_cannot_exceed_16_chars))
            return
        }

        // With a listener set, the dialog stays open, so the listener decides when to dismiss it.
        // Without one, a valid name just closes the dialog.
        if (onConfirmClickListener != null) {
            onConfirmClickListener?.onConfirmClick(name)
        } else {
            dismiss()
        }
    }

    fun setOnConfirmClickListener(onConfirmClickListener: OnConfirmClickListener?) {
        this.onConfirmClickListener = onConfirmClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_nickname)

        val btnCancel = findViewById<Button>(R.id.bt_cancel)
        btnCancel.setOnClickListener(this)
        val btnConfirm = findViewById<Button>(R.id.bt_confirm)
        btnConfirm.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.bt_cancel -> dismiss()
            R.id.bt_confirm -> confirm()
        }
    }

    interface OnConfirmClickListener {
        fun onConfirmClick(nickName: String)
    }
}
