/*
 * Renders the device list held by DataContainer as grid cells, optionally followed by one extra
 * "add" cell at the end. The list is captured once at construction and only when needAdd is true;
 * otherwise it stays null and the grid shows nothing. getCount decides how many cells exist, and
 * getView picks the layout by comparing the position with the list size: positions below the size
 * bind a device, and the position equal to it inflates the add cell.
 */
package cn.ixtalin.ixtalin_ali.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.ixtalin.ixtalin_ali.R
import cn.ixtalin.ixtalin_ali.bean.Afd9
import cn.ixtalin.ixtalin_ali.bean.Device
import cn.ixtalin.ixtalin_ali.bean.DeviceInfo
import cn.ixtalin.ixtalin_ali.utils.DataContainer

class DeviceGridAdapter(
    private val context: Context,
    private var needAdd: Boolean
) : BaseAdapter() {

    /**
     * Assigned only in init, so a later reassignment of DataContainer.deviceList is not seen by
     * this adapter.
     */
    private var list: List<Device>? = null

    init {
        if (needAdd) {
            list = DataContainer.deviceList
        }
    }


    override fun getCount(): Int {
        return when {
            list == null -> 0
            // With three devices and needAdd true this yields 4, and position 3 becomes the add
            // cell.
            needAdd -> list!!.size + 1
            else -> list!!.size
        }
    }

    override fun getItem(position: Int): Any? {
        // The add-cell position has no backing device, so it yields null; list!! relies on
        // getCount returning 0 for a null list, so no position is requested then.
        return if (position < list!!.size) {
            list!![position]
        } else {
            null
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        return if (position < list!!.size) {
            var view: View
            val viewHolder: ViewHolder

            // Add cells are inflated without a tag, so the tag check keeps a recycled add cell
            // from being reused as a device cell.
            if (convertView != null && convertView.tag != null) {
                view = convertView
                viewHolder = convertView.tag as ViewHolder
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_device_grid, parent, false)
                viewHolder = ViewHolder()

                viewHolder.tvName = view.findViewById(R.id.tv_name)
                viewHolder.flRoot = view.findViewById(R.id.fl_root )
                viewHolder.tvOff = view.findViewById(R.id.tv_off)
                viewHolder.ivStatus = view.findViewById(R.id.iv_status)
                viewHolder.tvTmp = view.findViewById(R.id.tv_tmp)

                view.tag = viewHolder
            }

            // Every entry is cast to Afd9, so any other Device subtype in the list throws
            // ClassCastException here.
            val afd = list!![position] as Afd9
            val nickName = afd.deviceInfo.nickName
            // Falls back to the device name when no nickname is set.
            if (nickName.isNullOrEmpty()) {
                viewHolder.tvName.text = afd.deviceInfo.name
            } else {
                viewHolder.tvName.text = afd.deviceInfo.nickName
            }

            // Any status other than STATUS_ONLINE disables the cell and marks it selected, whatever
            // powerSwitch is.
            if (afd.deviceInfo.status == DeviceInfo.STATUS_ONLINE) {
                viewHolder.flRoot.isEnabled = true
                viewHolder.flRoot.isSelected = (afd.powerSwitch == 1)
            } else {
                viewHolder.flRoot.isEnabled = false
                viewHolder.flRoot.isSelected = true
            }
            // The off label and the mode icon are mutually exclusive: powerSwitch 1 shows the
            // icon, any other value shows the label.
            viewHolder.tvOff.visibility = if (afd.powerSwitch == 1) View.INVISIBLE else View.VISIBLE
            viewHolder.ivStatus.visibility = if (afd.powerSwitch == 1) View.VISIBLE else View.INVISIBLE
            // Any other modeControl shows the dry icon.
            viewHolder.ivStatus.setImageResource(when (afd.modeControl) {
                Afd9.MODE_TIMER -> R.drawable.sel_mode_timer_home
                Afd9.MODE_HEAT -> R.drawable.sel_mode_heat_home
                Afd9.MODE_KEEP_WARM -> R.drawable.sel_mode_keep_warm_home
                else -> R.drawable.sel_mode_dry_home
            })
            // Rounds to one decimal in the default locale, so 23.46 becomes "23.5℃".
            viewHolder.tvTmp.text = String.format("%.1f℃", afd.currentTemperature)

            view
        } else {
            // Inflated anew on every call and never tagged, which the tag check above depends on.
            LayoutInflater.from(context).inflate(R.layout.item_device_grid_add, parent, false)
        }
    }

    /**
     * Caches the child views of one device cell so rebinding skips the findViewById lookups.
     */
    class ViewHolder {
        lateinit var tvName: TextView
        lateinit var flRoot: FrameLayout
        lateinit var tvOff: TextView
        lateinit var ivStatus: ImageView
        lateinit var tvTmp:TextView
    }
}
