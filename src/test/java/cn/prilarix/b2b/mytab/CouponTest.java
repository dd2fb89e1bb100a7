/*
 * Covers the coupon screen's two pages, the expired-coupon footer and code redemption against the
 * test server. Each page is a fragment, found through page only once it is added and has a view.
 * Because pages load asynchronously and may be recreated, every check waits for the page and then
 * its list. The failure test shows a page that failed to load keeping its empty view hidden and
 * loading again when its tab is shown.
 */
package cn.prilarix.b2b.mytab;

import static cn.prilarix.b2b.mytab.MyTabUi.items;
import static cn.prilarix.b2b.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.common.view.swipe.SwipeRecyclerView;
import cn.prilarix.b2b.ui.coupon.fragment.UnusedCouponFragment;
import cn.prilarix.b2b.ui.coupon.fragment.UsedCouponFragment;
import cn.prilarix.b2b.ui.coupon.ui.MyCouponActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Coupons (opened by the web page's back_coupons call): unused and used pages, expired list, redeeming a code. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    @Rule
    public final TestRule prefs = TestServer.fresh();

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.login();
    }

    /**
     * Returns null until a fragment of that type is added with a view, so callers check for null
     * inside their waits.
     */
    private static View page(MyCouponActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) return f.getView();
        }
        return null;
    }

    private static RecyclerView list(View page) {
        return ((SwipeRecyclerView) page.findViewById(R.id.coupon_swipeRecyclerView)).getRecyclerView();
    }

    @Test
    public void showsBothPagesAndTheExpiredOnes() {
        MyCouponActivity a = Robolectric.setupActivity(MyCouponActivity.class);
        // The reset state gives one unused coupon, and the used page shows its empty view.
        until(() -> page(a, UnusedCouponFragment.class) != null && items(list(page(a, UnusedCouponFragment.class))) == 1
                && page(a, UsedCouponFragment.class) != null
                && page(a, UsedCouponFragment.class).findViewById(R.id.common_empty).getVisibility() == View.VISIBLE);
        View unused = page(a, UnusedCouponFragment.class);
        RecyclerView.ViewHolder h = list(unused).findViewHolderForAdapterPosition(0);
        assertEquals("周末满减券", ((TextView) h.itemView.findViewById(R.id.coupon_item_left_name)).getText().toString());

        // The footer button loads the expired list and hides itself.
        unused.findViewById(R.id.coupon_footer_btnFailure).performClick();
        RecyclerView expired = (RecyclerView) unused.findViewById(R.id.coupon_footer_failureRecyclerView);
        until(() -> expired.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, unused.findViewById(R.id.coupon_footer_btnFailure).getVisibility());
    }

    @Test
    public void aPageWhoseLoadFailedLoadsWhenShownAgain() {
        TestServer.token(TestServer.PHONE); // the app's login goes stale: both pages' first loads fail
        MyCouponActivity a = Robolectric.setupActivity(MyCouponActivity.class);
        // One failure toast for each of the two pages.
        until(() -> ShadowToast.shownToastCount() == 2);
        // A failed load does not show the empty view.
        assertEquals(View.GONE, page(a, UsedCouponFragment.class).findViewById(R.id.common_empty).getVisibility());
        TestServer.login();
        // The tab strip is the first child of the tab layout; its children are the tabs in page
        // order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabLayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        until(() -> page(a, UsedCouponFragment.class).findViewById(R.id.common_empty).getVisibility() == View.VISIBLE);
        // The unused page has not retried yet; it only loads again when its own tab is shown.
        assertEquals(0, items(list(page(a, UnusedCouponFragment.class))));
        tabs.getChildAt(0).performClick();
        until(() -> items(list(page(a, UnusedCouponFragment.class))) == 1);
    }

    @Test
    public void redeemsACodeAndReloadsThePages() {
        MyCouponActivity a = Robolectric.setupActivity(MyCouponActivity.class);
        until(() -> page(a, UnusedCouponFragment.class) != null && items(list(page(a, UnusedCouponFragment.class))) == 1);
        // The title's custom button opens the redeem dialog.
        a.findViewById(R.id.common_view_back_custom).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.activation_dialog_confirm).performClick();
        // An empty code is refused at once with a toast, before any server call.
        assertEquals(a.getString(R.string.coupon_code_cannot_empty), ShadowToast.getTextOfLatestToast());

        TextView code = (TextView) d.findViewById(R.id.activation_dialog_edit);
        code.setText("NO-PE 9");
        // The field drops the dash and the space as text is set.
        assertEquals("NOPE9", code.getText().toString());
        d.findViewById(R.id.activation_dialog_confirm).performClick();
        // An unknown code gives the server's message, and the dialog stays open for another try.
        until(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.isShowing());

        code.setText("lh2024");
        d.findViewById(R.id.activation_dialog_confirm).performClick();
        // A valid code closes the dialog, adds a coupon on the server (three in all) and reloads
        // the unused page to two items.
        until(() -> !d.isShowing());
        assertEquals(a.getString(R.string.coupon_exchange_success), ShadowToast.getTextOfLatestToast());
        assertEquals(3, TestServer.state().tickets.get(TestServer.USER_ID).size());
        until(() -> page(a, UnusedCouponFragment.class) != null && items(list(page(a, UnusedCouponFragment.class))) == 2);
    }
}
