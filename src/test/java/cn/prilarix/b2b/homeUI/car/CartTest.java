/*
 * Exercises ShoppingCartListActivity against the cart state kept by TestServer. Each test logs in
 * (or not), fills the cart through State.addToCart and opens the activity. It then waits until the
 * server state and the shown texts agree. The cart fragment shows one child page at a time (not
 * logged in, no network, empty, or the list), which page() finds and id() and text() search.
 * Prices follow from the seeded goods, as the totals below work out: item 1001 costs 36.00, 1041
 * costs 89.00 and 1031 costs 43.00.
 */
package cn.prilarix.b2b.homeUI.car;

import org.junit.Rule;
import org.junit.rules.TestRule;
import static android.os.Looper.getMainLooper;
import static cn.prilarix.b2b.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.homeUI.car.ui.CartEmptyFragment;
import cn.prilarix.b2b.homeUI.car.ui.CartListFragment2;
import cn.prilarix.b2b.homeUI.car.ui.NoLoginCartFragment;
import cn.prilarix.b2b.homeUI.car.ui.NoNetCartFragment;
import cn.prilarix.b2b.homeUI.car.ui.ShoppingCartListActivity;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;
import cn.prilarix.b2b.ui.web.CustomWebActivity;
import shopserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Rule
    public final TestRule fresh = TestServer.fresh();

    private static final String UID = TestServer.USER_ID;
    private ActivityController<ShoppingCartListActivity> controller;

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.reset();
        // A static flag; resetting it keeps edit mode left on by an earlier test from changing the
        // buttons and checkboxes this test expects.
        CartListFragment2.isEditMode = false;
    }

    private State st() {
        return TestServer.state();
    }

    private ShoppingCartListActivity open() {
        // The controller is kept so that tests can pause and resume the page, which makes the cart
        // pick its page and load again.
        controller = Robolectric.buildActivity(ShoppingCartListActivity.class, new Intent()).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Runs the main-looper work due within the next 50 ms of Robolectric's clock, which covers
        // the UI updates posted by setup or a click.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The one child page of the cart that is shown. */
    private Fragment page() {
        // The activity's first fragment is the cart, and its child fragments are the alternative
        // pages; more than one visible page fails the test.
        Fragment cart = controller.get().getSupportFragmentManager().getFragments().get(0);
        Fragment shown = null;
        for (Fragment f : cart.getChildFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                assertTrue("one page at a time", shown == null);
                shown = f;
            }
        }
        return shown;
    }

    /**
     * Collects the visible TextViews whose whole text equals text. Hidden subtrees are skipped, so
     * an empty result means the text is not on screen.
     */
    private static List<TextView> texts(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), text, out);
        return out;
    }

    private List<TextView> shown(String text) {
        // Searches the whole window, so rows, store headers and the bottom bar are all included.
        return texts(controller.get().getWindow().getDecorView(), text, new ArrayList<>());
    }

    private View id(int id) {
        return page().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) id(id)).getText().toString();
    }

    private void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        texts(d.getWindow().getDecorView(), text, new ArrayList<>()).get(0).performClick();
    }

    private JSONObject line(String goodsItemId) {
        // Returns the server's cart line for the item, or null once that line has been deleted.
        for (JSONObject l : st().cart(UID)) if (l.getString("goodsItemId").equals(goodsItemId)) return l;
        return null;
    }

    @Test
    public void showsThePageForTheState() {
        AppApplication.clearLoginInfo();
        open();
        assertTrue(page() instanceof NoLoginCartFragment);
        assertEquals("standalone cart has a back button", View.VISIBLE, id(cn.prilarix.b2b.R.id.shopping_cart_no_login_back_image).getVisibility());
        id(cn.prilarix.b2b.R.id.shopping_cart_none_login_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        TestServer.login();
        // The active network info is saved before it is cleared and is restored below, so that the
        // retry button can load the cart again.
        ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Pausing and resuming makes the cart check login and network again and choose its page.
        controller.pause().resume();
        idle();
        assertTrue(page() instanceof NoNetCartFragment);

        // An entry for item 1051 in the server's history for this user is what makes 抽纸 appear on
        // the empty-cart page.
        st().history.computeIfAbsent(UID, k -> new java.util.LinkedHashSet<>()).add("1051");
        shadowOf(cm).setActiveNetworkInfo(net);
        id(cn.prilarix.b2b.R.id.shopping_cart_nonet_detail_empty_button).performClick();
        until(() -> page() instanceof CartEmptyFragment && !shown("抽纸").isEmpty());

        st().addToCart(UID, "1001", 2);
        st().addToCart(UID, "1041", 1);
        controller.pause().resume();
        until(() -> page() instanceof CartListFragment2 && !shown("洁丽洗衣液").isEmpty());
        assertFalse(shown("乐购自营店").isEmpty());
        assertFalse(shown("优选批发店").isEmpty());
        assertFalse(shown("清泉矿泉水").isEmpty());
        // 161.00 is 2 × 36.00 for item 1001 plus 89.00 for item 1041; ¥89.00 is the price shown on
        // the 1041 line.
        assertEquals("161.00", text(cn.prilarix.b2b.R.id.shopping_cart_total_price));
        assertFalse(shown("¥89.00").isEmpty());

        // Audit state 0 hides prices: no ¥ amounts are shown, a notice takes the total's place and
        // the total's label is hidden.
        AppApplication.getInstance().setAuditState(0);
        controller.pause().resume();
        until(() -> shown("¥89.00").isEmpty());
        assertEquals("审核通过后查看价格", text(cn.prilarix.b2b.R.id.shopping_cart_total_price));
        assertEquals(View.GONE, id(cn.prilarix.b2b.R.id.shopping_cart_total_price_txt).getVisibility());
    }

    /** The row of the item with that name (the view holding its controls). */
    private View row(String name) {
        // Climbs from the name's TextView until a view holds the check layout. Because
        // findViewById also matches the view itself, the first such ancestor is the row's
        // container.
        View v = shown(name).get(0);
        while (v.findViewById(cn.prilarix.b2b.R.id.shopping_cart_item_check_layout) == null) v = (View) v.getParent();
        return v;
    }

    private void waitFor(BooleanSupplier serverState, String shownText) {
        // Waits for the server's state and the screen together, so each click is checked both
        // where it is stored and where it shows.
        until(() -> serverState.getAsBoolean() && !shown(shownText).isEmpty());
    }

    @Test
    public void editsTheCart() {
        TestServer.login();
        st().addToCart(UID, "1001", 2);
        st().addToCart(UID, "1041", 1);
        st().addToCart(UID, "1031", 2);
        open();
        until(() -> !shown("奶香饼干").isEmpty());
        // 247.00 adds two of item 1031 at 43.00 (86.00) to the 161.00 above. Unchecking item 1001
        // takes off 72.00, giving 175.00.
        assertEquals("247.00", text(cn.prilarix.b2b.R.id.shopping_cart_total_price));

        row("清泉矿泉水").findViewById(cn.prilarix.b2b.R.id.shopping_cart_item_check_layout).performClick();
        until(() -> "0".equals(line("1001").getString("isSelected")) && "175.00".equals(text(cn.prilarix.b2b.R.id.shopping_cart_total_price)));
        assertFalse(((android.widget.CheckBox) id(cn.prilarix.b2b.R.id.shopping_cart_all_check)).isChecked());

        row("奶香饼干").findViewById(cn.prilarix.b2b.R.id.shopping_cart_item_num_add).performClick();
        // Plus takes item 1031 from 2 to 4, a step of two.
        waitFor(() -> line("1031").getLongValue("quantity") == 4, "4");

        ((TextView) row("洁丽洗衣液").findViewById(cn.prilarix.b2b.R.id.shopping_cart_item_num_text)).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(cn.prilarix.b2b.R.id.shopping_cart_good_list_adpater_num)).setText("500");
        clickInDialog("确定");
        // Typing 500 is capped at 60, and a toast names the cap.
        waitFor(() -> line("1041").getLongValue("quantity") == 60, "60");
        assertEquals("最多购买60件", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Edit mode turns the settle button into move-to-favourites, which acts on the checked
        // lines only: items 1041 and 1031, not the unchecked 1001.
        id(cn.prilarix.b2b.R.id.shopping_cart_edit_alone_text).performClick();
        assertEquals("移入收藏", text(cn.prilarix.b2b.R.id.shopping_cart_addfavo_or_account_text));
        id(cn.prilarix.b2b.R.id.shopping_cart_addfavo_or_account_text).performClick();
        until(() -> st().favourites(UID).contains("1041") && st().favourites(UID).contains("1031"));
        assertFalse(st().favourites(UID).contains("1001"));

        id(cn.prilarix.b2b.R.id.shopping_cart_delete_favo_text).performClick();
        // Delete also acts on the checked lines once confirmed, which leaves item 1001 alone in
        // the cart.
        clickInDialog("删除");
        until(() -> st().cart(UID).size() == 1 && shown("奶香饼干").isEmpty());
        assertNotNull(line("1001"));

        // Pausing alone must reset the edit button and the settle button to their normal texts.
        controller.pause();
        assertEquals("leaving the cart ends edit mode", "编辑", text(cn.prilarix.b2b.R.id.shopping_cart_edit_alone_text));
        assertEquals("结算", text(cn.prilarix.b2b.R.id.shopping_cart_addfavo_or_account_text));
    }

    @Test
    public void promotionHeaderShowsItsRuleAndOpensItsPage() throws Exception {
        TestServer.login();
        st().addToCart(UID, "1001", 1);
        st().addToCart(UID, "1041", 1);
        open();
        // The header shows what is missing: 100 − 89.00 for item 1041 leaves 11 for the
        // 100-minus-10 rule. The other store's goods are marked as taking part in no activity.
        until(() -> !shown("还差11元，商品满100元减10元").isEmpty());
        assertFalse(shown("以上商品没有参加活动").isEmpty());
        TextView more = shown("去凑单").get(0);
        ((View) more.getParent()).performClick();
        Intent web = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CustomWebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        assertTrue(url, url.endsWith("&activityId=9&storeActivityId=1"));
        // The URL is actually fetched, so the server must serve the page for that activity.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("满减活动"));
        }

        row("洁丽洗衣液").findViewById(cn.prilarix.b2b.R.id.shopping_cart_item_num_add).performClick();
        until(() -> !shown("已购满100元，已减10元").isEmpty());
        // Two of item 1041 make 178.00, which passes 100, so 10 comes off: 36.00 + 178.00 − 10 =
        // 204.00.
        assertEquals("204.00", text(cn.prilarix.b2b.R.id.shopping_cart_total_price));

        // Store 1 now gets a gift rule with a threshold of 50; its 36.00 of item 1001 is 14 short.
        st().stores.get("1").put("activity", JSONObject.parseObject(
                "{activityId:'7',activityType:'4',activityRule:'1',condition:'50',reduceValue:'0',detailId:'2',gift:[{giftName:'抽纸'}]}"));
        controller.pause().resume();
        until(() -> !shown("还差14元，获赠抽纸\u52b5").isEmpty());
        ((View) shown("去凑单").get(0).getParent()).performClick();
        url = shadowOf(controller.get()).getNextStartedActivity().getStringExtra("url");
        // A gift activity links to a different page, activitydonate, which carries its own ids.
        assertTrue(url, url.contains("activitydonate") && url.endsWith("&activityId=7&storeActivityId=2"));
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("满赠活动"));
        }
    }

    /**
     * Types a quantity into the dialog opened by tapping the row's number, then confirms it.
     */
    private void type(String name, String qty) {
        ((TextView) row(name).findViewById(cn.prilarix.b2b.R.id.shopping_cart_item_num_text)).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(cn.prilarix.b2b.R.id.shopping_cart_good_list_adpater_num)).setText(qty);
        clickInDialog("确定");
    }

    @Test
    public void quantitiesKeepStartNumberStepAndStock() {
        TestServer.login();
        st().addToCart(UID, "1031", 2);
        st().addToCart(UID, "1022", 10);
        st().addToCart(UID, "1061", 1);
        open();
        until(() -> !shown("压榨花生油").isEmpty());
        // Item 1031 sits at its start number 2, so minus is off. Ten of item 1022 is its whole
        // stock, so plus is off.
        assertFalse("at the start number", row("奶香饼干").findViewById(cn.prilarix.b2b.R.id.shopping_cart_item_num_minus).isEnabled());
        assertFalse("at the stock", row("鲜榨橙汁").findViewById(cn.prilarix.b2b.R.id.shopping_cart_item_num_add).isEnabled());
        View off = row("压榨花生油");
        assertEquals(View.VISIBLE, off.findViewById(cn.prilarix.b2b.R.id.shopping_cart_item_shop_image_not_available).getVisibility());
        assertEquals(View.INVISIBLE, off.findViewById(cn.prilarix.b2b.R.id.shopping_cart_item_num_layout).getVisibility());
        assertEquals(View.INVISIBLE, off.findViewById(cn.prilarix.b2b.R.id.shopping_cart_item_check_layout).getVisibility());
        // 1496.00 is 86.00 for two of item 1031 plus ten of item 1022; the off-shelf item 1061
        // adds nothing.
        assertEquals("off-shelf goods count for nothing", "1496.00", text(cn.prilarix.b2b.R.id.shopping_cart_total_price));

        type("奶香饼干", "0");
        // A quantity of 0 is refused with a toast, and nothing changes.
        assertEquals("购买数量不能为0", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type("奶香饼干", "7");
        // Typing 7 comes down to 6, a multiple of the step of 2. Typing 1 rises to the start
        // number 2, with a toast.
        waitFor(() -> line("1031").getLongValue("quantity") == 6, "6");
        type("奶香饼干", "1");
        waitFor(() -> line("1031").getLongValue("quantity") == 2, "2");
        assertEquals("最少购买2件", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        id(cn.prilarix.b2b.R.id.shopping_cart_edit_alone_text).performClick();
        idle();
        // Off-shelf lines hide their checkbox in normal mode but show it in edit mode.
        assertEquals("edit mode can check off-shelf goods", View.VISIBLE,
                row("压榨花生油").findViewById(cn.prilarix.b2b.R.id.shopping_cart_item_check_layout).getVisibility());
    }

    @Test
    public void aPurchaseLimitCapsTheQuantity() {
        TestServer.login();
        st().addToCart(UID, "1002", 3);
        open();
        TestServer.until(() -> !shown("清泉矿泉水").isEmpty());
        assertTrue(row("清泉矿泉水").findViewById(cn.prilarix.b2b.R.id.shopping_cart_item_num_add).isEnabled());
        type("清泉矿泉水", "9");
        // Item 1002 has a purchase limit of 5: typing 9 stores 5, shows a toast and turns plus
        // off.
        TestServer.until(() -> line("1002").getLongValue("quantity") == 5 && !shown("5").isEmpty());
        assertEquals("已达最大购买数量", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse("at the limit", row("清泉矿泉水").findViewById(cn.prilarix.b2b.R.id.shopping_cart_item_num_add).isEnabled());
    }

    @Test
    public void selectsAllAndByStore() {
        TestServer.login();
        st().addToCart(UID, "1001", 1);
        st().addToCart(UID, "1041", 1);
        open();
        until(() -> !shown("洁丽洗衣液").isEmpty());
        assertTrue(((android.widget.CheckBox) id(cn.prilarix.b2b.R.id.shopping_cart_all_check)).isChecked());
        // All lines start checked. The bottom all-check unchecks every line on the server, which
        // leaves a total of 0.00.
        id(cn.prilarix.b2b.R.id.shopping_cart_all_check_layout).performClick();
        until(() -> "0.00".equals(text(cn.prilarix.b2b.R.id.shopping_cart_total_price)));
        for (JSONObject l : st().cart(UID)) assertEquals("0", l.getString("isSelected"));

        View store = shown("优选批发店").get(0);
        ((View) store.getParent()).performClick();
        until(() -> "89.00".equals(text(cn.prilarix.b2b.R.id.shopping_cart_total_price)));
        assertEquals("1", line("1041").getString("isSelected"));
        assertEquals("0", line("1001").getString("isSelected"));
    }

    @Test
    public void settlingNeedsAnApprovedStoreAndAnAddress() {
        TestServer.login();
        st().addToCart(UID, "1001", 1);
        open();
        until(() -> !shown("清泉矿泉水").isEmpty());
        // Audit state 0 blocks settling with a dialog, and no activity is started.
        AppApplication.getInstance().setAuditState(0);
        id(cn.prilarix.b2b.R.id.shopping_cart_addfavo_or_account_text).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());

        AppApplication.getInstance().setAuditState(1);
        // The server's address list is emptied in place and later refilled from a copy, because
        // the server reads that same list.
        List<JSONObject> saved = new ArrayList<>(st().addresses(UID));
        st().addresses(UID).clear();
        id(cn.prilarix.b2b.R.id.shopping_cart_addfavo_or_account_text).performClick();
        until(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent edit = shadowOf(controller.get()).getNextStartedActivity();
        // With no address, settling first opens the address editor with AddressEditorType 1.
        assertEquals(cn.prilarix.b2b.ui.address.ui.EditorAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("AddressEditorType", 0));

        st().addresses(UID).addAll(saved);
        id(cn.prilarix.b2b.R.id.shopping_cart_addfavo_or_account_text).performClick();
        until(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent pay = shadowOf(controller.get()).getNextStartedActivity();
        // With an approved store and an address, settling opens PayActivity with pay_source 1.
        assertEquals(cn.prilarix.b2b.ui.pay.ui.PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("pay_source", 0));
    }
}
