/*
 * Puts a new device on WiFi through AddDeviceBiz and then binds it to the account. On open it
 * fills in the current SSID and any password saved for that SSID in SPUtil. Confirm saves the
 * password and starts provisioning with the AFD9 product key, and the SSID and password are handed
 * over when the SDK asks for them. A successful provision leads to a device-token request, and the
 * token goes to AddDevicePresenter.bindDevice, which reports back through bindDeviceSuc or
 * bindDeviceErr. The loading dialog is hidden on token failure, on provision failure and on the
 * bind result. Provisioning is stopped in onDestroy.
 */
package cn.ixtalin.ixtalin_ali.ui

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.ixtalin.ixtalin_ali.R
import cn.ixtalin.ixtalin_ali.base.BaseActivity
import cn.ixtalin.ixtalin_ali.contract.AddDeviceContract
import cn.ixtalin.ixtalin_ali.presenter.AddDevicePresenter
import cn.ixtalin.ixtalin_ali.utils.Constants
import cn.ixtalin.ixtalin_ali.utils.Log
import cn.ixtalin.ixtalin_ali.utils.SPUtil
import cn.ixtalin.ixtalin_ali.utils.WifiUtils

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus
import com.aliyun.alink.business.devicecenter.api.discovery.IOnDeviceTokenGetListener
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr
import com.aliyun.alink.business.devicecenter.base.DCErrorCode
import com.google.android.material.textfield.TextInputLayout

class AddDeviceActivity : BaseActivity<AddDevicePresenter>(), AddDeviceContract.View,
    View.OnClickListener {
    companion object {
        const val TAG = "AddDeviceActivity"
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_add_device
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.bt_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.add_device)
        findViewById<TextView>(R.id.tv_other).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.til_ssid).hint = getString(R.string.wifi_account)
        findViewById<TextInputLayout>(R.id.til_psw).hint = getString(R.string.wifi_psw)
        findViewById<ImageView>(R.id.iv_eye).setOnClickListener(this)
    }

    override fun initData() {
        getSSID()
    }

    override fun initPresenter() {
        mPresenter = AddDevicePresenter()
    }

    /**
     * 打开WIFI，读取SSID和已保存的密码
     */
    private fun getSSID() {
        val wifiManager = applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager;
        // WiFi is switched on only at API P or lower; above that it stays as the user left it.
        if (!wifiManager.isWifiEnabled && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            wifiManager.isWifiEnabled = true
        }
        val ssid = WifiUtils.getCurentWifiSSID(applicationContext);
        findViewById<EditText>(R.id.et_ssid).setText(ssid)
        // Passwords are keyed by "wifi_psw" plus the SSID, the same key startAddDevice writes, so
        // each network keeps its own password; nothing is filled in when no entry exists.
        val psw = SPUtil.getString(this, "wifi_psw" + ssid, "")
        if (!TextUtils.isEmpty(psw)) {
            findViewById<EditText>(R.id.et_psw).setText(psw)
        }
    }

    override fun onClick(v: View) {
        // These ids come from com.ixtalin.afd9.R, while bindView looked the views up through this
        // module's R.
        when (v.id) {
            com.ixtalin.afd9.R.id.iv_back -> {
                finish()
            }
            com.ixtalin.afd9.R.id.bt_confirm -> {
                startAddDevice()
            }
            com.ixtalin.afd9.R.id.iv_eye -> {
                // Selected means the password is shown as plain text and unselected means it is
                // masked. After the input type is switched, the cursor is put back at the end of
                // the text.
                if (findViewById<ImageView>(R.id.iv_eye).isSelected) {
                    findViewById<ImageView>(R.id.iv_eye).isSelected = false
                    findViewById<EditText>(R.id.et_psw).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    findViewById<ImageView>(R.id.iv_eye).isSelected = true
                    findViewById<EditText>(R.id.et_psw).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                findViewById<EditText>(R.id.et_psw).setSelection(
                    findViewById<EditText>(R.id.et_psw).text.toString().length
                )
            }
        }
    }

    private fun startAddDevice() {
        //保存该WIFI的密码
        SPUtil.putString(
            this,
            "wifi_psw" + findViewById<EditText>(R.id.et_ssid).text.toString(),
            findViewById<EditText>(R.id.et_psw).text.toString()
        )
        //创建DeviceInfo, 设置DeviceInfo对象中productKey, DeviceInfo对象作为添加设备是的输入参数
        val deviceInfo = DeviceInfo()
        deviceInfo.productKey = Constants.PK_AFD9
        deviceInfo.linkType = "ForceAliLinkTypeBroadcast"
        //配网参数，传入deviceInfo对象
        AddDeviceBiz.getInstance().setDevice(deviceInfo)
        //设置回调，开始添加设备
        mLoadingDialog.show()
        // The listener reads the text fields when each callback arrives, not when confirm was
        // pressed.
        AddDeviceBiz.getInstance().startAddDevice(this, object : IAddDeviceListener {
            override fun onPreCheck(success: Boolean, checkErrorCode: DCErrorCode?) {
                //预检查结果回调
                Log.d(TAG, "onPreCheck $success $checkErrorCode")
            }

            /**
             * 选网页返回（用户选网）
             */
            override fun onProvisionPrepare(type: Int) {
                Log.d(TAG, "onProvisionPrepare $type")
                //type为1时传入WIFI账号和密码
                if (type == 1) {
                    // Both values are trimmed, so leading or trailing spaces in the SSID or
                    // password are dropped before they reach the device.
                    AddDeviceBiz.getInstance().toggleProvision(
                        findViewById<EditText>(R.id.et_ssid).text.toString().trim(),
                        findViewById<EditText>(R.id.et_psw).text.toString().trim(), 60
                    )
                }
            }

            /**
             * 配网进度
             *
             * @param provisionStatus 配网状态
             */
            override fun onProvisionStatus(provisionStatus: ProvisionStatus?) {
                Log.d(TAG, "onProvisionStatus ${provisionStatus?.name}")
            }

            /**
             * 配网结果，成功时返回DeviceInfo
             */
            override fun onProvisionedResult(
                success: Boolean,
                deviceInfo: DeviceInfo?,
                error: DCErrorCode?
            ) {
                Log.d(TAG, "onProvisionedResult $success $error")
                // Both a success flag and a non-null deviceInfo are needed. Any other combination
                // shows the not-found toast and hides the loading dialog.
                if (success && deviceInfo != null) {
                    Log.d(
                        TAG,
                        "${deviceInfo.productKey} ${deviceInfo.deviceName}"
                    )
                    // 获取token
                    LocalDeviceMgr.getInstance().getDeviceToken(
                        this@AddDeviceActivity,
                        deviceInfo.productKey,
                        deviceInfo.deviceName,
                        60000,
                        5000,
                        object : IOnDeviceTokenGetListener {
                            override fun onSuccess(token: String) {
                                Log.d(TAG, "getDeviceToken success")
                                // Binding needs the product key, the device name and this token.
                                // The loading dialog stays up until the presenter calls
                                // bindDeviceSuc or bindDeviceErr.
                                mPresenter?.bindDevice(
                                    deviceInfo.productKey, deviceInfo.deviceName, token
                                )
                            }

                            override fun onFail(s: String) {
                                Log.e(TAG, s)
                                toast(s)
                                hideLoading()
                            }
                        })
                } else {
                    toast("未发现产品")
                    hideLoading()
                }
            }
        })
    }

    override fun bindDeviceSuc() {
        hideLoading()
        toast(getString(R.string.add_device_succeed))
        // RESULT_OK tells the calling screen that a device was added before this one closes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun bindDeviceErr(msg: String) {
        hideLoading()
        toast(msg)
    }

    override fun onDestroy() {
        // Stops provisioning before the activity is destroyed, whether or not it has finished.
        AddDeviceBiz.getInstance().stopAddDevice()
        super.onDestroy()
    }
}
