// Stand-in for the vendor IoT SDK's sign-in facade: one session in memory; the login screen signs in any account.
package com.aliyun.iot.aep.sdk.login;

import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoginBusiness {
    private static final Map<String, UserInfo> USERS = new ConcurrentHashMap<>();
    private static volatile UserInfo user; // null when signed out
    private static OALoginAdapter adapter;
    private static ILoginCallback pending;

    public static void init(OALoginAdapter loginAdapter) {
        adapter = loginAdapter;
    }

    public static OALoginAdapter getLoginAdapter() {
        return adapter;
    }

    public static boolean isLogin() {
        return user != null;
    }

    /** Opens the default login screen; its sign-in answers the callback. */
    public static void login(ILoginCallback callback) {
        pending = callback;
        adapter.startLogin();
    }

    /** Called by the login screen: starts a session for the account and answers the pending login. */
    public static void signIn(String account) {
        user = USERS.computeIfAbsent(account, UserInfo::new);
        ILoginCallback callback = pending;
        pending = null;
        if (callback != null) callback.onLoginSuccess();
    }

    public static void logout(ILogoutCallback callback) {
        user = null;
        if (callback != null) callback.onLogoutSuccess();
    }

    /** The signed-in user, or null. */
    public static UserInfo getUserInfo() {
        return user;
    }

    public static class UserInfo {
        public final String userEmail;
        public String userNick;

        UserInfo(String userEmail) {
            this.userEmail = userEmail;
        }
    }
}
