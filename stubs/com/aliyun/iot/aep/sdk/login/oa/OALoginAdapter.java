// Stand-in for the vendor IoT SDK's sign-in adapter: opens the default login screen.
package com.aliyun.iot.aep.sdk.login.oa;

import android.content.Context;
import android.content.Intent;

public class OALoginAdapter {
    private final Context context;
    private Class<?> loginClass;

    public OALoginAdapter(Context context) {
        this.context = context;
    }

    public void setDefaultLoginClass(Class<?> loginClass) {
        this.loginClass = loginClass;
    }

    public void startLogin() {
        context.startActivity(new Intent(context, loginClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
