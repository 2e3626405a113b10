// Stand-in for the sign-in SDK's session: the account's e-mail.
package com.alibaba.sdk.android.openaccount.model;

public class OpenAccountSession {
    public final String email;

    public OpenAccountSession(String email) {
        this.email = email;
    }
}
