// Stand-in for the vendor's mobile channel: keeps topics and listeners, answers on the cloud's thread; the in-memory cloud pushes through it.
package com.aliyun.alink.linksdk.channel.mobile.api;

import com.aliyun.alink.linksdk.channel.core.base.AError;
import com.aliyun.iot.aep.sdk.apiclient.FakeCloud;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

import org.json.JSONObject;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobileChannel {
    private static final MobileChannel INSTANCE = new MobileChannel();
    private final Set<String> topics = ConcurrentHashMap.newKeySet();
    private final List<IMobileDownstreamListener> downstream = new CopyOnWriteArrayList<>();
    private final List<IMobileConnectListener> connect = new CopyOnWriteArrayList<>();

    public static MobileChannel getInstance() {
        return INSTANCE;
    }

    public void subscrbie(String topic, IMobileSubscrbieListener listener) {
        FakeCloud.NET.execute(() -> {
            topics.add(topic);
            listener.onSuccess(topic);
        });
    }

    public void unSubscrbie(String topic, IMobileSubscrbieListener listener) {
        FakeCloud.NET.execute(() -> {
            if (topics.remove(topic)) listener.onSuccess(topic);
            else listener.onFailed(topic, new AError("not subscribed: " + topic));
        });
    }

    /** A message published to a subscribed topic comes back down to the listeners. */
    public void ayncSendPublishRequest(String topic, JSONObject params, IMobileRequestListener listener) {
        FakeCloud.NET.execute(() -> {
            if (topics.contains(topic)) push(topic, params.toString());
            listener.onSuccess(params.toString());
        });
    }

    /** Unbinds the signed-in account from the channel: its subscriptions end. */
    public void unBindAccount(IMobileRequestListener listener) {
        FakeCloud.NET.execute(() -> {
            LoginBusiness.UserInfo user = LoginBusiness.getUserInfo();
            if (user == null) {
                listener.onFailure(new AError("no account bound"));
                return;
            }
            topics.clear();
            listener.onSuccess(user.userEmail);
        });
    }

    public void registerDownstreamListener(boolean register, IMobileDownstreamListener listener) {
        downstream.add(listener);
    }

    public void unRegisterDownstreamListener(IMobileDownstreamListener listener) {
        downstream.remove(listener);
    }

    public void registerConnectListener(boolean register, IMobileConnectListener listener) {
        connect.add(listener);
        // No connection exists here: each new listener is told CONNECTED once on the cloud thread,
        // unless it was removed first, and never hears another state, whereas the real channel
        // reports its actual connection changes.
        FakeCloud.NET.execute(() -> {
            if (connect.contains(listener)) listener.onConnectStateChange(MobileConnectState.CONNECTED);
        });
    }

    public void unRegisterConnectListener(IMobileConnectListener listener) {
        connect.remove(listener);
    }

    /** Called by the cloud: hands a push to every listener that handles its method. */
    public void push(String method, String data) {
        for (IMobileDownstreamListener l : downstream) if (l.shouldHandle(method)) l.onCommand(method, data);
    }
}
