/*
 * Follows the store row of a goods page to that store's goods list. The details page for item 1041
 * loads its store's name, and a click on the store row opens StoreListActivity with storeId 2.
 * That list must show the store's goods that are on sale and nothing else. Tapping a listed item
 * opens its details page with its item id.
 */
package cn.prilarix.b2b.browse;

import org.junit.Rule;
import org.junit.rules.TestRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.prilarix.b2b.ui.commoditylist.ui.StoreListActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One store's goods. */
@RunWith(RobolectricTestRunner.class)
public class StoreListTest {
    @Rule
    public final TestRule fresh = TestServer.fresh();

    @Before
    public void server() {
        TestServer.start();
        TestServer.login();
    }

    @Test
    public void theGoodsPagesStoreRowListsTheStoresGoodsOnSale() {
        Intent goods = new Intent().putExtra("goodsId", "104").putExtra("goodsItemId", "1041");
        Activity page = Robolectric.buildActivity(CommodityDetailsActivity.class, goods).setup().get();
        TextView store = (TextView) page.findViewById(R.id.details_upview_store_txt);
        // The store name arrives from the server, so the click waits until it is shown.
        TestServer.until(() -> "优选批发店".contentEquals(store.getText()));
        page.findViewById(R.id.details_upview_store_layout).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(StoreListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("storeId"));

        Activity a = Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
        // The list page's title must be the same store name the goods page showed.
        assertEquals("优选批发店", ((TextView) a.findViewById(R.id.common_view_back_text)).getText().toString());
        TestServer.until(() -> Ui.texts(a.findViewById(R.id.store_list_swipeRecyclerView)).contains("奶香饼干"));
        List<String> shown = Ui.texts(a.findViewById(R.id.store_list_swipeRecyclerView));
        assertTrue(shown.contains("洁丽洗衣液"));
        // 抽纸 belongs to another store and 压榨花生油 is off sale, so neither may appear in the list.
        assertFalse("another store's goods", shown.contains("抽纸"));
        assertFalse("off sale", shown.contains("压榨花生油"));

        Ui.tap(a.findViewById(R.id.store_list_swipeRecyclerView), "奶香饼干");
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(CommodityDetailsActivity.class.getName(), details.getComponent().getClassName());
        // 奶香饼干 is item 1031 of this store.
        assertEquals("1031", details.getStringExtra("goodsItemId"));
    }
}
