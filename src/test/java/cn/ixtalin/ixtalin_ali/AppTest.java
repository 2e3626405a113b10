package cn.ixtalin.ixtalin_ali;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.ixtalin.ixtalin_ali.api.AliApi;
import cn.ixtalin.ixtalin_ali.bean.HomeInfoBean;
import cn.ixtalin.ixtalin_ali.utils.Constants;
import cn.ixtalin.ixtalin_ali.utils.DataContainer;

import com.aliyun.iot.aep.sdk.apiclient.FakeCloud;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Base of the tests: the App from the manifest, a fresh account per test, waits for the cloud's thread. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Signs a new account in, as the login screen does, so each test has its own cloud data. */
    protected static String signIn() {
        String account = UUID.randomUUID() + "@example.com";
        LoginBusiness.signIn(account);
        return account;
    }

    /**
     * Binds a new stand-in towel rail into the signed-in account's home (the one named
     * Constants.HOME_NAME, made if missing) through AliApi, as AddDevicePresenter does; returns its iotId.
     */
    protected static String addDevice() {
        String name = "rail" + UUID.randomUUID();
        FakeCloud.deviceOnline(Constants.PK_AFD9, name);
        String homeId = null;
        for (HomeInfoBean home : AliApi.INSTANCE.queryHome().blockingFirst())
            if (home.getName().equals(Constants.HOME_NAME)) homeId = home.getHomeId();
        if (homeId == null) homeId = AliApi.INSTANCE.createHome().blockingFirst();
        return AliApi.INSTANCE.bindDevice(homeId, Constants.PK_AFD9, name,
                FakeCloud.deviceToken(Constants.PK_AFD9, name)).blockingFirst();
    }

    /** Puts the devices of the account's first home into DataContainer, as MainPresenter does. */
    protected static void loadDevices() {
        DataContainer.INSTANCE.setNewDevice(AliApi.INSTANCE.homeElementQuery(
                AliApi.INSTANCE.queryHome().blockingFirst().get(0).getHomeId()).blockingFirst());
    }

    /** Runs the main looper until the condition holds (the cloud answers on its own thread). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The activity class the app started last, or null. */
    protected static Class<?> nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void signOutAndForget() {
        LoginBusiness.logout(null);
        DataContainer.INSTANCE.getDeviceList().clear();
        DataContainer.INSTANCE.getDeviceMap().clear();
        DataContainer.INSTANCE.setTowelNum(0);
        DataContainer.INSTANCE.setTopNumIotId("");
    }
}
