/*
 * Lists the user's devices and lets them rename, unbind or refresh them. Rows are positions in the
 * shared DataContainer.deviceList. A row action opens a confirm dialog, and confirming it calls
 * the presenter and shows the loading dialog. The presenter's success or error callbacks hide the
 * loading dialog. A pull-to-refresh posts GetDeviceListEvent, and the list is redrawn and the
 * spinner stopped only when an UpdateDeviceListEvent reaches updateDeviceList. The dialogs are
 * built in bindView and used by the adapter callbacks set in initData, so bindView must run first.
 */
package cn.ixtalin.ixtalin_ali.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.ixtalin.ixtalin_ali.R
import cn.ixtalin.ixtalin_ali.base.BaseActivity
import cn.ixtalin.ixtalin_ali.bean.Device
import cn.ixtalin.ixtalin_ali.contract.DeviceManageContract
import cn.ixtalin.ixtalin_ali.event.GetDeviceListEvent
import cn.ixtalin.ixtalin_ali.event.UpdateDeviceListEvent
import cn.ixtalin.ixtalin_ali.presenter.DeviceManagePresenter
import cn.ixtalin.ixtalin_ali.ui.adapter.GroupListAdapter
import cn.ixtalin.ixtalin_ali.utils.DataContainer
import cn.ixtalin.ixtalin_ali.view.DeleteConfirmDialog
import cn.ixtalin.ixtalin_ali.view.RenameDialog

import com.binze.pulltorefresh.PullToRefreshLayout
import com.binze.pulltorefresh.PullableListView

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class DeviceManageActivity : BaseActivity<DeviceManageContract.Presenter>(), DeviceManageContract.View, View.OnClickListener {
    override fun getContentLayout() = R.layout.activity_device_manage
    lateinit var adapter: GroupListAdapter
    lateinit var renameDialog: RenameDialog
    lateinit var deleteConfirmDialog: DeleteConfirmDialog
    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.manage_device)
        findViewById<TextView>(R.id.tv_other).text = getString(R.string.add)
        // The add action in the title bar is given a label but hidden, so this screen offers no
        // way to add a device.
        findViewById<TextView>(R.id.tv_other).visibility = View.GONE
        renameDialog = RenameDialog(this)
        renameDialog.setOnConfirmClickListener(object : RenameDialog.OnConfirmClickListener {
            override fun onConfirmClick(name: String, device: Device) {
                mLoadingDialog.show()
                // The device's elementId is the id sent to the presenter, and the loading dialog
                // stays up until setDeviceNickNameSuc or setDeviceNickNameErr hides it.
                mPresenter?.setDeviceNickName(device.deviceInfo.elementId, name)
            }
        })
        deleteConfirmDialog = DeleteConfirmDialog(this)
        deleteConfirmDialog.setOnConfirmClickListener(object : DeleteConfirmDialog.OnConfirmClickListener {
            override fun onConfirmClick(device: Device) {
                mPresenter?.unBindDevice(device.deviceInfo.elementId)
                mLoadingDialog.show()
            }
        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<PullToRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(object : PullToRefreshLayout.OnRefreshListener {
            override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout?) {
                // Refreshing only posts a request; the spinner keeps spinning until
                // updateDeviceList calls refreshFinish.
                EventBus.getDefault().post(GetDeviceListEvent())
            }

            override fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout?) {

            }

        })
    }

    override fun initData() {
        adapter = GroupListAdapter(this)
        findViewById<PullableListView>(R.id.lv_groups).adapter = adapter
        adapter.setOnItemControlListener(object : GroupListAdapter.OnItemControlListener {
            override fun onDeleteClick(position: Int) {
                // The adapter position indexes straight into DataContainer.deviceList, so row 2
                // picks deviceList[2].
                deleteConfirmDialog.setDevice(DataContainer.deviceList[position])
                deleteConfirmDialog.show()
            }

            // A double tap on the MAC field, not a single tap, opens renaming for that row's
            // device.
            override fun onMacDoubleClick(position: Int) {
                renameDialog.device = DataContainer.deviceList[position]
                renameDialog.show()
            }

        })
    }

    override fun initPresenter() {
        mPresenter = DeviceManagePresenter()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.ixtalin.afd9.R.id.iv_back -> {
                finish()
            }
        }
    }

    /**
     * On success the dialog is closed only if it is still showing; the list is not redrawn here.
     */
    override fun setDeviceNickNameSuc() {
        hideLoading()
        if (renameDialog.isShowing) {
            renameDialog.dismiss()
        }
    }

    /**
     * On failure the rename dialog stays open with the typed name, so the user can retry.
     */
    override fun setDeviceNickNameErr(msg: String) {
        hideLoading()
        toast(msg)
    }

    override fun unBindDeviceSuc() {
        adapter.notifyDataSetChanged()
        hideLoading()
        // The same event reaches updateDeviceList here and the subscriber in HomeFragment, so both
        // screens redraw from DataContainer.
        EventBus.getDefault().post(UpdateDeviceListEvent())
    }

    override fun unBindDeviceErr(msg: String?) {
        hideLoading()
        toast(msg)
    }

    @Subscriber
    private fun updateDeviceList(event: UpdateDeviceListEvent) {
        adapter.notifyDataSetChanged()
        findViewById<PullToRefreshLayout>(R.id.refresh_layout).refreshFinish(0)
        hideLoading()
    }
}
