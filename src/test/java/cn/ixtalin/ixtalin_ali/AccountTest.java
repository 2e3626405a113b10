package cn.ixtalin.ixtalin_ali;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.widget.*;
import cn.ixtalin.ixtalin_ali.api.AliApi;
import cn.ixtalin.ixtalin_ali.ui.*;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The mine tab and the settings screen. */
public class AccountTest extends AppTest {

    @Test
    public void mineTabShowsEmailAndOpensItsScreens() {
        String account = signIn();
        ActivityController<MainActivity> main = mineTab();
        Activity a = main.get();
        assertEquals(account, ((TextView) a.findViewById(R.id.tv_email)).getText().toString());
        int[] rows = {R.id.tv_setting, R.id.tv_help, R.id.tv_about, R.id.tv_contact_us};
        Class<?>[] opened = {SettingActivity.class, CommonProblemActivity.class, AboutUsActivity.class,
                ContactUsActivity.class};
        for (int i = 0; i < 4; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(opened[i], nextStarted());
        }
        main.destroy();
    }

    @Test
    public void nicknameIsCheckedThenShownOnMineTab() {
        signIn();
        ActivityController<MainActivity> main = mineTab();
        Activity s = settings(R.id.ll_nick);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText name = d.findViewById(R.id.et_name);
        name.requestFocus();
        String[] names = {" ", "abcdefghijklmnopq", "abcdefghijklmnop"};
        int[] refusals = {R.string.nickname_cannot_empty, R.string.name_cannot_exceed_16_chars};
        for (int i = 0; i < 3; i++) {
            name.setText(names[i]);
            d.findViewById(R.id.bt_confirm).performClick();
            if (i < 2) assertEquals(s.getString(refusals[i]), ShadowToast.getTextOfLatestToast());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(names[2], ((TextView) main.get().findViewById(R.id.tv_email)).getText().toString());
        main.destroy();
    }

    @Test
    public void logoutClosesMainAndOpensLogin() {
        signIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertLoggedOut(settings(R.id.bt_logout));
        assertTrue(main.get().isFinishing());
        main.destroy();
    }

    @Test
    public void closeAccountUnregistersThenLogsOut() {
        String account = signIn();
        addDevice();
        Activity s = settings(R.id.ll_closeAcount);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(s::isFinishing);
        assertLoggedOut(s);
        LoginBusiness.signIn(account);
        assertTrue(AliApi.INSTANCE.queryHome().blockingFirst().isEmpty());
    }

    private static ActivityController<MainActivity> mineTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ll_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Activity settings(int row) {
        Activity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(row).performClick();
        return s;
    }

    private static void assertLoggedOut(Activity settings) {
        assertTrue(settings.isFinishing());
        assertEquals(LoginOrRegisterActivity.class, nextStarted());
        assertFalse(LoginBusiness.isLogin());
    }
}
