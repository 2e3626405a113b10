// Stand-in for the vendor IoT SDK's API client: sends each request to the in-memory cloud, answering on the cloud's thread.
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.tracker.Tracker;

public class IoTAPIClientImpl {
    private static final IoTAPIClientImpl INSTANCE = new IoTAPIClientImpl();
    private volatile Tracker tracker;

    public static IoTAPIClientImpl getInstance() {
        return INSTANCE;
    }

    public void registerTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    public void send(IoTRequest request, IoTCallback callback) {
        Tracker t = tracker;
        if (t != null) t.onSend(request);
        FakeCloud.NET.execute(() -> {
            IoTResponse response = FakeCloud.handle(request);
            if (t != null) t.onResponse(request, response);
            callback.onResponse(request, response);
        });
    }
}
