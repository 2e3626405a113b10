/*
 * Edits a device's week on the timer screen by synthetic taps and checks where it lands: confirm
 * must leave the screen open for an unknown id or while signed out, and once signed in must close
 * it and store the hours both locally and in the cloud.
 */
package cn.ixtalin.ixtalin_ali;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.ixtalin.ixtalin_ali.api.AliApi;
import cn.ixtalin.ixtalin_ali.bean.Afd9;
import cn.ixtalin.ixtalin_ali.bean.DeviceInfo;
import cn.ixtalin.ixtalin_ali.ui.TimerActivity;
import cn.ixtalin.ixtalin_ali.utils.DataContainer;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TimerTest extends AppTest {

    /** Taps hour cell i of a bar, as a finger does. */
    private static void tap(View bar, int i) {
        // Cell i's centre, with 12 equal cells between 10 dp margins: a 480 px bar at density 1
        // puts cell 1 at 10 + 1.5 × 460 / 12 = 67.5.
        float m = 10 * bar.getResources().getDisplayMetrics().density;
        float x = m + (i + .5f) * (bar.getWidth() - 2 * m) / 12;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void editedWeekReachesCloudAndDeviceErrorToasts() throws Exception {
        String account = signIn();
        String id = addDevice();
        loadDevices();
        Afd9 d = (Afd9) DataContainer.INSTANCE.getDeviceMap().get(id);
        d.setMon_data(5); // hours 0 and 2
        TimerActivity a = Robolectric.buildActivity(TimerActivity.class, new Intent().putExtra("IOT_ID", id))
                .setup().get();
        TimerActivity gone = Robolectric.buildActivity(TimerActivity.class, new Intent().putExtra("IOT_ID", "gone"))
                .setup().get();
        gone.findViewById(R.id.tv_confirm).performClick();
        assertFalse(gone.isFinishing());
        ListView lv = a.findViewById(R.id.lv);
        // Layout gives the rows' bars a width for tap to divide.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        lv.layout(0, 0, 480, lv.getMeasuredHeight());
        // Row 0 is Monday with hours 0–11 on bar_t: cells 1 and 2 toggle those hours, taking 5
        // (0b101) to 3 (0b011).
        tap(lv.getChildAt(0).findViewById(R.id.bar_t), 1);
        tap(lv.getChildAt(0).findViewById(R.id.bar_t), 2);
        // Sunday's bar_b starts at hour 12, so cell 1 is hour 13.
        tap(lv.getChildAt(6).findViewById(R.id.bar_b), 1);

        LoginBusiness.logout(null);
        a.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("request auth error", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        LoginBusiness.signIn(account);
        a.findViewById(R.id.tv_confirm).performClick();
        waitUntil(a::isFinishing);
        assertEquals(3, d.getMon_data());
        assertEquals(1 << 13, d.getSun_data());
        // A fresh device parsed from the cloud's properties shows what was actually sent.
        Afd9 cloud = new Afd9(new DeviceInfo());
        cloud.parseData(AliApi.INSTANCE.getProperty(id).blockingFirst());
        boolean[][] week = new boolean[7][24];
        week[0][0] = week[0][1] = week[6][13] = true;
        assertArrayEquals(week, cloud.getTimerMode());
    }
}
