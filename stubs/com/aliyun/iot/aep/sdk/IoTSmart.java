// Stand-in for the vendor IoT SDK's entry point: keeps the InitConfig handed to init and sets up sign-in.
package com.aliyun.iot.aep.sdk;

import android.app.Application;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;

public class IoTSmart {
    private static InitConfig initConfig;

    public static void init(Application app) {
        init(app, new InitConfig());
    }

    public static void init(Application app, InitConfig config) {
        initConfig = config;
        // The config is only stored; this init does nothing with its region, environment or debug
        // flag, while the real init uses them to set the SDK up.
        LoginBusiness.init(new OALoginAdapter(app));
    }

    /** The config handed to the last init. */
    public static InitConfig getInitConfig() {
        return initConfig;
    }

    public static void setProductScope(String scope) {
    }

    public static void setDebug(boolean debug) {
    }

    public static class InitConfig {
        private int regionType;
        private String productEnv;
        private boolean debug;

        public InitConfig setRegionType(int regionType) {
            this.regionType = regionType;
            return this;
        }

        public InitConfig setProductEnv(String productEnv) {
            this.productEnv = productEnv;
            return this;
        }

        public InitConfig setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public int getRegionType() {
            return regionType;
        }

        public String getProductEnv() {
            return productEnv;
        }

        public boolean isDebug() {
            return debug;
        }
    }
}
