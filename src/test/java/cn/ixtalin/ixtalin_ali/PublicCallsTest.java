/*
 * Runs one sequential test through AliApi calls that have no screen, each step relying on the
 * state the previous one left. The virtual bind needs the home id that MainActivity saves to
 * preferences; publishing needs a subscribed topic and a downstream subscriber; the account unbind
 * is tried once signed in and once after logout.
 */
package cn.ixtalin.ixtalin_ali;

import static org.junit.Assert.*;

import cn.ixtalin.ixtalin_ali.api.AliApi;
import cn.ixtalin.ixtalin_ali.bean.Command;
import cn.ixtalin.ixtalin_ali.bean.DeviceInfoBean;
import cn.ixtalin.ixtalin_ali.excepiton.AliException;
import cn.ixtalin.ixtalin_ali.ui.MainActivity;
import cn.ixtalin.ixtalin_ali.utils.Constants;
import cn.ixtalin.ixtalin_ali.utils.SPUtil;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The calls with no screen: virtual bind, account listing, request tracker, channel topics. */
public class PublicCallsTest extends AppTest {

    @Test
    public void virtualBindListingTrackerAndChannel() throws Exception {
        String me = signIn();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // A one-element array so the lambda keeps the last home id it read.
        String[] home = {""};
        waitUntil(() -> !(home[0] = SPUtil.INSTANCE.getString(RuntimeEnvironment.getApplication(), "home_id", "")).isEmpty());
        // The virtual rail then appears in the home query, whose element id must equal the account
        // binding's iotId and carry the rail product key.
        c.get().getMPresenter().bindVirtual();
        waitUntil(() -> AliApi.INSTANCE.homeElementQuery(home[0]).blockingFirst().size() == 1);
        String iotId = AliApi.INSTANCE.homeElementQuery(home[0]).blockingFirst().get(0).getElementId();
        DeviceInfoBean bound = AliApi.INSTANCE.listBindingByAccount().blockingFirst().get(0);
        assertEquals(iotId, bound.getIotId());
        assertEquals(Constants.PK_AFD9, bound.getProductKey());
        // Each request is logged under the AliApi tag as its path followed by the method.
        assertTrue(ShadowLog.getLogsForTag("AliApi").stream().anyMatch(l -> l.msg.equals("/uc/listBindingByAccountPOST")));
        c.destroy();

        List<Command> got = new CopyOnWriteArrayList<>();
        Disposable d = AliApi.INSTANCE.registerDownstream().subscribe(got::add);
        JSONObject msg = new JSONObject().put("a", 1);
        assertEquals("/t", AliApi.INSTANCE.subscribe("/t").blockingFirst());
        ShadowLog.clear();
        // On a subscribed topic the publish returns the message and delivers exactly one Command
        // to the downstream subscriber.
        assertEquals(msg.toString(), AliApi.INSTANCE.sendPublish("/t", msg).blockingFirst());
        assertEquals(List.of(new Command("/t", msg.toString())), got);
        int listening = ShadowLog.getLogsForTag("AliApi").size();
        d.dispose();
        ShadowLog.clear();
        AliApi.INSTANCE.sendPublish("/t", msg).blockingFirst();
        // With the subscriber disposed the same publish logs one line fewer, the one for
        // downstream delivery.
        assertEquals(listening - 1, ShadowLog.getLogsForTag("AliApi").size());
        assertEquals("/t", AliApi.INSTANCE.unSubScribe("/t").blockingFirst());
        // Unsubscribing a topic that is no longer subscribed fails.
        assertThrows(Exception.class, () -> AliApi.INSTANCE.unSubScribe("/t").blockingFirst());
        assertEquals(me, AliApi.INSTANCE.unbindAccount().blockingFirst());
        LoginBusiness.logout(null);
        // After logout the unbind fails; the 5-second timeout bounds the wait, and the
        // RuntimeException carries an AliException as its cause.
        Exception e = assertThrows(RuntimeException.class,
                () -> AliApi.INSTANCE.unbindAccount().timeout(5, TimeUnit.SECONDS).blockingFirst());
        assertTrue(e.getCause() instanceof AliException);
    }
}
