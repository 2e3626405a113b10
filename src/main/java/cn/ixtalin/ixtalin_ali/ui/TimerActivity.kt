/*
 * Turns an IoT id from the launching Intent into an Afd9 device by looking it up in
 * DataContainer.deviceMap, then lists its day timer entries through a TimerDayAdapter. Confirm
 * sends the adapter's data to the presenter together with the device's elementId and shows the
 * loading dialog. The presenter answers through setDayDataSuc, which closes the screen, or
 * setDayDataErr, which keeps it open and shows the message.
 */
package cn.ixtalin.ixtalin_ali.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.ixtalin.ixtalin_ali.R
import cn.ixtalin.ixtalin_ali.base.BaseActivity
import cn.ixtalin.ixtalin_ali.bean.Afd9
import cn.ixtalin.ixtalin_ali.contract.TimerContract
import cn.ixtalin.ixtalin_ali.presenter.TimerPresenter
import cn.ixtalin.ixtalin_ali.ui.adapter.TimerDayAdapter
import cn.ixtalin.ixtalin_ali.utils.Constants
import cn.ixtalin.ixtalin_ali.utils.DataContainer
import cn.ixtalin.ixtalin_ali.view.ScrollCompatListView

import android.os.Bundle

/**
 * Edits the day timer of the device whose id arrives in the IOT_ID_STR extra.
 */
class TimerActivity : BaseActivity<TimerPresenter>(), TimerContract.View, View.OnClickListener {

    private var device: Afd9? = null

    private var adapter: TimerDayAdapter? = null

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
    }

    override fun initData() {
        val iotId = intent.getStringExtra(Constants.IOT_ID_STR)
        // A missing extra throws at iotId!!, and an id with no map entry leaves device null, so
        // the early return leaves adapter unset.
        device = DataContainer.deviceMap[iotId!!] as Afd9?
        if (device == null) return
        findViewById<TextView>(R.id.tv_title).text = device!!.deviceInfo.name
        adapter = TimerDayAdapter(this, device)
        findViewById<ScrollCompatListView>(R.id.lv).adapter = adapter
    }

    override fun initPresenter() {
        mPresenter = TimerPresenter()
    }

    /**
     * Success closes the screen, so the edited timer data is not shown here again.
     */
    override fun setDayDataSuc() {
        hideLoading()
        finish()
    }

    override fun setDayDataErr(msg: String?) {
        hideLoading()
        toast(msg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.ixtalin.afd9.R.id.iv_back -> finish()
            com.ixtalin.afd9.R.id.tv_confirm -> {
                // The adapter is null when the device was not found, so confirm then does nothing
                // and the device!! below is only reached once a device has been loaded.
                if (adapter == null) return
                mPresenter?.setDayData(device!!.deviceInfo.elementId, adapter!!.data)
                mLoadingDialog.show()
            }
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_timer;
    }

}
