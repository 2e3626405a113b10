/*
 * Launches the four static info screens under Robolectric and checks their text, their navigation
 * and the intents they send out.
 */
package cn.ixtalin.ixtalin_ali;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.ixtalin.ixtalin_ali.ui.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** About, Update info, Common problems and Contact us. */
public class InfoScreensTest extends AppTest {

    @Test
    public void aboutShowsVersionAndLeadsToUpdateInfo() {
        Activity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The version line is the app name, a space and the version, here 1.0.
        assertEquals(a.getString(R.string.app_name) + " 1.0", text(a, R.id.tv_version));
        a.findViewById(R.id.tv_update_info).performClick();
        assertEquals(UpdateInfoActivity.class, nextStarted());
        Activity u = Robolectric.buildActivity(UpdateInfoActivity.class).setup().get();
        assertEquals(u.getString(R.string.update_info), text(u, R.id.tv_title));
        Activity p = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        // The back icon only finishes the screen.
        p.findViewById(R.id.iv_back).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void contactDialsAndOpensTheWebsite() {
        Activity c = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // The rows are the content root's first child's children by position: child 1 dials a tel
        // URI, child 2 opens an http or https page.
        ViewGroup rows = (ViewGroup) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0);
        rows.getChildAt(1).performClick();
        // Both intents come from the application shadow's queue of started activities, in order.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        rows.getChildAt(2).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getData().getScheme().startsWith("http"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
