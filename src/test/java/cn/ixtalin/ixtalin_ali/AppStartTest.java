package cn.ixtalin.ixtalin_ali;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import cn.ixtalin.ixtalin_ali.ui.LoadingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Starts the app from its launcher as Android does, with the asked permissions granted. */
public class AppStartTest extends AppTest {

    @Test
    public void launcherReachesSignInWhenNobodyIsSignedIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Class<?> reached = nextStarted();
        System.out.println("Reached: " + (reached == null ? "LoadingActivity" : reached.getSimpleName()));
        assertEquals("LoginOrRegisterActivity", reached.getSimpleName());
    }
}
