package cn.ixtalin.ixtalin_ali.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow
import cn.ixtalin.ixtalin_ali.ui.adapter.DeviceSelectAdapter

/**
 * Lists DataContainer.deviceList with selectedIndex ticked. Tapping a row ticks it, reports its
 * position to the listener and closes the popup.
 */
class DeviceSelectPopWindow(context: Context, selectedIndex: Int) : PopupWindow(context) {
    private var onItemSelectListener: ((Int) -> Unit)? = null

    init {
        val adapter = DeviceSelectAdapter(context)
        adapter.setSelIndex(selectedIndex)
        val listView = ListView(context)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            adapter.setSelIndex(position)
            onItemSelectListener?.invoke(position)
            dismiss()
        }
        contentView = listView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    fun setOnItemSelectListener(listener: (Int) -> Unit) {
        onItemSelectListener = listener
    }
}
