/*
 * Covers LoadingActivity's answers to its permission request and SDKInitHelper's choice of
 * environments. answerPermissions mirrors the platform: it grants in the application shadow each
 * permission answered 0, pauses the screen as the dialog would, delivers the result, and resumes
 * only a screen that is not finishing. The environment test writes the env preferences directly
 * and reads back what GlobalConfig and IoTSmart hold after init.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import java.time.Duration;

/** LoadingActivity's other branches, and the environment switch SDKInitHelper applies at start. */
public class StartBranchesTest extends AppTest {

    @Test
    public void signedInGoesToMainAtOnceOnceAllAreGranted() {
        signIn();
        // Signed in with all four granted, MainActivity starts at once, with no idling.
        Activity a = answerPermissions(0, 0, 0, 0);
        assertEquals(MainActivity.class, nextStarted());
        assertTrue(a.isFinishing());
    }

    @Test
    public void grantedInTheDialogOpensSignInOnce() {
        answerPermissions(0, 0, 0, 0);
        // Not signed in: after 2 s the entry screen starts, and nothing else after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginOrRegisterActivity.class, nextStarted());
        assertNull(nextStarted());
    }

    @Test
    public void deniedPermissionClosesScreen() {
        // The third answer is -1, denied; after 3 s the screen is finishing and has started
        // nothing.
        Activity a = answerPermissions(0, 0, -1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.isFinishing());
        assertNull(nextStarted());
    }

    /** Starts the screen, which asks for its 4 permissions, and answers as the user would in the dialog. */
    private static Activity answerPermissions(int... results) {
        ActivityController<LoadingActivity> c = Robolectric.buildActivity(LoadingActivity.class).setup();
        PermissionsRequest r = shadowOf(c.get()).getLastRequestedPermission();
        assertEquals(4, r.requestedPermissions.length);
        for (int i = 0; i < results.length; i++)
            if (results[i] == 0) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions[i]);
        c.pause();
        c.get().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        if (!c.get().isFinishing()) c.resume(); // as Android, which resumes no finished activity
        return c.get();
    }

    @Test
    public void switchedEnvOverridesDefaultsExceptEmptyFields() {
        App app = (App) RuntimeEnvironment.getApplication();
        // With switched true, an empty api_env keeps the release default while bone and product
        // take the stored online and staging.
        app.getSharedPreferences("env", 0).edit().putBoolean("switched", true).putString("api_env", "")
                .putString("bone_env", "online").putString("product_env", "staging").commit();
        SDKInitHelper.init(app);
        assertEnv("release", "online", "staging");
        // With switched false the stored values, even api_env pre, are ignored and the defaults
        // release, test and production apply.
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
