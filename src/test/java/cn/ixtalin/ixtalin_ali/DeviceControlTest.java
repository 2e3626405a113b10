/*
 * Drives the rail control screen under Robolectric with two rails loaded into the shared
 * DataContainer, opening it on the first rail through the IOT_ID extra. open() sets the controller
 * and activity fields that click(), the @After close() and the assertions rely on, so a test
 * either calls open() first or assigns c itself. Mode pickers are AlertDialogs found through
 * ShadowDialog; pick() chooses a row and confirms, and the test then polls the cached Afd9 until
 * the new value arrives.
 */
package cn.ixtalin.ixtalin_ali;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixtalin.ixtalin_ali.bean.Afd9;
import cn.ixtalin.ixtalin_ali.ui.DeviceControlActivity;
import cn.ixtalin.ixtalin_ali.ui.TimerActivity;
import cn.ixtalin.ixtalin_ali.utils.DataContainer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DeviceControlTest extends AppTest {
    private ActivityController<DeviceControlActivity> c;
    private DeviceControlActivity a;

    /** Two rails in the home, loaded; the control screen shows the first. */
    private Afd9 open() {
        signIn();
        String id = addDevice();
        addDevice();
        loadDevices();
        c = Robolectric.buildActivity(DeviceControlActivity.class, new Intent().putExtra("IOT_ID", id)).setup();
        a = c.get();
        // The returned Afd9 is the cache entry for that id, whose getters the tests poll after
        // each command.
        return (Afd9) DataContainer.INSTANCE.getDeviceMap().get(id);
    }

    /**
     * Runs after every test, so every test must leave c assigned.
     */
    @After
    public void close() {
        c.destroy();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    private static boolean pickerShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog counts; a latest dialog of any other type returns false.
        return d instanceof AlertDialog && d.isShowing();
    }

    private static void pick(int i) {
        waitUntil(DeviceControlTest::pickerShown);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row i is passed as both position and id, then the positive button confirms; e.g. pick(3)
        // in the heat picker ends with time_last 4.
        d.getListView().performItemClick(null, i, i);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void powerModesPickersTimerAndSwitcher() {
        Afd9 d = open();
        View power = a.findViewById(R.id.iv_on_off);
        click(R.id.iv_on_off);
        // A selected power icon means the rail is on; waiting here keeps the mode clicks below
        // from being refused with the device_off toast.
        waitUntil(power::isSelected);
        click(R.id.ll_mode_heat);
        pick(3);
        // Heat row 3 yields time_last 4 and mode 2; below, dry row 5 yields target 35 and mode 0.
        waitUntil(() -> d.getTime_last() == 4);
        assertEquals(2, d.getModeControl());
        click(R.id.ll_mode_dry);
        pick(5);
        waitUntil(() -> d.getTargetTemperature() == 35);
        assertEquals(0, d.getModeControl());
        click(R.id.ll_mode_keep_warm);
        waitUntil(() -> a.findViewById(R.id.ll_mode_keep_warm).isSelected());
        click(R.id.ll_mode_timer);
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent timer = shadowOf(a).getNextStartedActivity();
        assertEquals(TimerActivity.class.getName(), timer.getComponent().getClassName());
        assertEquals(d.getDeviceInfo().getElementId(), timer.getStringExtra("IOT_ID"));

        // Renaming the second listed rail shows that the title follows whichever rail is chosen.
        Afd9 second = (Afd9) DataContainer.INSTANCE.getDeviceList().get(1);
        second.getDeviceInfo().setNickName("rail 2");
        click(R.id.tv_title);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        ((ListView) p.getContentView()).performItemClick(null, 1, 1);
        assertFalse(power.isSelected()); // the second rail is off
        assertEquals("rail 2", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(p.isShowing());
    }

    @Test
    public void removedDeviceOpensEmptyControls() {
        // An id absent from the cache, with no sign-in or load; a mode click must neither crash
        // nor finish the screen.
        c = Robolectric.buildActivity(DeviceControlActivity.class, new Intent().putExtra("IOT_ID", "gone")).setup();
        c.get().findViewById(R.id.ll_mode_heat).performClick();
        assertFalse(c.get().isFinishing());
    }

    @Test
    public void modesRefusedOfflineOrOffActiveModeOpensItsPicker() {
        Afd9 d = open();
        click(R.id.ll_mode_heat);
        // The rail starts off, so the first mode click is refused.
        assertEquals(a.getString(R.string.device_off), ShadowToast.getTextOfLatestToast());
        d.setPowerSwitch(1);
        // Power on but status 2 gives the device_offline toast, and no dialog opens.
        d.getDeviceInfo().setStatus(2);
        click(R.id.ll_mode_heat);
        assertEquals(a.getString(R.string.device_offline), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // nothing sent
        d.getDeviceInfo().setStatus(1);
        // Clicking the mode that is already active (heat, 2) opens its picker.
        d.setModeControl(2);
        click(R.id.ll_mode_heat);
        assertTrue(pickerShown());
    }
}
