// Stand-in for the vendor IoT SDK's API request: path and parameters.
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Method;

import java.util.HashMap;
import java.util.Map;

public class IoTRequest {
    String path;
    Map<String, ?> params = new HashMap<>();

    public String getPath() {
        return path;
    }

    public Method getMethod() {
        return Method.POST;
    }

    public Map<String, ?> getParams() {
        return params;
    }
}
