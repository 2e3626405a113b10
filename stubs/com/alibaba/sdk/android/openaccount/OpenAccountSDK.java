// Stand-in for the sign-in SDK's service lookup.
package com.alibaba.sdk.android.openaccount;

public class OpenAccountSDK {
    /** A new instance of the service class (OpenAccountUIService or OauthService). */
    public static <T> T getService(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
