/*
 * Acts as a start screen that first makes sure the needed storage, phone-state and fine-location
 * permissions are granted. Once they are, it routes by login state: to MainActivity at once, or to
 * LoginOrRegisterActivity after a short pause. The request code REQUEST_PERMISSIONS ties the
 * permission dialog's answer back to onRequestPermissionsResult. The loginStarted flag stops a
 * resume and a permission result from both navigating.
 */
package cn.ixtalin.ixtalin_ali.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.ixtalin.ixtalin_ali.R
import cn.ixtalin.ixtalin_ali.base.BaseActivity
import cn.ixtalin.ixtalin_ali.base.BaseContract

import com.aliyun.iot.aep.sdk.login.LoginBusiness

class LoadingActivity : BaseActivity<BaseContract.BasePresenter>() {

    private val REQUEST_PERMISSIONS = 1
    /**
     * Set the first time tryLogin runs and never cleared, so only one navigation is ever
     * scheduled.
     */
    private var loginStarted = false

    override fun getContentLayout() = R.layout.activity_loading

    override fun initData() {

    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {

    }

    /**
     * Runs on every resume, so the check repeats when returning from the permission dialog or from
     * settings; tryLogin goes on only once.
     */
    override fun onResume() {
        super.onResume()
        var requests = ArrayList<String>()
        // Only missing permissions are requested: if just location is denied, requests holds that
        // one entry.
        for (i in arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (ContextCompat.checkSelfPermission(this, i) != PackageManager.PERMISSION_GRANTED) {
                requests.add(i)
            }
        }

        if (requests.isNotEmpty()) {
            // The answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, requests.toTypedArray(), REQUEST_PERMISSIONS)
        } else {
            tryLogin()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSIONS) {
            for (i in grantResults) {
                // Any denial closes the screen, while an empty result array falls through to
                // tryLogin.
                if (i != PackageManager.PERMISSION_GRANTED) {
                    finish()
                    return
                }
            }
            tryLogin()
        }
    }

    private fun tryLogin() {
        if (loginStarted) return
        loginStarted = true
        // A user who is already logged in skips the pause; otherwise the login screen opens after
        // 2000 ms on the looper of the thread that called tryLogin.
        if (LoginBusiness.isLogin()) {
            startActivity(Intent(this@LoadingActivity, MainActivity::class.java))
            finish()
        } else {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    startActivity(Intent(this@LoadingActivity, LoginOrRegisterActivity::class.java))
                    finish()
                }

            }, 2000)
        }
    }


}
