/*
 * Opens CommodityListActivity directly, with the extras a category child starts it with (type 2,
 * an id, a title), and checks its list against TestServer's seeded goods. prices and Ui.texts read
 * the shown texts of the list, and each change is awaited with TestServer.until before it is
 * asserted. The tests cover both price orders and the sales order, the price prompts for a visitor
 * and for a store with audit state 0, and paging through goods that one test adds to the shared
 * State, ending with an empty category.
 */
package cn.prilarix.b2b.browse;

import org.junit.Rule;
import org.junit.rules.TestRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.common.utils.StringUtils2;
import cn.prilarix.b2b.common.view.swipe.SwipeRecyclerView;
import cn.prilarix.b2b.ui.commoditylist.ui.CommodityListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import shopserver.State;

/** A category's goods list with sorting and paging. */
@RunWith(RobolectricTestRunner.class)
public class CommodityListTest {
    @Rule
    public final TestRule fresh = TestServer.fresh();

    @Before
    public void server() {
        TestServer.start();
        TestServer.login();
    }

    @After
    public void reset() {
        // TestServer.reset runs after every test, and the paging test adds twelve goods to the
        // shared State.
        TestServer.reset();
    }

    private static Activity open(String catId) {
        Intent intent = new Intent().putExtra("type", 2).putExtra("id", catId).putExtra("title", "分类");
        intent.setClassName("cn.prilarix.b2b", CommodityListActivity.class.getName());
        // setup() drives the activity to resumed, and each call gives a separate screen, so one
        // test can hold several side by side.
        return Robolectric.buildActivity(CommodityListActivity.class, intent).setup().get();
    }

    private static List<String> prices(Activity a) {
        List<String> out = new ArrayList<>();
        // Only texts starting with ¥ count, so titles and other labels are left out. Ui.texts
        // walks the attached views, so only rows the RecyclerView has laid out are read.
        for (String t : Ui.texts(a.findViewById(R.id.commoditylist_swipeRecyclerView))) if (t.startsWith("¥")) out.add(t);
        return out;
    }

    private static List<String> rmb(String... values) {
        List<String> out = new ArrayList<>();
        // The expected labels are built through StringUtils2.toDisplayString, the same call the
        // assertions compare against, so the test does not fix that format itself.
        for (String v : values) out.add("¥" + StringUtils2.toDisplayString(v));
        return out;
    }

    @Test
    public void sortsByPriceBothWaysAndBySales() {
        Activity a = open("112");
        TestServer.until(() -> prices(a).size() == 3);
        // Unsorted, the order is 12.50, 140.00, 22.00, which is neither ascending nor descending,
        // so each later order shows a sort took effect.
        assertEquals(rmb("12.50", "140.00", "22.00"), prices(a));

        a.findViewById(R.id.commoditylist_sort_byprice).performClick();
        TestServer.until(() -> prices(a).equals(rmb("12.50", "22.00", "140.00")));
        assertTrue(a.findViewById(R.id.commoditylist_sort_byprice).isSelected());
        // A second click on the same price sort turns the order around, from ascending to
        // descending.
        a.findViewById(R.id.commoditylist_sort_byprice).performClick();
        TestServer.until(() -> prices(a).equals(rmb("140.00", "22.00", "12.50")));

        Activity store = open("2");
        TestServer.until(() -> Ui.texts(store.findViewById(R.id.commoditylist_swipeRecyclerView)).contains("抽纸"));
        // In category 2, 洁丽洗衣液 is the first text before the sales sort, and 抽纸 is first after it.
        assertEquals(0, Ui.texts(store.findViewById(R.id.commoditylist_swipeRecyclerView)).indexOf("洁丽洗衣液"));
        store.findViewById(R.id.commoditylist_sort_bysales).performClick();
        TestServer.until(() -> Ui.texts(store.findViewById(R.id.commoditylist_swipeRecyclerView)).indexOf("抽纸") == 0);
    }

    @Test
    public void pricesOnlyForAnApprovedStore() {
        // With the login info cleared, the price field of a row carries the login prompt instead
        // of a price.
        AppApplication.clearLoginInfo();
        Activity visitor = open("112");
        TestServer.until(() -> firstPrice(visitor).equals(visitor.getString(R.string.login_look_price)));
        TestServer.login();
        // Logged in again but with audit state 0, the same field shows the pending-check prompt.
        AppApplication.getInstance().setAuditState(0);
        Activity pending = open("112");
        TestServer.until(() -> firstPrice(pending).equals(pending.getString(R.string.check_look_price)));
    }

    private static String firstPrice(Activity a) {
        TextView price = (TextView) a.findViewById(R.id.commoditylist_item_discountprice);
        // Until a row is bound there is no price view, and the empty string keeps the until
        // condition false instead of failing on null.
        return price == null ? "" : price.getText().toString();
    }

    @Test
    public void pagesUntilTheLastPageAndShowsTheEmptyState() {
        State st = TestServer.state();
        // The State is edited while holding its own lock, so code that also synchronizes on st
        // sees either none or all of the twelve goods.
        synchronized (st) {
            for (int i = 1; i <= 12; i++) {
                // The round trip through JSON text makes a deep copy of goods 105, so editing the
                // copy's sku leaves the original untouched.
                JSONObject g = (JSONObject) JSON.parse(st.goods.get("105").toJSONString());
                JSONObject sku = g.getJSONArray("skus").getJSONObject(0);
                // Ids come from string concatenation. For i = 12 the goodsId is 9012 and the
                // goodsItemId is 90121, and the names run from 纸巾1 to 纸巾12.
                g.put("goodsId", "90" + i);
                g.put("goodsName", "纸巾" + i);
                sku.put("goodsId", "90" + i);
                sku.put("goodsItemId", "90" + i + "1");
                st.goods.put("90" + i, g);
                st.skus.put("90" + i + "1", sku);
            }
        }
        Activity a = open("212");
        SwipeRecyclerView list = (SwipeRecyclerView) a.findViewById(R.id.commoditylist_swipeRecyclerView);
        RecyclerView rv = list.getRecyclerView();
        TestServer.until(() -> rv.getAdapter().getItemCount() >= 10);
        // The first page holds exactly ten rows, although category 212 has more goods.
        assertEquals(10, rv.getAdapter().getItemCount());

        // Setting loading-more by hand asks for the next page, after which the rows must number 13
        // or more.
        list.setLoadingMore(true);
        TestServer.until(() -> rv.getAdapter().getItemCount() >= 13);
        // Ui.texts sees only laid-out rows, so the list is scrolled to position 12 before looking
        // for 纸巾12.
        rv.scrollToPosition(12);
        TestServer.until(() -> Ui.texts(rv).contains("纸巾12"));
        TestServer.until(() -> !list.isLoadingMore());
        int shown = rv.getAdapter().getItemCount();
        // Another request after the last page must end loading without adding any rows.
        list.setLoadingMore(true);
        TestServer.until(() -> !list.isLoadingMore());
        assertFalse("no page after the last one", list.isLoadingMore());
        assertEquals(shown, rv.getAdapter().getItemCount());

        Activity empty = open("311");
        TestServer.until(() -> empty.findViewById(R.id.common_empty).getVisibility() == View.VISIBLE);
        assertEquals("没有找到相关商品", ((TextView) empty.findViewById(R.id.common_empty_tv)).getText().toString());
        // Category 311 lists nothing, so the empty view shows its message. The list may be either
        // GONE or INVISIBLE.
        assertTrue(Arrays.asList(View.GONE, View.INVISIBLE).contains(empty.findViewById(R.id.commoditylist_swipeRecyclerView).getVisibility()));
    }
}
