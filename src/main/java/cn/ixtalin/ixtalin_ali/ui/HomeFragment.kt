/*
 * Shows every device from the shared DataContainer.deviceList in a grid on the home screen.
 * Tapping a device opens its control screen. Tapping past the last device opens the add-device
 * flow. The title action opens device management. Both event subscribers only redraw the grid,
 * since the adapter reads its data from DataContainer.
 */
package cn.ixtalin.ixtalin_ali.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import cn.ixtalin.ixtalin_ali.R
import cn.ixtalin.ixtalin_ali.base.BaseContract
import cn.ixtalin.ixtalin_ali.base.BaseFragment
import cn.ixtalin.ixtalin_ali.event.PropertyUpdateEvent
import cn.ixtalin.ixtalin_ali.event.UpdateDeviceListEvent
import cn.ixtalin.ixtalin_ali.ui.adapter.DeviceGridAdapter
import cn.ixtalin.ixtalin_ali.utils.Constants
import cn.ixtalin.ixtalin_ali.utils.DataContainer
import cn.ixtalin.ixtalin_ali.view.MyGridView

import org.simple.eventbus.Subscriber

class HomeFragment : BaseFragment<BaseContract.BasePresenter>(), View.OnClickListener {

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun getContentLayout() = R.layout.fragment_home


    lateinit var allDeviceAdapter: DeviceGridAdapter
    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // The second argument is passed as true; the click handler below treats positions past the
        // device list as the add tile.
        allDeviceAdapter = DeviceGridAdapter(activity!!, true)
        this.view!!.findViewById<MyGridView>(R.id.gv_all_device).adapter = allDeviceAdapter
        this.view!!.findViewById<MyGridView>(R.id.gv_all_device).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A position at or past the end of the list is not a device: with 3 devices,
                // positions 0 to 2 open control and position 3 goes to adding.
                if (position < DataContainer.deviceList.size) {
                    val intent = Intent(activity, DeviceControlActivity::class.java)
                    // The device is identified to the control screen by its elementId, under the
                    // IOT_ID_STR key.
                    intent.putExtra(Constants.IOT_ID_STR, DataContainer.deviceList[position].deviceInfo.elementId)
                    startActivity(intent)
                } else {
                    // Started through the host activity, so REQUEST_ADD_DEVICE comes back to the
                    // activity's onActivityResult, not this fragment's.
                    activity?.startActivityForResult(Intent(activity, AddDeviceActivity::class.java), MainActivity.REQUEST_ADD_DEVICE)
                }

            }

        })
        this.view!!.findViewById<TextView>(R.id.tv_other).setOnClickListener(this)
    }

    /**
     * Nothing to load here, because the grid reads DataContainer directly.
     */
    override fun initData() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.ixtalin.afd9.R.id.tv_other -> {
                startActivity(Intent(activity, DeviceManageActivity::class.java))
            }
        }
    }

    /**
     * Fired after the device list changes, for example after an unbind in DeviceManageActivity.
     */
    @Subscriber
    private fun updateDevicesList(event: UpdateDeviceListEvent) {
        allDeviceAdapter.notifyDataSetChanged()
    }

    /**
     * A property change only needs a redraw, since the adapter shows state held in DataContainer.
     */
    @Subscriber
    private fun updateProperty(event: PropertyUpdateEvent) {
        allDeviceAdapter.notifyDataSetChanged()
    }

}
