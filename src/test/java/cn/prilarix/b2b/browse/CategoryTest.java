/*
 * Drives the categories tab of MainActivity under Robolectric against TestServer. Ui.main(1) opens
 * the screen on tab index 1, Ui.texts reads the shown texts of the group list and the child grid,
 * and Ui.tap clicks the row that shows a text. One test checks the groups, a switch of group, and
 * the Intent that a child starts. The other drops the network and opens the screen a second time.
 */
package cn.prilarix.b2b.browse;

import org.junit.Rule;
import org.junit.rules.TestRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.ui.commoditylist.ui.CommodityListActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The category tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Rule
    public final TestRule fresh = TestServer.fresh();

    @Before
    public void server() {
        TestServer.start();
    }

    /**
     * The child grid is looked up per activity, because the offline test reads the grids of two
     * separate MainActivity instances.
     */
    private static View grid(FragmentActivity a) {
        return a.findViewById(R.id.shoptype_type_child_rv);
    }

    @Test
    public void groupsChildrenAndAChildOpensItsGoodsList() {
        FragmentActivity a = Ui.main(1);
        // The first group's children arrive after the screen opens, so every check of the grid
        // first waits for 矿泉水 to show.
        TestServer.until(() -> Ui.texts(grid(a)).contains("矿泉水"));
        List<String> groups = Ui.texts(a.findViewById(R.id.shoptype_type_group_rv));
        assertEquals(3, groups.size());
        assertEquals("食品饮料", groups.get(0));
        assertTrue(Ui.texts(grid(a)).contains("饼干"));

        // Ui.tap clicks the nearest clickable ancestor of the 日用百货 text. The grid then shows that
        // group's children, and the header text changes to the group's name.
        Ui.tap(a.findViewById(R.id.shoptype_type_group_rv), "日用百货");
        TestServer.until(() -> Ui.texts(grid(a)).contains("纸巾"));
        assertFalse(Ui.texts(grid(a)).contains("矿泉水"));
        assertEquals("日用百货", ((android.widget.TextView) a.findViewById(R.id.shoptype_type_text)).getText().toString());

        Ui.tap(grid(a), "洗衣液");
        // getNextStartedActivity takes the oldest activity start not yet read, which here is the
        // one from tapping 洗衣液.
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(CommodityListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("type", 0));
        assertEquals("211", list.getStringExtra("id"));
        assertEquals("洗衣液", list.getStringExtra("title"));
    }

    @Test
    public void aGroupSeenOnceIsShownFromTheCacheOffline() {
        FragmentActivity a = Ui.main(1);
        TestServer.until(() -> Ui.texts(grid(a)).contains("矿泉水"));
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, set on the ConnectivityManager before the
        // second screen is built.
        shadowOf(cm).setActiveNetworkInfo(null);

        FragmentActivity offline = Ui.main(1);
        TestServer.until(() -> Ui.texts(grid(offline)).contains("矿泉水"));
        Ui.tap(offline.findViewById(R.id.shoptype_type_group_rv), "粮油调味");
        // 粮油调味 was never opened while online, so the test expects its child list layout to end up
        // GONE rather than shown.
        TestServer.until(() -> offline.findViewById(R.id.shoptype_type_list_layout).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, offline.findViewById(R.id.shoptype_type_list_layout).getVisibility());
    }
}
