/*
 * Exercises the device list screen with one bound rail, loaded by starting MainActivity before the
 * list screen opens. Gestures are raw MotionEvents: two down/up pairs on the first row open the
 * rename dialog, child 1 of a row opens the delete confirmation, and a long downward drag on the
 * refresh layout reloads. Each change is checked three ways: the DataContainer cache, the list's
 * item count and the account binding list fetched blocking through AliApi.
 */
package cn.ixtalin.ixtalin_ali;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixtalin.ixtalin_ali.api.AliApi;
import cn.ixtalin.ixtalin_ali.bean.DeviceInfoBean;
import cn.ixtalin.ixtalin_ali.event.UpdateDeviceListEvent;
import cn.ixtalin.ixtalin_ali.ui.DeviceManageActivity;
import cn.ixtalin.ixtalin_ali.ui.MainActivity;
import cn.ixtalin.ixtalin_ali.utils.DataContainer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.List;

/** The device list, its delete and rename dialogs and its pull to refresh. */
public class DeviceManageTest extends AppTest {
    private static final DataContainer DC = DataContainer.INSTANCE;
    private ActivityController<MainActivity> main;
    private ActivityController<DeviceManageActivity> manage;
    private String id;

    /** A bound rail loaded through MainActivity, then the device list opened. */
    private void open() {
        signIn();
        id = addDevice();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity loads asynchronously; the list screen is built only once the cache holds
        // the rail.
        waitUntil(() -> DC.getDeviceList().size() == 1);
        manage = Robolectric.buildActivity(DeviceManageActivity.class).setup();
        // Runs queued main-looper work so the list's first row exists before tests touch it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        // Both controllers are destroyed after every test, so each test must call open().
        manage.destroy();
        main.destroy();
    }

    private ListView list() {
        return manage.get().findViewById(R.id.lv_groups);
    }

    private static void touch(View v, int action, float y) {
        // Down time and event time are 0 and x is fixed at 10; only the action and y vary.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    private Dialog doubleTap() {
        // Two quick taps on the same row form a double tap; idling then runs what the gesture
        // posted, so the latest dialog is the rename dialog.
        for (int i = 0; i < 2; i++) {
            touch(list().getChildAt(0), MotionEvent.ACTION_DOWN, 10);
            touch(list().getChildAt(0), MotionEvent.ACTION_UP, 10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void rename(Dialog d, String name) {
        // Focus, then text, then confirm; blank names count as empty, as the two-space case shows.
        EditText et = d.findViewById(R.id.et_name);
        et.requestFocus();
        et.setText(name);
        d.findViewById(R.id.bt_confirm).performClick();
    }

    private Dialog delete() {
        ((ViewGroup) list().getChildAt(0)).getChildAt(1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.bt_confirm).performClick();
        return d;
    }

    private static List<DeviceInfoBean> cloud() {
        return AliApi.INSTANCE.listBindingByAccount().blockingFirst();
    }

    @Test
    public void renamesRefreshesAndDeletes() {
        open();
        Dialog d = doubleTap();
        // Exactly 16 characters passes; the next test shows 17 failing.
        rename(d, "Bathroom rail 01"); // 16 characters, the most allowed
        waitUntil(() -> !d.isShowing());
        assertEquals("Bathroom rail 01", DC.getDeviceMap().get(id).getDeviceInfo().getNickName());
        assertEquals("Bathroom rail 01", cloud().get(0).getNickName());

        // The screen is not told of this rail, so only the pull to refresh below can raise the
        // count to 2.
        addDevice(); // bound elsewhere: only a reload shows it
        View layout = manage.get().findViewById(R.id.refresh_layout);
        // 90 dp in pixels; at density 1.0 that is 90, moving y from 10 to 100.
        float down = 90 * layout.getResources().getDisplayMetrics().density;
        touch(layout, MotionEvent.ACTION_DOWN, 10);
        touch(layout, MotionEvent.ACTION_MOVE, 10 + down);
        touch(layout, MotionEvent.ACTION_UP, 10 + down);
        // Just after release the list is still shifted down; it returns to 0 when the reload ends.
        assertTrue(list().getTranslationY() > 0);
        waitUntil(() -> list().getTranslationY() == 0);
        assertEquals(2, list().getCount());
        shadowOf(Looper.getMainLooper()).idle();

        // A one-element array lets the anonymous subscriber bump a count that the lambda below can
        // read.
        int[] posted = {0};
        Object counter = new Object() {
            @Subscriber
            void on(UpdateDeviceListEvent e) {
                posted[0]++;
            }
        };
        EventBus.getDefault().register(counter);
        Dialog confirm = delete();
        assertTrue(((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString().contains("Bathroom rail 01"));
        // The delete posts UpdateDeviceListEvent when done; only after it are the cache, list and
        // account binding checked.
        waitUntil(() -> posted[0] > 0);
        EventBus.getDefault().unregister(counter);
        assertFalse(DC.getDeviceMap().containsKey(id));
        assertEquals(1, DC.getDeviceList().size());
        assertEquals(1, list().getCount());
        assertEquals(1, cloud().size());
    }

    @Test
    public void renameRefusesEmptyAndOver16Characters() {
        open();
        Dialog d = doubleTap();
        // Two spaces give the empty-name toast and 17 characters the length toast; the dialog
        // stays open throughout.
        rename(d, "  ");
        assertEquals(d.getContext().getString(R.string.name_cannot_empty), ShadowToast.getTextOfLatestToast());
        rename(d, "Bathroom rail 012");
        assertEquals(d.getContext().getString(R.string.name_cannot_exceed_16_chars), ShadowToast.getTextOfLatestToast());
        assertSame(d, ShadowDialog.getLatestDialog()); // no request (it would show the loading dialog)
        assertTrue(d.isShowing());
    }

    @Test
    public void unbindErrorToastsAndKeepsTheDevice() {
        open();
        // Unbinding directly makes the screen's own unbind fail; its error text is toasted and the
        // cache and list keep the rail.
        AliApi.INSTANCE.unbindDevice(id).blockingFirst(); // already removed elsewhere
        delete();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("device not found", ShadowToast.getTextOfLatestToast());
        assertTrue(DC.getDeviceMap().containsKey(id));
        assertEquals(1, DC.getDeviceList().size());
        assertEquals(1, list().getCount());
    }
}
