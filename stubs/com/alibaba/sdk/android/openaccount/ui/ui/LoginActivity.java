// Stand-in for the sign-in SDK's login screen base: inflates getLayoutName() and signs in any non-empty account and password.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

public abstract class LoginActivity extends AppCompatActivity {
    protected Toolbar mToolBar;
    protected InputBox loginIdEdit;
    protected InputBox passwordEdit;
    protected Button next;
    protected TextView resetPasswordTV;

    /** The layout's name; it holds views with ids toolbar, login_id, password and next. */
    protected abstract String getLayoutName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(res(getLayoutName(), "layout"));
        mToolBar = findViewById(res("toolbar", "id"));
        loginIdEdit = new InputBox(findViewById(res("login_id", "id")));
        passwordEdit = new InputBox(findViewById(res("password", "id")));
        next = findViewById(res("next", "id"));
        next.setOnClickListener(v -> {
            String account = loginIdEdit.getEditText().getText().toString().trim();
            if (account.isEmpty() || passwordEdit.getEditText().getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "Please enter account and password", Toast.LENGTH_SHORT).show();
                return;
            }
            finish();
            // The password is only checked for being non-empty and is never sent anywhere, and
            // only the account name reaches sign-in, whereas the real screen authenticates both
            // with the account server.
            LoginBusiness.signIn(account);
        });
    }

    private int res(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    /** Opens the e-mail password reset flow. */
    public void forgetPassword(View view) {
        OpenAccountSDK.getService(OpenAccountUIService.class).showEmailResetPassword(this, new EmailResetPasswordCallback() {
            @Override
            public void onEmailSent(String email) {
                Toast.makeText(LoginActivity.this, email, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(OpenAccountSession session) {
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** A text field of the form. */
    public static class InputBox {
        private final EditText editText;

        InputBox(EditText editText) {
            this.editText = editText;
        }

        public EditText getEditText() {
            return editText;
        }

        public InputBox getInputBoxWithClear() {
            return this;
        }

        /** Mobile numbers are not used: no location code. */
        public String getMobileLocationCode() {
            return "";
        }
    }
}
