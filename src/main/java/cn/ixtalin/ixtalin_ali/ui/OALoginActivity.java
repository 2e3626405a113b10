/*
 * A custom login screen built on the open-account SDK's LoginActivity with its own layout. It
 * hides the SDK toolbar and wires the layout's back button. It tints the next button with the
 * disabled colour until both the id and password fields hold non-blank text. Activity results are
 * forwarded to the OAuth service. Forgot-password opens the email reset flow; a successful reset
 * closes this screen and opens LoginOrRegisterActivity.
 */
package cn.ixtalin.ixtalin_ali.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixtalin.ixtalin_ali.R;
import cn.ixtalin.ixtalin_ali.utils.Tools;

import com.alibaba.sdk.android.openaccount.OauthService;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;

import java.util.HashMap;
import java.util.Map;

public class OALoginActivity extends com.alibaba.sdk.android.openaccount.ui.ui.LoginActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class builds its views with foreign numbers off;
        // these are static flags, so they stay false for later flows too.
        OpenAccountUIConfigs.AccountPasswordLoginFlow.supportForeignMobileNumbers = false;
        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.supportForeignMobileNumbers = false;
        super.onCreate(savedInstanceState);
        // mToolBar, loginIdEdit, passwordEdit and next come from the base class; the layout's own
        // tv_title and iv_back take the toolbar's place.
        mToolBar.setVisibility(View.GONE);
        ((TextView) findViewById(com.ixtalin.afd9.R.id.tv_title)).setText(R.string.Login);
        findViewById(com.ixtalin.afd9.R.id.iv_back).setOnClickListener(this);
        loginIdEdit.getEditText().addTextChangedListener(btStateTextWatcher);
        passwordEdit.getEditText().addTextChangedListener(btStateTextWatcher);
        // Only the colour changes here and in the watcher; the button's enabled state is not
        // touched.
        next.setBackgroundColor(getResources().getColor(R.color.bg_bt_disable));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.ixtalin.afd9.R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected String getLayoutName() {
        // Layout resource name handed to the base class in place of its default.
        return "ali_sdk_openaccount_login2";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the OAuth service when one is registered, so third-party
        // authorisation started from this screen can complete.
        OauthService oauthService = OpenAccountSDK.getService(OauthService.class);
        if (oauthService != null) {
            oauthService.authorizeCallback(requestCode, resultCode, data);
        }
    }

    /**
     * Attached to both input fields. Values are trimmed, so id "abc" with password "   " still
     * gets the disabled colour.
     */
    private TextWatcher btStateTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(loginIdEdit.getEditText().getText().toString().trim())
                    && !TextUtils.isEmpty(passwordEdit.getEditText().getText().toString().trim()))
                next.setBackgroundColor(getResources().getColor(R.color.main_blue));
            else
                next.setBackgroundColor(getResources().getColor(R.color.bg_bt_disable));
        }
    };

    /**
     * Clears the translucent status and navigation bar flags on this window.
     */
    protected final void TRANSPARENT() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }
    @Override
    public void forgetPassword(View view) {
        Map< String, Object > options = new HashMap<>();
        // The mobile location code is included only when non-empty; the raw login id text is
        // passed as "email" whatever it contains.
        if (!TextUtils.isEmpty(loginIdEdit.getInputBoxWithClear().getMobileLocationCode())) {
            options.put("LocationCode", loginIdEdit.getInputBoxWithClear().getMobileLocationCode());
        }
        options.put("email", loginIdEdit.getEditText().getText().toString());
        OpenAccountUIService uiService = OpenAccountSDK.getService(OpenAccountUIService.class);
        uiService.showEmailResetPassword(this, options, getEmailResetPasswordCallback());
    }
    private EmailResetPasswordCallback getEmailResetPasswordCallback() {
        return new EmailResetPasswordCallback() {
            @Override
            public void onSuccess(final OpenAccountSession session) {
                // After a successful reset this screen closes and the login-or-register screen
                // opens instead.
                finish();
                startActivity(new Intent(OALoginActivity.this, LoginOrRegisterActivity.class));
            }

            @Override
            public void onFailure(int code, final String error) {
                Tools.showToast(OALoginActivity.this, error);
            }

            @Override
            public void onEmailSent(final String email) {
                // Shows the address followed by a Chinese "has been sent" message.
                Tools.showToast(OALoginActivity.this, email+" 已经发送了");
            }
        };
    }
}
