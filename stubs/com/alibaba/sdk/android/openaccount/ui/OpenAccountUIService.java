// Stand-in for the sign-in SDK's UI service: e-mail register / reset ask for the address in a dialog; profile update sets the nickname.
package com.alibaba.sdk.android.openaccount.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailRegisterCallback;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

import java.util.Map;
import java.util.function.Consumer;

public class OpenAccountUIService {
    public void showEmailRegister(Context context, EmailRegisterCallback callback) {
        askEmail(context, "Register", "", callback, callback::onEmailSent);
    }

    public void showEmailResetPassword(Context context, EmailResetPasswordCallback callback) {
        showEmailResetPassword(context, Map.of(), callback);
    }

    /** A reset ends the current session; the address field starts with options' "email". */
    public void showEmailResetPassword(Context context, Map<String, Object> options, EmailResetPasswordCallback callback) {
        askEmail(context, "Reset password", (String) options.getOrDefault("email", ""), callback, email -> {
            LoginBusiness.logout(null);
            callback.onEmailSent(email);
        });
    }

    /** Sets the signed-in user's nickname from "displayName"; answers later on the main thread. */
    public void updateProfile(Context context, Map<String, Object> profile, LoginCallback callback) {
        LoginBusiness.UserInfo user = LoginBusiness.getUserInfo();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null) {
                callback.onFailure(401, "not signed in");
                return;
            }
            user.userNick = (String) profile.get("displayName");
            callback.onSuccess(new OpenAccountSession(user.userEmail));
        });
    }

    private void askEmail(Context context, String title, String given, LoginCallback callback, Consumer<String> sent) {
        EditText input = new EditText(context);
        input.setHint("E-mail");
        input.setText(given);
        new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String email = input.getText().toString().trim();
                    if (email.isEmpty()) {
                        callback.onFailure(400, "Please enter an e-mail address");
                        return;
                    }
                    // No message goes out here: onEmailSent and then onSuccess fire as soon as OK
                    // is pressed with a non-empty address, whereas the real flows have the account
                    // server mail that address first.
                    sent.accept(email);
                    callback.onSuccess(new OpenAccountSession(email));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
