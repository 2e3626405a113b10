/*
 * Asks the user to confirm removing a Device. Call setDevice before showing the dialog. It stores
 * the device and writes a message with the device's nickname into the layout inflated in init.
 * onCreate inflates the layout again and reapplies that message. It wires cancel to dismiss, and
 * confirm to hand the device to the listener and then dismiss.
 */
package cn.ixtalin.ixtalin_ali.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import cn.ixtalin.ixtalin_ali.R
import cn.ixtalin.ixtalin_ali.bean.Device

class DeleteConfirmDialog(context: Context) :
    Dialog(context, R.style.white_dialog) {
    private var onConfirmClickListener: OnConfirmClickListener? = null
    private var msg: String? = null

    private var device: Device? = null

    /**
     * Inflating here lets setDevice find tv_msg before the dialog is first shown.
     */
    init {
        setContentView(R.layout.dialog_delete)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_delete)

        findViewById<Button>(R.id.bt_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.bt_confirm).setOnClickListener {
            // Throws if setDevice was never called. With no listener, confirm only closes the
            // dialog.
            onConfirmClickListener?.onConfirmClick(device!!)
            dismiss()
        }

        // Needed because the second setContentView above replaces the view that setDevice wrote
        // into.
        if (msg != null) {
            val tvMsg = findViewById<TextView>(R.id.tv_msg)
            tvMsg.text = msg
        }
    }

    fun setDevice(device: Device) {
        this.device = device
        this.msg = context.getString(R.string.confirm_to_remove)
            .format(device.deviceInfo.nickName)

        val tvMsg = findViewById<TextView>(R.id.tv_msg)
        tvMsg.text = msg
    }

    fun setOnConfirmClickListener(onConfirmClickListener: OnConfirmClickListener?) {
        this.onConfirmClickListener = onConfirmClickListener
    }

    interface OnConfirmClickListener {
        fun onConfirmClick(device: Device)
    }
}
