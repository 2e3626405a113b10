/*
 * Implements the account settings screen, where each row or button is routed through onClick to
 * one action: renaming, emailed password reset, logout or closing the account. Nickname updates
 * and account closing run asynchronously; each shows mLoadingDialog before or right after the
 * request starts and hides it in the result callback. Account closing goes through the presenter,
 * which reports back through unregisterSuc or unregisterErr. Successful logout, password reset and
 * account closing all end the same way: this screen finishes, a LogoutEvent is posted and
 * LoginOrRegisterActivity is started.
 */
package cn.ixtalin.ixtalin_ali.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import cn.ixtalin.ixtalin_ali.R
import cn.ixtalin.ixtalin_ali.base.BaseActivity
import cn.ixtalin.ixtalin_ali.contract.SettingContract
import cn.ixtalin.ixtalin_ali.event.LogoutEvent
import cn.ixtalin.ixtalin_ali.event.UserNickNameChangeEvent
import cn.ixtalin.ixtalin_ali.presenter.SettingPresenter
import cn.ixtalin.ixtalin_ali.view.NicknameDialog

import com.alibaba.sdk.android.openaccount.OpenAccountSDK
import com.alibaba.sdk.android.openaccount.callback.LoginCallback
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback
import com.aliyun.iot.aep.sdk.login.ILogoutCallback
import com.aliyun.iot.aep.sdk.login.LoginBusiness

import org.simple.eventbus.EventBus

class SettingActivity : BaseActivity<SettingContract.Presenter>(), SettingContract.View, View.OnClickListener {

    /**
     * Created in bindView, so onClick can only show it after bindView has run; the confirm
     * listener also closes it on success.
     */
    lateinit var nicknameDialog: NicknameDialog

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_nick).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_reset_psw).setOnClickListener(this)
        findViewById<Button>(R.id.bt_logout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_closeAcount).setOnClickListener(this)

        nicknameDialog = NicknameDialog(this)
        nicknameDialog.setOnConfirmClickListener(object : NicknameDialog.OnConfirmClickListener {
            override fun onConfirmClick(name: String) {
                // Only the displayName field is sent, so updateProfile changes the nickname and no
                // other profile value.
                val value = LinkedHashMap<String, Any>()
                value["displayName"] = name
                OpenAccountSDK.getService(OpenAccountUIService::class.java)
                    .updateProfile(applicationContext, value, object : LoginCallback {

                        // The dialog is dismissed only on success, so after a failure it stays
                        // open with the typed name for another try.
                        override fun onSuccess(openAccountSession: OpenAccountSession) {
                            nicknameDialog.dismiss()
                            hideLoading()
                            // Other screens learn of the new nickname only through this event;
                            // nothing on this screen shows it.
                            EventBus.getDefault().post(UserNickNameChangeEvent())
                        }

                        override fun onFailure(code: Int, error: String) {
                            toast(error)
                            hideLoading()
                        }
                    })
                // The loading dialog is shown after the request is issued, and both callbacks
                // above hide it again.
                mLoadingDialog.show()
            }
        })
    }

    override fun initData() {

    }

    override fun initPresenter() {
        mPresenter = SettingPresenter()
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_setting
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.ixtalin.afd9.R.id.iv_back -> {
                finish()
            }
            com.ixtalin.afd9.R.id.ll_nick -> {
                nicknameDialog.show()
            }
            com.ixtalin.afd9.R.id.ll_reset_psw -> {
                OpenAccountSDK.getService(OpenAccountUIService::class.java)
                    .showEmailResetPassword(this, getEmailResetPasswordCallback());
            }
            com.ixtalin.afd9.R.id.bt_logout -> {
                LoginBusiness.logout(object : ILogoutCallback {
                    override fun onLogoutSuccess() {
                        // The same finish, LogoutEvent and login screen sequence is repeated in
                        // getEmailResetPasswordCallback and unregisterSuc, so a change to it must
                        // be made in all three places.
                        finish()
                        EventBus.getDefault().post(LogoutEvent())
                        val intent = Intent(this@SettingActivity, LoginOrRegisterActivity::class.java)
                        startActivity(intent)
                    }

                    override fun onLogoutFailed(code: Int, error: String) {
                        toast(error)
                    }
                })
            }
            com.ixtalin.afd9.R.id.ll_closeAcount -> {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(getString(R.string.close_account_dialog_msg))
                // Only the positive button starts closing the account; the negative button's empty
                // handler just lets the dialog dismiss.
                builder.setPositiveButton(getString(R.string.confirm)) { dialog, which ->
                    closeAccountPerform()
                }
                builder.setNegativeButton(getString(R.string.cancel)) { dialog, which ->

                }
                builder.show()
            }
        }
    }

    /**
     * The loading dialog stays up until the presenter calls unregisterSuc or unregisterErr, and
     * each of them hides it.
     */
    private fun closeAccountPerform() {
        mLoadingDialog.show()
        mPresenter?.unregister()
    }

    private fun getEmailResetPasswordCallback(): EmailResetPasswordCallback {
        return object : EmailResetPasswordCallback {
            /**
             * A successful reset is handled like a logout, so the user has to sign in again.
             */
            override fun onSuccess(session: OpenAccountSession) {
                finish()
                EventBus.getDefault().post(LogoutEvent())
                val intent = Intent(this@SettingActivity, LoginOrRegisterActivity::class.java)
                startActivity(intent)
            }

            override fun onFailure(code: Int, error: String) {
                toast(error)
            }

            override fun onEmailSent(email: String) {
                // Shows the address the reset email went to in a long toast, using the application
                // context.
                Toast.makeText(this@SettingActivity.applicationContext, "$email 已经发送了", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Once the account has been closed on the server, the local session is still logged out so
     * that the screen ends in the same logout sequence.
     */
    override fun unregisterSuc() {
        hideLoading()
        LoginBusiness.logout(object : ILogoutCallback {
            override fun onLogoutSuccess() {
                finish()
                EventBus.getDefault().post(LogoutEvent())
                val intent = Intent(this@SettingActivity, LoginOrRegisterActivity::class.java)
                startActivity(intent)
            }

            override fun onLogoutFailed(code: Int, error: String) {
                toast(error)
            }
        })
    }

    override fun unregisterErr(msg: String) {
        hideLoading()
        toast(msg)
    }
}
