/*
 * Shows one Afd9 device's power state, current temperature and active mode, and sends power, mode,
 * heating-time and target-temperature changes through DeviceControlPresenter. initData looks up
 * the device in DataContainer by the IOT_ID_STR extra and sets up a popup for switching to another
 * device. bindView builds the two option pickers, and onClick routes taps either to the presenter
 * or to those pickers. The presenter answers through setPropertySuc or setPropertyErr, which hide
 * the loading dialog. Success and matching PropertyUpdateEvent posts both redraw the screen
 * through refreshView, which null-checks the pickers and so works whether or not bindView has run.
 */
package cn.ixtalin.ixtalin_ali.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import cn.ixtalin.ixtalin_ali.R
import cn.ixtalin.ixtalin_ali.base.BaseActivity
import cn.ixtalin.ixtalin_ali.bean.Afd9
import cn.ixtalin.ixtalin_ali.bean.DeviceInfo
import cn.ixtalin.ixtalin_ali.contract.DeviceControlContract
import cn.ixtalin.ixtalin_ali.event.PropertyUpdateEvent
import cn.ixtalin.ixtalin_ali.presenter.DeviceControlPresenter
import cn.ixtalin.ixtalin_ali.utils.Constants
import cn.ixtalin.ixtalin_ali.utils.DataContainer
import cn.ixtalin.ixtalin_ali.view.DeviceSelectPopWindow

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

import kotlinx.android.synthetic.main.activity_device_control.*

import org.simple.eventbus.Subscriber

class DeviceControlActivity : BaseActivity<DeviceControlPresenter>(),
    DeviceControlContract.View, View.OnClickListener {
    private lateinit var deviceSelectPopWindow: DeviceSelectPopWindow
    /**
     * Labels for the time picker, "1h" to "8h"; the row at index i stands for i + 1 hours.
     */
    private val hStrs = ArrayList<String>()
    /**
     * Index 0 holds the antifreezing label and indices 1 to 40 hold 31℃ to 70℃; the row at index i
     * is sent as i + 30 degrees.
     */
    private val tStrs = ArrayList<String>()
    private var timePicker: OptionsPickerView<String>? = null
    private var tmpPicker: OptionsPickerView<String>? = null
    /**
     * The device the screen controls, replaced when another one is picked in the popup; while
     * null, every control tap does nothing.
     */
    private var device: Afd9? = null
    override fun getContentLayout() = R.layout.activity_device_control

    override fun initPresenter() {
        mPresenter = DeviceControlPresenter()
    }

    override fun initData() {
        // The screen needs an IOT_ID_STR extra. Without it, the `!!` throws.
        val iotId = intent.getStringExtra(Constants.IOT_ID_STR)!!
        // The id should map to an Afd9 in DataContainer.deviceMap. A missing entry leaves device
        // null and the controls empty; another type makes this cast throw.
        device = DataContainer.deviceMap[iotId] as Afd9?
        device?.let {
            tv_title.text = it.deviceInfo.nickName

        }
        refreshView()

        // The popup starts on this device's position in deviceList; indexOf gives -1 if the map
        // entry is not in the list.
        deviceSelectPopWindow = DeviceSelectPopWindow(
            this@DeviceControlActivity,
            DataContainer.deviceList.indexOf(
                DataContainer.deviceMap[iotId]
            )
        )
        // The picked list entry is cast to Afd9, so any other device type in the list throws here.
        deviceSelectPopWindow.setOnItemSelectListener { position ->
            device = DataContainer.deviceList[position] as Afd9
            tv_title.text = device?.deviceInfo?.nickName
            refreshView()
        }
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        iv_on_off.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        ll_mode_heat.setOnClickListener(this)
        ll_mode_timer.setOnClickListener(this)
        ll_mode_dry.setOnClickListener(this)
        ll_mode_keep_warm.setOnClickListener(this)

        for (i in 1..8) {
            hStrs.add("${i}h")
        }
        timePicker = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                device?.let {
                    mLoadingDialog.show()
                    // The picker row maps to hours, e.g. the third row (options1 = 2) sends 3.
                    val time = options1 + 1
                    mPresenter?.setTime(it.deviceInfo.elementId, time)
                }
            }
        })
            .setSubmitText(getString(R.string.confirm))//确定按钮文字
            .setCancelText(getString(R.string.cancel))//取消按钮文字
            .setTitleText(getString(R.string.setting_time))//标题

            .setSubCalSize(16)//确定和取消文字大小
            .setTitleSize(18)//标题文字大小

            .setTitleColor(resources.getColor(R.color.pop_select_title))//标题文字颜色
            .setSubmitColor(resources.getColor(R.color.pop_select_top_tx))//确定按钮文字颜色
            .setCancelColor(resources.getColor(R.color.pop_select_top_tx))//取消按钮文字颜色

            .setTitleBgColor(resources.getColor(R.color.pop_select_top))//标题背景颜色
            .setBgColor(Color.WHITE)//滚轮背景颜色
            .setContentTextSize(18)//滚轮文字大小

            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setCyclic(false, false, false)//循环与否
            .setSelectOptions(0, 0, 0)  //设置默认选中项
            .setOutSideCancelable(true)//点击external消失
            .isDialog(false)//是否显示为对话框样式
            .build<String>()
        // Single-column picker; only options1 is used in the listener.
        timePicker!!.setPicker(hStrs)

        tStrs.add(getString(R.string.antifreezing))
        for (i in 31..70) {
            tStrs.add("${i}℃")
        }
        tmpPicker = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                device?.let {
                    mLoadingDialog.show()
                    // Row 0 (antifreezing) sends 30.0, and row 5 ("35℃") sends 35.0.
                    val tmp = (options1 + 30).toDouble()
                    mPresenter?.setTmp(it.deviceInfo.elementId, tmp)
                }
            }
        })
            .setSubmitText(getString(R.string.confirm))//确定按钮文字
            .setCancelText(getString(R.string.cancel))//取消按钮文字
            .setTitleText(getString(R.string.setting_temperature))//标题

            .setSubCalSize(16)//确定和取消文字大小
            .setTitleSize(18)//标题文字大小

            .setTitleColor(resources.getColor(R.color.pop_select_title))//标题文字颜色
            .setSubmitColor(resources.getColor(R.color.pop_select_top_tx))//确定按钮文字颜色
            .setCancelColor(resources.getColor(R.color.pop_select_top_tx))//取消按钮文字颜色

            .setTitleBgColor(resources.getColor(R.color.pop_select_top))//标题背景颜色
            .setBgColor(Color.WHITE)//滚轮背景颜色
            .setContentTextSize(18)//滚轮文字大小

            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setCyclic(false, false, false)//循环与否
            .setSelectOptions(0, 0, 0)  //设置默认选中项
            .setOutSideCancelable(true)//点击external消失
            .isDialog(false)//是否显示为对话框样式
            .build<String>()
        tmpPicker!!.setPicker(tStrs)
        tv_title.setOnClickListener(this)
    }

    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.tv_title -> {
                // A tap on the title opens the device selector below the top bar.
                deviceSelectPopWindow.showAsDropDown(top_bar)
            }
            R.id.iv_back -> {
                finish()
            }
            //            点击开关
            R.id.iv_on_off -> {
                // The switch's selected state is set by refreshView from powerSwitch, so a switch
                // shown as on sends 0 and one shown as off sends 1.
                device?.let {
                    mLoadingDialog.show()
                    mPresenter?.toggleSwitch(
                        it.deviceInfo.elementId, if (iv_on_off.isSelected) 0 else 1
                    )
                }
            }
//            干燥
            R.id.ll_mode_dry -> {
                // checkStatus has already shown a toast when it returns true, so the tap ends
                // there.
                if (checkStatus()) return
                device?.let {
                    // Tapping dry mode while it is active opens the temperature picker. Otherwise
                    // the mode change is sent, and setPropertySuc opens the picker once it
                    // succeeds.
                    if (it.modeControl == Afd9.MODE_DRY) {
                        tmpPicker?.show()
                    } else {
                        mLoadingDialog.show()
                        mPresenter?.changeMode(it.deviceInfo.elementId, Afd9.MODE_DRY)
                    }
                }
            }
//            保温
            R.id.ll_mode_keep_warm -> {
                if (checkStatus()) return
                device?.let {
                    // No loading dialog is shown for keep-warm, and setPropertySuc has no branch
                    // for this mode, so success only redraws the screen.
                    mPresenter?.changeMode(it.deviceInfo.elementId, Afd9.MODE_KEEP_WARM)
                }
            }
//            加热
            R.id.ll_mode_heat -> {
                if (checkStatus()) return
                device?.let {
                    if (it.modeControl == Afd9.MODE_HEAT) {
                        timePicker?.show()
                    } else {
                        mLoadingDialog.show()
                        mPresenter?.changeMode(it.deviceInfo.elementId, Afd9.MODE_HEAT)
                    }
                }
            }
//            定时
            R.id.ll_mode_timer -> {
                if (checkStatus()) return
                device?.let {
                    // A tap on the active timer mode goes to TimerActivity; otherwise the mode is
                    // set first and setPropertySuc goes there after success.
                    if (it.modeControl == Afd9.MODE_TIMER) {
                        gotoTimer()
                    } else {
                        mLoadingDialog.show()
                        mPresenter?.changeMode(it.deviceInfo.elementId, Afd9.MODE_TIMER)
                    }
                }
            }

        }
    }

    //    检查设备状态，离线或关机时提示并返回true
    private fun checkStatus(): Boolean {
        // Status is checked before power, so an offline device reports offline even if powerSwitch
        // is 1. With a null device this returns false, but the callers' let blocks then do
        // nothing.
        device?.let {
            when {
                it.deviceInfo.status != DeviceInfo.STATUS_ONLINE -> {
                    toast(getString(R.string.device_offline))
                    return true
                }
                it.powerSwitch != 1 -> {
                    toast(getString(R.string.device_off))
                    return true
                }
                else -> {}
            }
        }
        return false
    }

    //    跳转到定时设置界面
    private fun gotoTimer() {
        device?.let {
            // TimerActivity receives the device's elementId under the IOT_ID_STR key.
            startActivity(
                Intent(
                    this@DeviceControlActivity,
                    TimerActivity::class.java
                )
                    .putExtra(Constants.IOT_ID_STR, it.deviceInfo.elementId)
            )
        }
    }

    //    刷新界面
    private fun refreshView() {
        device?.let {
            // Every mode highlight is cleared first so at most one stays selected; an offline or
            // powered-off device shows none.
            ll_mode_keep_warm.isSelected = false
            ll_mode_dry.isSelected = false
            ll_mode_heat.isSelected = false
            ll_mode_timer.isSelected = false

            // For an offline device the early return also skips the picker updates, so the pickers
            // keep their last selection.
            if (it.deviceInfo.status != DeviceInfo.STATUS_ONLINE) {
                iv_on_off.isSelected = false
                tv_cur_tmp.text = "--"
                return
            }
            iv_on_off.isSelected = it.powerSwitch == 1
            // One decimal place, e.g. 45.27 shows as "45.3".
            tv_cur_tmp.text = String.format("%.1f", it.currentTemperature)
            if (it.powerSwitch == 1) {
                // A mode is highlighted only while the power switch is 1.
                when (it.modeControl) {
//                    干燥
                    Afd9.MODE_DRY -> {
                        ll_mode_dry.isSelected = true
                    }
//                    保温
                    Afd9.MODE_KEEP_WARM -> {
                        ll_mode_keep_warm.isSelected = true
                    }
//                    加热
                    Afd9.MODE_HEAT -> {
                        ll_mode_heat.isSelected = true
                    }
//                    定时
                    Afd9.MODE_TIMER -> {
                        ll_mode_timer.isSelected = true
                    }
                }
            }

            timePicker?.let { tP ->
                var srTmp = it.time_last - 1
                srTmp = if (srTmp < 0) {
                    0
                } else {
                    srTmp
                }
                if (srTmp > hStrs.size - 1) {
                    srTmp = hStrs.size - 1
                }
                tP.setSelectOptions(srTmp)
            }

            tmpPicker?.let { tP ->
                var srTmp =
                    it.targetTemperature.toInt() - 30
                srTmp = if (srTmp < 0) {
                    0
                } else {
                    srTmp
                }
                if (srTmp > tStrs.size - 1) {
                    srTmp = tStrs.size - 1
                }
                tP.setSelectOptions(srTmp)
            }
        }
    }

    /**
     * Handles posts from the org.simple.eventbus library; updates for other devices are ignored.
     */
    @Subscriber
    private fun updateProperty(event: PropertyUpdateEvent) {
        if (device != null && event.iotId == device?.deviceInfo?.elementId) {
            refreshView()
        }
    }

    /**
     * On success, a ModeControl key in the sent items opens that mode's follow-up setting, the
     * same one a second tap on an active mode opens. Time or temperature updates only redraw the
     * screen.
     */
    override fun setPropertySuc(items: Map<String, Any>) {
        hideLoading()
        when {
            items.contains("ModeControl") -> {
                when (items["ModeControl"]) {
                    Afd9.MODE_DRY -> {
                        tmpPicker?.show()
                    }
                    Afd9.MODE_HEAT -> {
                        timePicker?.show()
                    }
                    Afd9.MODE_TIMER -> {
                        gotoTimer()
                    }
                }
            }
        }
        refreshView()
    }

    /**
     * A failure hides the dialog and shows the message. The view is not redrawn, so it keeps the
     * last known state.
     */
    override fun setPropertyErr(msg: String) {
        hideLoading()
        toast(msg)
    }
}
