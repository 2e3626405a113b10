// Stand-in for the vendor IoT SDK's API client factory.
package com.aliyun.iot.aep.sdk.apiclient;

public class IoTAPIClientFactory {
    public IoTAPIClientImpl getClient() {
        return IoTAPIClientImpl.getInstance();
    }
}
