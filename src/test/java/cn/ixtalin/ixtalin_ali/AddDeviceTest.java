package cn.ixtalin.ixtalin_ali;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import cn.ixtalin.ixtalin_ali.api.AliApi;
import cn.ixtalin.ixtalin_ali.ui.AddDeviceActivity;
import cn.ixtalin.ixtalin_ali.ui.MainActivity;
import cn.ixtalin.ixtalin_ali.utils.Constants;
import cn.ixtalin.ixtalin_ali.utils.DataContainer;
import cn.ixtalin.ixtalin_ali.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import com.aliyun.iot.aep.sdk.apiclient.FakeCloud;


public class AddDeviceTest extends AppTest {

    /** The add screen with the phone on Wi-Fi "home". */
    private static AddDeviceActivity open() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home"); // reported quoted, as Android does
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(info);
        return Robolectric.setupActivity(AddDeviceActivity.class);
    }

    private static EditText text(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void confirm(Activity a, int toasts) {
        a.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == toasts);
    }

    @Test
    public void addsNamedRailMainReloadsPasswordRemembered() {
        signIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> !SPUtil.INSTANCE.getString(main.get(), SPUtil.HOME_ID, "").isEmpty());
        AddDeviceActivity a = open();
        assertEquals("home", text(a, R.id.et_ssid).getText().toString());
        text(a, R.id.et_psw).setText("secret");
        confirm(a, 1);
        assertEquals(a.getString(R.string.add_device_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        shadowOf(main.get()).callOnActivityResult(MainActivity.REQUEST_ADD_DEVICE, Activity.RESULT_OK, null);
        waitUntil(() -> DataContainer.INSTANCE.getDeviceList().size() == 1);
        assertEquals("毛巾架1", DataContainer.INSTANCE.getDeviceList().get(0).getDeviceInfo().getNickName());
        main.destroy();

        a = open();
        EditText psw = text(a, R.id.et_psw);
        assertEquals("secret", psw.getText().toString());
        a.findViewById(R.id.iv_eye).performClick();
        assertTrue(a.findViewById(R.id.iv_eye).isSelected());
        assertEquals(0x91, psw.getInputType());
        a.findViewById(R.id.iv_eye).performClick();
        assertFalse(a.findViewById(R.id.iv_eye).isSelected());
        assertEquals(0x81, psw.getInputType());
    }

    @Test
    public void failuresToast() {
        signIn(); // no home loaded, so no home id stored
        AddDeviceActivity a = open();
        confirm(a, 1);
        assertEquals("missing parameter homeId", ShadowToast.getTextOfLatestToast());
        text(a, R.id.et_ssid).setText("");
        confirm(a, 2);
        assertEquals("未发现产品", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void nicknameTakesNextNumberUnlessTopRailReturns() {
        signIn();
        String home = AliApi.INSTANCE.createHome().blockingFirst();
        SPUtil.INSTANCE.putString(RuntimeEnvironment.getApplication(), SPUtil.HOME_ID, home);
        AddDeviceActivity a = open();
        DataContainer.INSTANCE.setTowelNum(3);
        String rail = bindThroughPresenter(a, 1);
        assertEquals("毛巾架4", AliApi.INSTANCE.homeElementQuery(home).blockingFirst().get(0).getNickName());
        assertEquals(4, DataContainer.INSTANCE.getTowelNum());
        DataContainer.INSTANCE.setTopNumIotId(rail);
        AliApi.INSTANCE.setDeviceName(rail, "x").blockingFirst();
        bindThroughPresenter(a, 2); // the rail holding the top number comes back: it keeps 毛巾架4
        assertEquals(4, DataContainer.INSTANCE.getTowelNum());
        assertEquals("毛巾架4", AliApi.INSTANCE.homeElementQuery(home).blockingFirst().get(0).getNickName());
    }

    /** Provisions rail "r1" (again) and binds it through the add screen's presenter; returns its iotId. */
    private static String bindThroughPresenter(AddDeviceActivity a, int toasts) {
        FakeCloud.deviceOnline(Constants.PK_AFD9, "r1");
        a.getMPresenter().bindDevice(Constants.PK_AFD9, "r1", FakeCloud.deviceToken(Constants.PK_AFD9, "r1"));
        waitUntil(() -> ShadowToast.shownToastCount() == toasts);
        return AliApi.INSTANCE.listBindingByAccount().blockingFirst().get(0).getIotId();
    }
}
