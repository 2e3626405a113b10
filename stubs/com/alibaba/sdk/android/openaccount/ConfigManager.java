// Stand-in for the sign-in SDK's config: social sign-in ids are accepted and unused.
package com.alibaba.sdk.android.openaccount;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setGoogleClientId(String id) {
    }

    public void setFacebookId(String id) {
    }
}
