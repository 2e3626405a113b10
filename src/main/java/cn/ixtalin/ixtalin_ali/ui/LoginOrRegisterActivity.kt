/*
 * Entry screen for users who are not logged in. Three clickable views start a login, an email
 * registration or an email password reset through the Alibaba OpenAccount and Aliyun IoT login
 * SDKs, and each flow reports back through an anonymous callback. A successful login, whether
 * started from the button or after a registration completes, posts a LoginEvent, opens
 * MainActivity and finishes this activity. Any failure shows the SDK's message as a toast.
 */
package cn.ixtalin.ixtalin_ali.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import cn.ixtalin.ixtalin_ali.R
import cn.ixtalin.ixtalin_ali.base.BaseActivity
import cn.ixtalin.ixtalin_ali.base.BaseContract
import cn.ixtalin.ixtalin_ali.event.LoginEvent

import com.alibaba.sdk.android.openaccount.OpenAccountSDK
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService
import com.alibaba.sdk.android.openaccount.ui.callback.EmailRegisterCallback
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback
import com.aliyun.iot.aep.sdk.login.ILoginCallback
import com.aliyun.iot.aep.sdk.login.LoginBusiness

import kotlinx.android.synthetic.main.activity_login_or_register.*

import org.simple.eventbus.EventBus

/**
 * The activity is its own click listener, so one onClick handles every button by branching on the
 * view id.
 */
class LoginOrRegisterActivity : BaseActivity<BaseContract.BasePresenter>(), View.OnClickListener {
    override fun getContentLayout(): Int {
        return R.layout.activity_login_or_register
    }

    override fun initData() {
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // All three views share the single onClick handler below.
        bt_go_login.setOnClickListener(this)
        bt_go_register.setOnClickListener(this)
        tv_reset_psw.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_go_login -> {//跳转登录界面
                // LoginBusiness runs the login itself; only the callback decides what happens
                // next.
                LoginBusiness.login(object : ILoginCallback {
                    override fun onLoginSuccess() {
                        // Posting LoginEvent on the default EventBus lets subscribed screens react
                        // to the new login.
                        EventBus.getDefault().post(LoginEvent())
                        startActivity(Intent(this@LoginOrRegisterActivity, MainActivity::class.java))
                        // Finishing removes this screen from the back stack, so pressing back in
                        // MainActivity does not return to the login choice.
                        finish()
                    }

                    override fun onLoginFailed(code: Int, message: String) {
                        toast(message)
                    }
                })
            }
            R.id.bt_go_register -> {//跳转注册界面
                // email register
                val uiService = OpenAccountSDK.getService(OpenAccountUIService::class.java)
                // The SDK owns the registration UI; its results arrive through the callback built
                // by getEmailRegisterCallback.
                uiService.showEmailRegister(this@LoginOrRegisterActivity, getEmailRegisterCallback())
            }

            R.id.tv_reset_psw -> {//重设密码
                val uiService = OpenAccountSDK.getService(OpenAccountUIService::class.java)
                uiService.showEmailResetPassword(this@LoginOrRegisterActivity, getEmailResetPasswordCallback())
            }
        }
    }

    /**
     * Builds a new callback for each registration attempt. When the SDK reports a successful
     * registration, it runs the same LoginBusiness login flow as the login button, so a new user
     * reaches MainActivity without a second tap.
     */
    private fun getEmailRegisterCallback(): EmailRegisterCallback {
        return object : EmailRegisterCallback {
            override fun onEmailSent(email: String) {
                // Confirms which address the mail was sent to, shown for Toast.LENGTH_LONG.
                Toast.makeText(applicationContext, "$email 已经发送了", Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(session: OpenAccountSession) {
                LoginBusiness.login(object : ILoginCallback {
                    override fun onLoginSuccess() {
                        EventBus.getDefault().post(LoginEvent())
                        startActivity(Intent(this@LoginOrRegisterActivity, MainActivity::class.java))
                        finish()
                    }

                    override fun onLoginFailed(code: Int, message: String) {
                        toast(message)
                    }
                })
            }

            override fun onFailure(code: Int, message: String) {
                // Registration errors appear only as the SDK's message; the code is ignored.
                toast(message)
            }
        }
    }

    /**
     * Has the same shape as the registration callback: a sent mail is confirmed with a toast, and
     * a failure shows the SDK message.
     */
    private fun getEmailResetPasswordCallback(): EmailResetPasswordCallback {
        return object : EmailResetPasswordCallback {
            override fun onEmailSent(email: String) {
                Toast.makeText(applicationContext, "$email 已经发送了", Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(session: OpenAccountSession) {

            }

            override fun onFailure(code: Int, message: String) {
                toast(message)
            }
        }
    }


}
