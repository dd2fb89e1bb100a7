/*
 * Checks the start from WelcomeActivity to MainActivity and the bottom tab bar that switches
 * fragments. welcomeToMain() and shown() are package-level helpers that StartApp also uses. Tab
 * fragments are looked up by the tags "tab0" to "tab3", and the shown tab is the one that is not
 * hidden. After each click the main looper is idled so the posted fragment transaction runs before
 * the assertion.
 */
package cn.prilarix.b2b.start;

import org.junit.Rule;
import org.junit.rules.TestRule;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import cn.prilarix.b2b.MainActivity;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.homeUI.car.ui.CartListFragment;
import cn.prilarix.b2b.homeUI.mylehu.MyLehuFragment;
import cn.prilarix.b2b.homeUI.tabs.home.HomeTabFragment;
import cn.prilarix.b2b.ui.welcome.ui.WelcomeActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start goes from WelcomeActivity to MainActivity, whose bottom tabs switch the shown fragment. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final TestRule fresh = TestServer.fresh();

    @Before
    public void server() {
        // The test server is started before each test, so WelcomeActivity and MainActivity always
        // have something to load from.
        TestServer.start();
    }

    /**
     * The welcome screen starts MainActivity only after a delay; idling the main looper for 300 ms
     * runs it. It returns the intent that was started without launching it, so callers can build
     * MainActivity from it.
     */
    static Intent welcomeToMain() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    /**
     * Checks tags tab0 to tab3 in order and returns the first fragment that exists and is not
     * hidden, or null when none does.
     */
    static Fragment shown(MainActivity main) {
        for (int i = 0; i < 4; i++) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (f != null && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void welcomeOpensMainOnHomeAndTabsSwitch() {
        Intent intent = welcomeToMain();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(shown(main) instanceof HomeTabFragment);

        ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        // Four tab buttons: index 0 is home, 2 is the cart and 3 is the "my" tab.
        assertEquals(4, bar.getChildCount());
        bar.getChildAt(2).performClick();
        // Tab switching is posted, so the looper must be idled before shown() sees the new
        // fragment.
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main) instanceof CartListFragment);
        bar.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main) instanceof HomeTabFragment);
    }

    @Test
    public void tabIndexThreeOpensMyTabSelected() {
        // The tab_index extra picks the starting tab, here 3, the "my" tab.
        Intent intent = new Intent().putExtra("tab_index", 3);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        assertTrue(shown(main) instanceof MyLehuFragment);
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        // The selected tab's label takes colorPrimary while the other labels use some other
        // colour.
        int selected = main.getResources().getColor(R.color.colorPrimary);
        assertEquals(selected, ((android.widget.TextView) bar.getChildAt(3).findViewById(R.id.tv_tab)).getCurrentTextColor());
        assertFalse(selected == ((android.widget.TextView) bar.getChildAt(0).findViewById(R.id.tv_tab)).getCurrentTextColor());

        // The test switches to the cart and then recreates the activity. Restored fragments must
        // not end up visible alongside a newly selected one, so exactly one fragment may be
        // non-hidden.
        bar.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        MainActivity recreated = controller.recreate().get();
        int visible = 0;
        for (Fragment f : recreated.getSupportFragmentManager().getFragments()) if (!f.isHidden()) visible++;
        assertEquals("one tab shows after the activity is recreated", 1, visible);
    }
}
