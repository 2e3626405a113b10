/*
 * Customises the account SDK's login screen. It turns off foreign mobile numbers before the base
 * screen is created, and uses its own layout by name and its own forgot-password view.
 */
package cn.ixtalin.ixtalin_ali.ui

import android.os.Bundle
import android.widget.TextView

import cn.ixtalin.ixtalin_ali.R

import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs

class LoginActivity : com.alibaba.sdk.android.openaccount.ui.ui.LoginActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Both flags are static settings, set before super.onCreate runs.
        OpenAccountUIConfigs.AccountPasswordLoginFlow.supportForeignMobileNumbers = false
        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.supportForeignMobileNumbers = false
        super.onCreate(savedInstanceState)
        // Looked up after super.onCreate, since findViewById finds nothing until a layout is set.
        resetPasswordTV = findViewById<TextView>(R.id.tv_forget_psw)

    }

    /**
     * Returns a layout resource name rather than an id.
     */
    override fun getLayoutName(): String {
        return "activity_login"
    }
}
