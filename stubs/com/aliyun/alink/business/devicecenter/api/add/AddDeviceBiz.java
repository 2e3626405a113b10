// Stand-in for the vendor's device provisioning: a device of the set product key joins the given Wi-Fi and reports to the in-memory cloud.
package com.aliyun.alink.business.devicecenter.api.add;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.sdk.apiclient.FakeCloud;

public class AddDeviceBiz {
    private static final AddDeviceBiz INSTANCE = new AddDeviceBiz();
    private static int count;
    private DeviceInfo device;
    private IAddDeviceListener listener;

    public static AddDeviceBiz getInstance() {
        return INSTANCE;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    /** Checks, then asks for the Wi-Fi (type 1); answers on the main thread. */
    public void startAddDevice(Context context, IAddDeviceListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != listener) return;
            listener.onPreCheck(true, null);
            listener.onProvisionPrepare(1);
        });
    }

    public void toggleProvision(String ssid, String password, int timeout) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (ssid.isEmpty()) {
                listener.onProvisionedResult(false, null, new DCErrorCode("no Wi-Fi SSID"));
                return;
            }
            DeviceInfo found = new DeviceInfo();
            found.productKey = device.productKey;
            found.deviceName = "device" + ++count;
            FakeCloud.deviceOnline(found.productKey, found.deviceName);
            listener.onProvisionedResult(true, found, null);
        });
    }

    /** Ends the running provisioning: its listener hears nothing more. */
    public void stopAddDevice() {
        listener = null;
    }
}
