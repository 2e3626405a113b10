// Stand-in for the vendor IoT SDK's logger: writes to android.util.Log.
package com.aliyun.iot.aep.sdk.log;

public class ALog {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
