package cn.ixtalin.ixtalin_ali;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import cn.ixtalin.ixtalin_ali.ui.*;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import java.time.Duration;

/** LoadingActivity's other branches, and the environment switch SDKInitHelper applies at start. */
public class StartBranchesTest extends AppTest {

    @Test
    public void signedInGoesToMainAtOnceOnceAllAreGranted() {
        signIn();
        Activity a = answerPermissions(0, 0, 0, 0);
        assertEquals(MainActivity.class, nextStarted());
        assertTrue(a.isFinishing());
    }

    @Test
    public void deniedPermissionClosesScreen() {
        Activity a = answerPermissions(0, 0, -1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.isFinishing());
        assertNull(nextStarted());
    }

    /** Starts the screen, which asks for its 4 permissions, and answers as the user would. */
    private static Activity answerPermissions(int... results) {
        Activity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(4, r.requestedPermissions.length);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        return a;
    }

    @Test
    public void switchedEnvOverridesDefaultsExceptEmptyFields() {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("env", 0).edit().putBoolean("switched", true).putString("api_env", "")
                .putString("bone_env", "online").putString("product_env", "staging").commit();
        SDKInitHelper.init(app);
        assertEnv("release", "online", "staging");
        app.getSharedPreferences("env", 0).edit().putBoolean("switched", false).putString("api_env", "pre").commit();
        SDKInitHelper.init(app);
        assertEnv("release", "test", "production");
    }

    private static void assertEnv(String api, String bone, String product) {
        assertEquals(api, GlobalConfig.getInstance().getApiEnv());
        assertEquals(bone, GlobalConfig.getInstance().getBoneEnv());
        assertEquals(product, IoTSmart.getInitConfig().getProductEnv());
    }
}
