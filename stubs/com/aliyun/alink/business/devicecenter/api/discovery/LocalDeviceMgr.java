// Stand-in for the vendor's local device discovery: reads the bind token a provisioned device holds.
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.FakeCloud;

public class LocalDeviceMgr {
    private static final LocalDeviceMgr INSTANCE = new LocalDeviceMgr();

    public static LocalDeviceMgr getInstance() {
        return INSTANCE;
    }

    public void getDeviceToken(Context context, String productKey, String deviceName, int timeout, int interval,
                               IOnDeviceTokenGetListener listener) {
        // Timeout and interval are ignored: the token is read once, not polled until timeout.
        String token = FakeCloud.deviceToken(productKey, deviceName);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token != null) listener.onSuccess(token);
            else listener.onFail("no token from device " + deviceName);
        });
    }
}
