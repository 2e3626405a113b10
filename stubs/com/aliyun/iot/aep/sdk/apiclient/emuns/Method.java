// Stand-in for the vendor IoT SDK's request method.
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Method {
    POST
}
