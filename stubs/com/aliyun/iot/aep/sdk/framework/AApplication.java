// Stand-in for the vendor IoT SDK's base Application.
package com.aliyun.iot.aep.sdk.framework;

public class AApplication extends android.app.Application {
}
