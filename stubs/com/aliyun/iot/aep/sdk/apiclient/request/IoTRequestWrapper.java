// Stand-in for the vendor IoT SDK's signed request (only named by the Tracker interface).
package com.aliyun.iot.aep.sdk.apiclient.request;

public class IoTRequestWrapper {
}
