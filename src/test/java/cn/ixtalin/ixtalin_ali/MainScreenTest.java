/*
 * Drives MainActivity and its home grid against the backend reached through AliApi; properties
 * written with set() reach the grid either by restarting the screen or by a push. start() replaces
 * the shared controller, so only one MainActivity is alive at a time, and tile() idles the main
 * looper 20 ms before reading a grid child so posted adapter work has run. The grid holds a tile
 * per rail plus a trailing add tile, so counts run one above the rail count.
 */
package cn.ixtalin.ixtalin_ali;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtalin.ixtalin_ali.api.AliApi;
import cn.ixtalin.ixtalin_ali.bean.Afd9;
import cn.ixtalin.ixtalin_ali.ui.*;
import cn.ixtalin.ixtalin_ali.utils.DataContainer;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Main screen (tabs, home loading, errors), its device grid and the cloud's pushes into it. */
public class MainScreenTest extends AppTest {
    private ActivityController<MainActivity> c;

    private MainActivity start() {
        // A second start() destroys the first screen; @After destroys whichever one is current.
        if (c != null) c.destroy();
        c = Robolectric.buildActivity(MainActivity.class).setup();
        return c.get();
    }

    private View tile(int i) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return ((GridView) c.get().findViewById(R.id.gv_all_device)).getChildAt(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void set(String iotId, Map<String, Object> items) {
        // Blocking write, so the value is stored before any screen reads it.
        AliApi.INSTANCE.setProperty(iotId, new JSONObject(items)).blockingFirst();
    }

    @After
    public void destroy() {
        c.destroy();
    }

    @Test
    public void homeIsMadeOnceAndKeepsItsDevicesTabsSwitch() {
        signIn();
        start();
        // The first start creates the home; the wait ends once exactly one exists.
        waitUntil(() -> AliApi.INSTANCE.queryHome().blockingFirst().size() == 1);
        String id = addDevice();
        set(id, Map.of("CurrentTemperature", 23.46));
        MainActivity a = start();
        // 23.46 is shown rounded to one decimal, 23.5℃; a non-null tile(1), the add tile, means
        // loading has finished.
        waitUntil(() -> tile(1) != null && text(tile(0), R.id.tv_tmp).equals("23.5℃"));
        // Restarting does not create a second home.
        assertEquals(1, AliApi.INSTANCE.queryHome().blockingFirst().size());
        assertEquals(2, ((GridView) a.findViewById(R.id.gv_all_device)).getCount());

        View home = a.findViewById(R.id.ll_tab_home), mine = a.findViewById(R.id.ll_tab_mine);
        var fm = a.getSupportFragmentManager();
        // Clicking mine, then home: the clicked tab is selected, the other is not, and only its
        // fragment (tagged by class name) is visible.
        for (View tab : new View[] {mine, home}) {
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tab.isSelected());
            assertEquals(tab == home, !mine.isSelected());
            assertEquals(tab == home, fm.findFragmentByTag(MineFragment.class.getName()).isHidden());
            assertEquals(tab == mine, fm.findFragmentByTag(HomeFragment.class.getName()).isHidden());
        }
        var homeFragment = fm.findFragmentByTag(HomeFragment.class.getName());
        // Detaching and reattaching rebuilds the home view, which must again contain the grid.
        fm.beginTransaction().detach(homeFragment).commitNow();
        fm.beginTransaction().attach(homeFragment).commitNow();
        assertNotNull(a.findViewById(R.id.gv_all_device));
    }

    @Test
    public void authErrorGoesToSignInOtherErrorsToast() {
        // Only created, not started, so this error arrives before any load; a plain error text is
        // only toasted.
        c = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity a = c.get();
        a.getBoundedDevicesErr("timeout");
        assertEquals("timeout", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Started without signIn(), the load fails, the screen finishes and
        // LoginOrRegisterActivity is started.
        c.start().resume().visible();
        waitUntil(a::isFinishing);
        assertEquals(LoginOrRegisterActivity.class, nextStarted());
    }

    @Test
    public void gridShowsDevicesAndOpensTheirScreens() {
        signIn();
        String on = addDevice(), off = addDevice();
        set(on, Map.of("PowerSwitch", 1, "ModeControl", 2, "CurrentTemperature", 20.0));
        AliApi.INSTANCE.setDeviceName(off, "毛巾架1").blockingFirst();
        MainActivity a = start();
        waitUntil(() -> tile(1) != null && text(tile(1), R.id.tv_name).equals("毛巾架1"));
        View t = tile(0);
        assertEquals(DataContainer.INSTANCE.getDeviceMap().get(on).getDeviceInfo().getName(), text(t, R.id.tv_name));
        assertEquals("20.0℃", text(t, R.id.tv_tmp));
        // A powered tile is selected and hides its off label, and mode 2 shows the heat drawable.
        assertTrue(t.findViewById(R.id.fl_root).isSelected());
        assertEquals(View.INVISIBLE, t.findViewById(R.id.tv_off).getVisibility());
        assertEquals(R.drawable.sel_mode_heat_home,
                shadowOf(((ImageView) t.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());
        assertFalse(tile(1).findViewById(R.id.fl_root).isSelected());
        assertEquals(View.VISIBLE, tile(1).findViewById(R.id.tv_off).getVisibility());

        GridView g = a.findViewById(R.id.gv_all_device);
        // A rail tile starts the control screen with its IOT_ID; the tile after the last rail
        // starts AddDeviceActivity for result with request code 1.
        g.performItemClick(t, 0, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(DeviceControlActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(on, i.getStringExtra("IOT_ID"));
        g.performItemClick(tile(2), 2, 2);
        var r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, r.requestCode);
        assertEquals(AddDeviceActivity.class.getName(), r.intent.getComponent().getClassName());
        a.findViewById(R.id.tv_other).performClick();
        assertEquals(DeviceManageActivity.class, nextStarted());
    }

    @Test
    public void cloudPushesUpdateTheCachedDeviceAndTheGrid() {
        signIn();
        String id = addDevice();
        start();
        // Waits until the loaded tile shows off, so the change below is seen as a change.
        waitUntil(() -> tile(1) != null && tile(0).findViewById(R.id.tv_off).getVisibility() == View.VISIBLE);
        set(id, Map.of("PowerSwitch", 1, "CurrentTemperature", 30.0));
        waitUntil(() -> text(tile(0), R.id.tv_tmp).equals("30.0℃") && tile(0).findViewById(R.id.fl_root).isSelected());
        Afd9 d = (Afd9) DataContainer.INSTANCE.getDeviceMap().get(id);
        assertEquals(1, d.getPowerSwitch());
        // A status push with value 3 for this id updates the cached status and disables the tile.
        MobileChannel.getInstance().push("/thing/status", "{\"iotId\":\"" + id + "\",\"status\":{\"value\":3}}");
        waitUntil(() -> !tile(0).findViewById(R.id.fl_root).isEnabled());
        assertEquals(3, d.getDeviceInfo().getStatus());
    }
}
