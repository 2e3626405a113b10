/*
 * Walks the sign-in entry screen, the login form and the e-mail dialogs under Robolectric. The
 * test object itself subscribes to EventBus just around one action and keeps the last event of any
 * type, so it captures LoginEvent or LogoutEvent. E-mail prompts are AlertDialogs whose custom
 * view holds an EditText; email() fills it, confirms and idles the main looper so the result toast
 * and any navigation have happened before the assertions.
 */
package cn.ixtalin.ixtalin_ali;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import cn.ixtalin.ixtalin_ali.event.*;
import cn.ixtalin.ixtalin_ali.ui.*;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import org.simple.eventbus.*;

/** Sign-in, e-mail registration and the e-mail password resets. */
public class SignInTest extends AppTest {
    private Object event;

    /**
     * Typed as Object, so every event posted while registered overwrites the field.
     */
    @Subscriber
    private void on(Object e) {
        event = e;
    }

    @Test
    public void loginButtonSignsInAndOpensMain() {
        // The entry screen's login button leads to OALoginActivity, where the shared flow signs
        // in.
        signInOnLoginScreen(entry(R.id.bt_go_login));
    }

    @Test
    public void nextColourFollowsBothFieldsAndBackCloses() {
        Activity a = Robolectric.buildActivity(OALoginActivity.class).setup().get();
        int off = a.getColor(R.color.bg_bt_disable);
        // Next stays disabled until both fields are non-blank: id alone, then a one-space
        // password, stay off; pw turns it main_blue; clearing the id turns it off again.
        assertEquals(off, next(a));
        type(a, R.id.login_id, "me");
        assertEquals(off, next(a));
        type(a, R.id.password, " ");
        assertEquals(off, next(a));
        type(a, R.id.password, "pw");
        assertEquals(a.getColor(R.color.main_blue), next(a));
        type(a, R.id.login_id, "");
        assertEquals(off, next(a));
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerByEmailThenSignIn() {
        Activity entry = entry(R.id.bt_go_register);
        email("");
        // An empty address is refused with a toast; register is clicked again before the next
        // address.
        assertEquals("Please enter an e-mail address", ShadowToast.getTextOfLatestToast());
        entry.findViewById(R.id.bt_go_register).performClick();
        email("new@example.com");
        // On success the toast is the address followed by a fixed suffix.
        assertEquals("new@example.com 已经发送了", ShadowToast.getTextOfLatestToast());
        // A successful registration starts OALoginActivity, which the shared flow expects next.
        signInOnLoginScreen(entry);
    }

    @Test
    public void resetPasswordFromEntryAndLoginScreens() {
        entry(R.id.tv_reset_psw);
        email("a@example.com");
        assertEquals("a@example.com 已经发送了", ShadowToast.getTextOfLatestToast());
        Activity login = Robolectric.buildActivity(OALoginActivity.class).setup().get();
        // The forgot link also asks by e-mail, then finishes the login screen and starts the entry
        // screen.
        login.findViewById(R.id.tv_forget_psw).performClick();
        email("b@example.com");
        assertEquals("b@example.com 已经发送了", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals(LoginOrRegisterActivity.class, nextStarted());
    }

    @Test
    public void resetPasswordFromSettingsLogsOut() {
        signIn();
        Activity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.ll_reset_psw).performClick();
        // Registered only after the dialog opens, so just the events from sending the reset are
        // captured.
        EventBus.getDefault().register(this);
        email("c@example.com");
        EventBus.getDefault().unregister(this);
        assertTrue(event instanceof LogoutEvent);
        assertEquals("c@example.com 已经发送了", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
        assertEquals(LoginOrRegisterActivity.class, nextStarted());
        assertFalse(LoginBusiness.isLogin());
    }

    private void signInOnLoginScreen(Activity entry) {
        // The click must have started OALoginActivity; Robolectric only records started
        // activities, so a fresh one is built here.
        assertEquals(OALoginActivity.class, nextStarted());
        Activity login = Robolectric.buildActivity(OALoginActivity.class).setup().get();
        type(login, R.id.login_id, "me@example.com");
        type(login, R.id.password, "pw");
        EventBus.getDefault().register(this);
        login.findViewById(R.id.next).performClick();
        EventBus.getDefault().unregister(this);
        assertTrue(event instanceof LoginEvent);
        // A successful login posts LoginEvent, finishes both the login and entry screens and
        // starts MainActivity.
        assertTrue(LoginBusiness.isLogin() && login.isFinishing() && entry.isFinishing());
        assertEquals(MainActivity.class, nextStarted());
    }

    private static Activity entry(int button) {
        Activity a = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
        a.findViewById(button).performClick();
        return a;
    }

    private static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    private static int next(Activity a) {
        return ((ColorDrawable) a.findViewById(R.id.next).getBackground()).getColor();
    }

    /** Answers the e-mail dialog (an AlertDialog whose view is an EditText). */
    private static void email(String address) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0)).setText(address);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
