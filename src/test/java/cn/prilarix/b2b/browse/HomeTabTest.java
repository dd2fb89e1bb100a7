/*
 * Checks the home tab of MainActivity, opened on tab index 0, against TestServer's seeded home
 * data, on a screen set to 2000dp high by @Config. openHome waits until the tab's HomeNewsFragment
 * has a view listing a given goods name. The tests then read texts on that page, click its views
 * and read the Intents it starts. They cover a logged-in user's page titles, notice, prices and
 * links; a visitor's price prompt and the offline banner; and the order of the top promotions
 * after the seed is reversed.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.common.utils.StringUtils2;
import cn.prilarix.b2b.homeUI.tabs.home.HomeTabFragment;
import cn.prilarix.b2b.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.prilarix.b2b.ui.commoditylist.ui.CommodityListActivity;
import cn.prilarix.b2b.ui.home.list.HomeNewsFragment;
import cn.prilarix.b2b.ui.web.CustomWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeTabTest {
    @Rule
    public final TestRule fresh = TestServer.fresh();

    @Before
    public void server() {
        TestServer.start();
    }

    private static View newsPage(HomeTabFragment tab) {
        // getFragments may give null before any child fragment is added. In that case, as when no
        // HomeNewsFragment has a view yet, the result is null.
        if (tab.getChildFragmentManager().getFragments() == null) return null;
        for (Fragment f : tab.getChildFragmentManager().getFragments())
            if (f instanceof HomeNewsFragment && f.getView() != null) return f.getView();
        return null;
    }

    /** The home tab as the main screen opens first, once its news page shows the text. */
    private static HomeTabFragment openHome(String untilShown) {
        // Ui.main(0) opens MainActivity on its first tab, and Ui.tab looks up that tab's fragment
        // by the tag tab0.
        HomeTabFragment tab = Ui.tab(Ui.main(0), 0);
        // The first newsPage call guards the second, so texts is never asked to walk a page that
        // does not exist yet.
        TestServer.until(() -> newsPage(tab) != null && Ui.texts(newsPage(tab)).contains(untilShown));
        return tab;
    }

    @Test
    public void approvedStoreSeesTitlesFloorsAndPricesAndOpensGoods() {
        TestServer.login();
        HomeTabFragment tab = openHome("清泉矿泉水");
        View page = newsPage(tab);
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.viewPager);
        // The pager holds two pages from the seeded data, titled 推荐 and 饮料.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        assertEquals("饮料", pager.getAdapter().getPageTitle(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.recommend_slider_notice).getVisibility());
        assertTrue(Ui.texts(page).contains("¥" + StringUtils2.toDisplayString("36.00")));

        FragmentActivity activity = tab.getActivity();
        // 查看全部 starts the goods list with type 9 and id 1.
        Ui.tap(page, "查看全部");
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(9, list.getIntExtra("type", 0));
        assertEquals("1", list.getStringExtra("id"));
        // The default of true passed to getBooleanExtra makes a missing showSorting extra fail
        // this check, not just a true one.
        assertFalse(list.getBooleanExtra("showSorting", true));

        // Clicking the notice slider starts a CustomWebActivity whose url ends with the news page
        // of id 1.
        page.findViewById(R.id.recommend_slider_nv).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/front/news.html?id=1"));

        // Tapping the goods name starts its details screen with goodsItemId 1001.
        Ui.tap(page, "清泉矿泉水");
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1001", details.getStringExtra("goodsItemId"));
    }

    @Test
    public void visitorSeesPromptAndOfflineTabShowsCachedPages() {
        AppApplication.clearLoginInfo();
        View page = newsPage(openHome("清泉矿泉水"));
        // A visitor sees 登录后查看价格 on the same goods and no ¥36.00 price.
        assertTrue(Ui.texts(page).contains("登录后查看价格"));
        assertFalse(Ui.texts(page).contains("¥" + StringUtils2.toDisplayString("36.00")));

        ConnectivityManager cm = (ConnectivityManager) page.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tab opened next shows networkLayout and still lists 清泉矿泉水
        // from the earlier online load.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeTabFragment offline = openHome("清泉矿泉水");
        View cached = newsPage(offline);
        assertEquals(View.VISIBLE, offline.getView().findViewById(R.id.networkLayout).getVisibility());
        assertTrue(Ui.texts(cached).contains("清泉矿泉水"));
    }

    @Test
    public void newsTabShowsItsTopPromotionThenTheRestBySort() {
        // The promotion array of home entry 1 is reversed in the seed, so the server sends the
        // promotions in the opposite order.
        java.util.Collections.reverse(TestServer.state().seed.getJSONObject("home").getJSONObject("data")
                .getJSONObject("1").getJSONArray("promotion"));
        // The finally block resets the server, so the reversed seed does not reach later tests
        // even if an assertion fails.
        try {
            HomeTabFragment tab = openHome("清泉矿泉水");
            View page = newsPage(tab);
            String[] links = new String[3];
            int[] images = {R.id.recommend_promotion_onlyImg1, R.id.recommend_promotion_onlyImg2, R.id.recommend_promotion_onlyImg3};
            for (int i = 0; i < 3; i++) {
                page.findViewById(images[i]).performClick();
                // The greedy regex drops everything through the last ?, so a url ending in ?id=4
                // leaves id=4.
                links[i] = shadowOf(tab.getActivity()).getNextStartedActivity().getStringExtra("url").replaceAll(".*\\?", "");
            }
            // The order is id=4 first, then id=2 and id=3, which is not the reversed order the
            // seed now holds.
            assertEquals("[id=4, id=2, id=3]", java.util.Arrays.toString(links));
        } finally {
            TestServer.reset();
        }
    }
}
