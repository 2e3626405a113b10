/*
 * Shows each device's nickname in a swipeable row and forwards row gestures to a single registered
 * listener. The adapter is backed by DataContainer.deviceList, and getView also reads names
 * straight from that list by position. Each bind replaces the row's menu and touch listeners so
 * the captured position matches the row being shown. A swipe-menu click is reported as
 * onDeleteClick, and a double click reported by the row's SwipeMenuLayout as onMacDoubleClick.
 */
package cn.ixtalin.ixtalin_ali.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import cn.ixtalin.ixtalin_ali.R
import cn.ixtalin.ixtalin_ali.bean.Device
import cn.ixtalin.ixtalin_ali.utils.DataContainer
import cn.ixtalin.ixtalin_ali.view.slideMenu.SwipeMenuLayout

class GroupListAdapter(
    private val context: Context
) : ArrayAdapter<Device>(
    context,
    0,
    DataContainer.deviceList
) {

    override fun getContext(): Context {
        return super.getContext()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val viewHolder: ViewHolder

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_list, parent, false)
            viewHolder = ViewHolder()

            viewHolder.swipeMenu = view.findViewById(R.id.swipe_menu)
            viewHolder.tvName = view.findViewById(R.id.tv_name)

            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }

        // Listeners are set on every bind, not only on inflation, because rows are recycled and
        // the closures capture position.
        try {
            viewHolder.tvName.text = DataContainer.deviceList[position].deviceInfo.nickName
            viewHolder.swipeMenu.setOnMenuClickListener(
                object : SwipeMenuLayout.OnMenuClickListener {
                    override fun onMenuClick(isComplete: Boolean, menuIndex: Int) {
                        // Events are dropped while no listener is registered.
                        if (onItemControlListener != null) {
                            onItemControlListener!!.onDeleteClick(position)
                        }
                    }
                })
            viewHolder.swipeMenu.setOnLayoutTouchListener(object :
                SwipeMenuLayout.OnLayoutTouchListener {
                override fun onMacClick() {}

                override fun onMacDoubleClick() {
                    if (onItemControlListener != null) {
                        onItemControlListener!!.onMacDoubleClick(position)
                    }
                }

                override fun onPowLongPress() {}

                override fun onSwipeOver() {}
            })
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        }

        return view
    }

    /**
     * Holds the one receiver for delete and double-click events; setting another replaces it, and
     * null detaches it.
     */
    private var onItemControlListener: OnItemControlListener? = null

    fun setOnItemControlListener(onItemControlListener: OnItemControlListener?) {
        this.onItemControlListener = onItemControlListener
    }


    /**
     * Both callbacks receive the adapter position of the row that produced the event.
     */
    interface OnItemControlListener {
        fun onDeleteClick(position: Int)
        fun onMacDoubleClick(position: Int)
    }

    class ViewHolder {
        lateinit var swipeMenu: SwipeMenuLayout
        lateinit var tvName: TextView
    }
}
