/*
 * Configures the IoT and open-account SDKs at app startup in three phases run in a fixed order by
 * init. preInit sets the third-party sign-in ids. onInit builds the init config, picks the API and
 * bone environments (a switched Env may override them) and starts IoTSmart. postInit points the
 * login adapter and five mobile-number flows at app activities. All of this writes to global SDK
 * singletons and static fields, so it is meant to run once per process.
 */
package cn.ixtalin.ixtalin_ali;

import android.text.TextUtils;

import cn.ixtalin.ixtalin_ali.ui.OALoginActivity;
import cn.ixtalin.ixtalin_ali.utils.Env;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.openaccount.ConfigManager;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;
import com.aliyun.iot.aep.sdk.page.OAMobileCountrySelectorActivity;

public class SDKInitHelper {

    private final static String TAG = "SDKInitHelper";

    /**
     * The only public entry point; a null application returns before any SDK state is touched.
     */
    public static void init(AApplication application) {
        if (application == null) {
            return;
        }

        preInit(application);
        onInit(application);
        postInit(application);
    }
    private static void preInit(AApplication application) {
        /**
         * openaccount pre init
         */
         ConfigManager.getInstance().setGoogleClientId("");
         ConfigManager.getInstance().setFacebookId("");
    }
    /**
     * Alternative init that uses the "pre" API environment and IoTSmart's default configuration
     * instead of a built InitConfig.
     */
    private static void onInitDefault(AApplication application) {
        // set api env
        GlobalConfig.getInstance().setApiEnv("pre"); // pre
        GlobalConfig.getInstance().setBoneEnv("test");

        /**
         * smart sdk init
         */
        IoTSmart.init(application);
    }

    private static void onInit(AApplication application) {
        /**
         * region, product env, isDebug
         */
        IoTSmart.InitConfig initConfig = new IoTSmart.InitConfig()
                .setRegionType(1)
                .setProductEnv("production")
                .setDebug(true);
        // set api env
        GlobalConfig.getInstance().setApiEnv("release"); // pre
        GlobalConfig.getInstance().setBoneEnv("test");


        // This is logged before the Env overrides and "initConfig2" after them, so the two lines
        // show what the switch changed.
        ALog.d(TAG, "initConfig1:" + JSON.toJSONString(initConfig));

        // a switched Env overrides the defaults above
        Env env = Env.getInstance();
        ALog.d(TAG, "env:" + env.toString());
        // Overrides apply only when the Env is switched, and each field only when it is non-empty;
        // e.g. a switched Env with only apiEnv set still keeps bone env "test" and product env
        // "production".
        if (env.isSwitched()) {
            if (!TextUtils.isEmpty(env.getApiEnv())) GlobalConfig.getInstance().setApiEnv(env.getApiEnv());
            if (!TextUtils.isEmpty(env.getBoneEnv())) GlobalConfig.getInstance().setBoneEnv(env.getBoneEnv());
            if (!TextUtils.isEmpty(env.getProductEnv())) initConfig.setProductEnv(env.getProductEnv());
            ALog.d(TAG, "initConfig2:" + JSON.toJSONString(initConfig));
        }

        // Init must come after the overrides so IoTSmart receives the final product env.
        IoTSmart.init(application, initConfig);

        /**
         * set product scope
         */
        IoTSmart.setProductScope("product_scope_all");

        IoTSmart.setDebug(true);
    }
    private static void postInit(AApplication application) {
        // set default clazz
        OALoginAdapter adapter = (OALoginAdapter)LoginBusiness.getLoginAdapter();
        // The cast requires the registered adapter to be an OALoginAdapter; a null adapter just
        // skips the custom login screen.
        if (adapter != null) {
            adapter.setDefaultLoginClass(OALoginActivity.class);
        }


        /**
         * ui support
         */
        OpenAccountUIConfigs.AccountPasswordLoginFlow.supportForeignMobileNumbers = true;
        OpenAccountUIConfigs.AccountPasswordLoginFlow.mobileCountrySelectorActvityClazz = OAMobileCountrySelectorActivity.class;
        OpenAccountUIConfigs.ChangeMobileFlow.supportForeignMobileNumbers = true;
        OpenAccountUIConfigs.ChangeMobileFlow.mobileCountrySelectorActvityClazz = OAMobileCountrySelectorActivity.class;
        OpenAccountUIConfigs.MobileRegisterFlow.supportForeignMobileNumbers = true;
        OpenAccountUIConfigs.MobileRegisterFlow.mobileCountrySelectorActvityClazz = OAMobileCountrySelectorActivity.class;
        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.supportForeignMobileNumbers = true;
        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.mobileCountrySelectorActvityClazz = OAMobileCountrySelectorActivity.class;
        OpenAccountUIConfigs.OneStepMobileRegisterFlow.supportForeignMobileNumbers = true;
        OpenAccountUIConfigs.OneStepMobileRegisterFlow.mobileCountrySelectorActvityClazz = OAMobileCountrySelectorActivity.class;
    }
}
