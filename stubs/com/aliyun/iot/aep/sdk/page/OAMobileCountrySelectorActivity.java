// Stand-in for the vendor IoT SDK's country selector screen (only named in sign-in flow settings).
package com.aliyun.iot.aep.sdk.page;

public class OAMobileCountrySelectorActivity extends android.app.Activity {
}
