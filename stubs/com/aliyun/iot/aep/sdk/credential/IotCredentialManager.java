// Stand-in for the vendor IoT SDK's credential manager: the identity is the signed-in account.
package com.aliyun.iot.aep.sdk.credential;

import android.app.Application;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;

public class IotCredentialManager {
    public static class IoTCredentialManageImpl {
        public static IoTCredentialManageImpl getInstance(Application app) {
            return new IoTCredentialManageImpl();
        }

        /** The signed-in account, or "" when signed out. */
        public String getIoTIdentity() {
            LoginBusiness.UserInfo user = LoginBusiness.getUserInfo();
            return user == null ? "" : user.userEmail;
        }
    }
}
