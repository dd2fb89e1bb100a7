/*
 * Drives the favourites screen against the in-process test server. It seeds two favourite ids
 * straight into the server state for the logged-in user, then starts MyFavoriteActivity and waits
 * for its list to fill. It then checks the rows, the start of the details screen and a cancel
 * confirmed through the dialog. The test keeps a handle on the server's favourite set, and its
 * final contents show that the app's cancel changed that same set. The server must be reset and
 * logged in before the activity starts, because the activity loads the list as it is created.
 */
package cn.prilarix.b2b.mytab;

import static cn.prilarix.b2b.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.common.view.swipe.SwipeRecyclerView;
import cn.prilarix.b2b.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.prilarix.b2b.ui.myfavorite.ui.MyFavoriteActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

/** The favourites list from the "my" tab. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    @Rule
    public final TestRule prefs = TestServer.fresh();

    /**
     * Runs before each test: reset restores the seeded server state, and login follows so the user
     * exists in that state before any screen asks for favourites.
     */
    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.login();
    }

    @Test
    public void listsFromTheServerOpensAnItemAndCancelsAfterConfirming() {
        // The set is filled before the activity is set up, so the very first list request already
        // returns both ids.
        Set<String> favourites = TestServer.state().favourites(TestServer.USER_ID);
        favourites.add("1061");
        favourites.add("1001");
        MyFavoriteActivity a = Robolectric.setupActivity(MyFavoriteActivity.class);
        RecyclerView list = ((SwipeRecyclerView) a.findViewById(R.id.favorite_list_recycler)).getRecyclerView();
        // The list loads asynchronously, so the test polls. MyTabUi.items counts only rows of view
        // type 0, which leaves out any header or footer.
        until(() -> MyTabUi.items(list) == 2);
        // The counter text is built from the number of loaded goods: 2 favourites give "共2件商品".
        assertEquals("共2件商品", ((TextView) a.findViewById(R.id.favorite_num)).getText().toString());

        // Position 0 holds goods item 1001 (the click below sends that id), although 1061 was
        // added to the set first; the order comes from the server's answer.
        RecyclerView.ViewHolder water = holder(list, 0);
        assertEquals("清泉矿泉水", ((TextView) water.itemView.findViewById(R.id.favorite_title)).getText().toString());
        assertEquals(View.GONE, water.itemView.findViewById(R.id.collect_wuxiao_icon).getVisibility());
        // The second row is 1061, which the details test shows as off the shelf; its row shows the
        // invalid icon while the available goods keep it hidden.
        assertEquals(View.VISIBLE, holder(list, 1).itemView.findViewById(R.id.collect_wuxiao_icon).getVisibility());

        // A tap on the whole row opens the details and passes the row's goodsItemId as the extra.
        water.itemView.performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(CommodityDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1001", details.getStringExtra("goodsItemId"));

        // Cancel first shows a confirm dialog; only its positive button removes the favourite on
        // the server and then reloads the list.
        water.itemView.findViewById(R.id.favorite_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        until(() -> MyTabUi.items(list) == 1);
        // The server's set now holds only the other id, and the header count drops to 1 with it.
        assertEquals("[1061]", favourites.toString());
        assertEquals("共1件商品", ((TextView) a.findViewById(R.id.favorite_num)).getText().toString());
    }

    /**
     * Builds and binds a new holder through the adapter instead of reading laid-out children, so
     * no measure or layout pass is needed. Each call makes a separate holder, and its views carry
     * whatever listeners the adapter's bind sets.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(h, position);
        return h;
    }
}
