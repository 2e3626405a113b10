// Stand-in for the vendor's IoT cloud: homes, bound devices, their properties and nicknames, kept in memory per account.
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FakeCloud {
    /** The cloud's thread: requests and pushes are answered here, as a network would. */
    public static final ExecutorService NET = Executors.newSingleThreadExecutor();
    /**
     * Homes, bindings, nicknames and properties live only in these static maps, so they vanish
     * when the process ends, unlike the real cloud, which keeps them on its servers.
     */
    private static final Map<String, Home> HOMES = new LinkedHashMap<>();
    private static final Map<String, Dev> DEVICES = new LinkedHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>(); // "productKey/deviceName" -> bind token
    private static final Map<String, String> IDS = new ConcurrentHashMap<>(); // "productKey/deviceName" -> iotId
    private static int seq;

    private static class Home {
        String id, name, owner;
    }

    private static class Dev {
        String iotId, productKey, deviceName, nickName = "", homeId, owner;
        final JSONObject props = new JSONObject(); // {"Name":{"value":v}}

        /**
         * Every device is listed with one fixed status value, whereas the real cloud reports each
         * device's current state.
         */
        JSONObject json() throws JSONException {
            return new JSONObject().put("iotId", iotId).put("elementId", iotId).put("productKey", productKey)
                    .put("deviceName", deviceName).put("name", deviceName).put("nickName", nickName).put("status", 1);
        }
    }

    /** A provisioned device reports to the cloud, which gives it a bind token. */
    public static void deviceOnline(String productKey, String deviceName) {
        TOKENS.put(productKey + "/" + deviceName, UUID.randomUUID().toString());
    }

    /** The bind token a provisioned device holds, or null. */
    public static String deviceToken(String productKey, String deviceName) {
        return TOKENS.get(productKey + "/" + deviceName);
    }

    static IoTResponse handle(IoTRequest r) {
        LoginBusiness.UserInfo u = LoginBusiness.getUserInfo();
        if (u == null) return new IoTResponse(401, "request auth error", null);
        String user = u.userEmail;
        Map<String, ?> p = r.getParams();
        try {
            switch (r.getPath()) {
                case "/living/home/query": {
                    JSONArray data = new JSONArray();
                    for (Home h : HOMES.values())
                        if (h.owner.equals(user)) data.put(new JSONObject().put("homeId", h.id).put("name", h.name));
                    return ok(new JSONObject().put("data", data));
                }
                case "/living/home/create": {
                    Home h = new Home();
                    h.id = "home" + ++seq;
                    h.name = need(p, "name");
                    h.owner = user;
                    HOMES.put(h.id, h);
                    return ok(h.id);
                }
                case "/living/home/element/query": {
                    Home h = home(p, user);
                    JSONArray items = new JSONArray();
                    for (Dev d : DEVICES.values()) if (d.homeId.equals(h.id)) items.put(d.json());
                    return ok(new JSONObject().put("items", items));
                }
                case "/awss/token/user/bind": {
                    Home h = home(p, user);
                    String key = need(p, "productKey") + "/" + need(p, "deviceName");
                    if (!need(p, "token").equals(TOKENS.get(key))) throw new IllegalArgumentException("invalid token for " + key);
                    TOKENS.remove(key);
                    return ok(new JSONObject().put("iotId", bind(h, need(p, "productKey"), need(p, "deviceName")).iotId));
                }
                case "/living/virtual/qrcode/bind": {
                    Home h = home(p, user);
                    if (!user.equals(p.get("identityId"))) throw new IllegalArgumentException("identity mismatch");
                    return ok(new JSONObject().put("iotId", bind(h, need(p, "productKey"), null).iotId));
                }
                case "/thing/properties/get":
                    return ok(new JSONObject(device(p, user).props.toString()));
                case "/thing/properties/set": {
                    Dev d = device(p, user);
                    JSONObject items = new JSONObject();
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) need(p, "items")).entrySet()) {
                        JSONObject v = new JSONObject().put("value", e.getValue());
                        d.props.put((String) e.getKey(), v);
                        items.put((String) e.getKey(), v);
                    }
                    // The change is pushed to channel listeners at once, as if the device had
                    // applied it; with the real cloud the command goes to the device, and
                    // listeners hear only what the device reports back.
                    MobileChannel.getInstance().push("/thing/properties", new JSONObject().put("iotId", d.iotId)
                            .put("productKey", d.productKey).put("items", items).toString());
                    return ok(null);
                }
                case "/uc/setDeviceNickName":
                    device(p, user).nickName = need(p, "nickName");
                    return ok(null);
                case "/uc/unbindAccountAndDev":
                    DEVICES.remove(device(p, user).iotId);
                    return ok(null);
                case "/uc/listBindingByAccount": {
                    JSONArray data = new JSONArray();
                    for (Dev d : DEVICES.values()) if (d.owner.equals(user)) data.put(d.json());
                    return ok(new JSONObject().put("data", data));
                }
                case "account/unregister":
                    HOMES.values().removeIf(h -> h.owner.equals(user));
                    DEVICES.values().removeIf(d -> d.owner.equals(user));
                    return ok(null);
                default:
                    return new IoTResponse(404, "unknown path " + r.getPath(), null);
            }
        } catch (Exception e) {
            return new IoTResponse(400, e.getMessage(), null);
        }
    }

    private static IoTResponse ok(Object data) {
        return new IoTResponse(200, "success", data);
    }

    @SuppressWarnings("unchecked")
    private static <T> T need(Map<String, ?> p, String key) {
        Object v = p.get(key);
        if (v == null || "".equals(v)) throw new IllegalArgumentException("missing parameter " + key);
        return (T) v;
    }

    private static Home home(Map<String, ?> p, String user) {
        Home h = HOMES.get(need(p, "homeId"));
        if (h == null || !h.owner.equals(user)) throw new IllegalArgumentException("home not found");
        return h;
    }

    private static Dev device(Map<String, ?> p, String user) {
        Dev d = DEVICES.get(need(p, "iotId"));
        if (d == null || !d.owner.equals(user)) throw new IllegalArgumentException("device not found");
        return d;
    }

    /** Binds an online device to the home (a device keeps its iotId); a null deviceName makes a virtual one. */
    private static Dev bind(Home h, String productKey, String deviceName) {
        Dev d = new Dev();
        d.productKey = productKey;
        d.deviceName = deviceName != null ? deviceName : "virtual" + (seq + 1);
        d.iotId = IDS.computeIfAbsent(productKey + "/" + d.deviceName, k -> "iot" + ++seq);
        d.homeId = h.id;
        d.owner = h.owner;
        DEVICES.put(d.iotId, d);
        return d;
    }
}
