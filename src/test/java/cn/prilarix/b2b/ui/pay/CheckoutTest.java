/*
 * Robolectric tests for checkout and payment against the in-process TestServer: settling goods in
 * PayActivity, creating the order, the PaySelector cashier dialog and each pay way, the offline
 * transfer, group buy and the result screen. The server starts once per class, and each test
 * resets it and logs in again. cashier() settles the cart and submits, and payWith() then taps a
 * pay way's row and the pay button. The asserts check dialogs found through inDialog, intents
 * taken with next(), and orders, cards and files in the shared State st. The Alipay, WeChat and
 * UnionPay calls answer with a result the test sets beforehand.
 */
package cn.prilarix.b2b.ui.pay;

import org.junit.Rule;
import org.junit.rules.TestRule;
import static cn.prilarix.b2b.TestServer.until;
import static cn.prilarix.b2b.TestUi.click;
import static cn.prilarix.b2b.TestUi.inDialog;
import static cn.prilarix.b2b.TestUi.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.prilarix.b2b.MainActivity;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.struct.mylehu.myaddress.AddressListResponse;
import cn.prilarix.b2b.ui.address.ui.ManageAddressActivity;
import cn.prilarix.b2b.ui.order.ui.OrderListActivity;
import cn.prilarix.b2b.ui.pay.ui.GroupBuyPayActivity;
import cn.prilarix.b2b.ui.pay.ui.OffLinePayActivity;
import cn.prilarix.b2b.ui.pay.ui.PayActivity;
import cn.prilarix.b2b.ui.pay.ui.PayResultActivity;
import cn.prilarix.b2b.ui.pay.ui.PaySelector;
import cn.prilarix.b2b.ui.pay.ui.QQWalletCallbackActivity;
import cn.prilarix.b2b.wxapi.WXPayEntryActivity;
import me.iwf.photopicker.PhotoPickerActivity;
import shopserver.Paths;
import shopserver.State;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    @Rule
    public final TestRule fresh = TestServer.fresh();

    /**
     * Pay way ids in the order the cashier lists them. payWith maps an id to its row, so way 4 is
     * row 2 and way 7 is row 5, and the list must have exactly six rows.
     */
    private static final List<Integer> WAYS = Arrays.asList(1, 2, 4, 5, 6, 7);
    private final State st = TestServer.state();
    private String token;
    /**
     * The controller of the last PayActivity that settle() built, kept so tests can pause and
     * resume that activity.
     */
    private ActivityController<PayActivity> pay;

    /**
     * The server starts once for the class; setUp only resets it and logs in again.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.reset();
        token = TestServer.login();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the top-level order met last while iterating the server's orders. Orders with a
     * non-empty parentId (split children) are skipped, and the result is null when no top-level
     * order exists.
     */
    JSONObject lastOrder() {
        JSONObject last = null;
        for (JSONObject o : st.orders.values()) if (o.getString("parentId").isEmpty()) last = o;
        return last;
    }

    /** An unpaid order of 3 × 1001 (108.00), created as the settlement page would. */
    String order() {
        // Goods id 101 is sent with item 1001, as the settlement page sends them.
        JSONObject r = TestServer.call(Paths.orderCreate, "strToken", token, "addressId", "20001", "stores", JSON.parse(
                "[{storeId:'1',goodsGroup:[{goodsList:[{goodsId:'101',goodsItemId:'1001',quantity:3}]}]}]"));
        return r.getJSONObject("response").getString("orderCode");
    }

    PayActivity settle(Intent intent) {
        pay = Robolectric.buildActivity(PayActivity.class, intent).setup();
        PayActivity a = pay.get();
        // An empty total means the settlement answer has not rendered yet.
        until(() -> text(a, R.id.pay_total_price).length() > 0);
        return a;
    }

    PayActivity fromCart() {
        // Puts 2 × 1001 in the cart marked as selected; pay_source 1 makes the page settle the
        // cart.
        st.addToCart(TestServer.USER_ID, "1001", 2).put("isSelected", "1");
        return settle(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("pay_source", 1));
    }

    /** Settles the cart and submits: the order exists and the cashier lists the server's pay ways. */
    PayActivity cashier() {
        PayActivity a = fromCart();
        click(a.findViewById(R.id.pay_start));
        until(() -> {
            RecyclerView r = inDialog(R.id.common_pay_selector_recycler);
            // Both the adapter count and the laid-out children must reach six, because payWith
            // clicks child views.
            return r != null && r.getAdapter().getItemCount() == WAYS.size() && r.getChildCount() == WAYS.size();
        });
        return a;
    }

    /** The cashier as the order list opens it for an unpaid order (TYPE 2). */
    static Activity fromOrderList(String code) {
        // A bare Activity hosts the cashier, which is built from the TYPE 2 bundle with the order
        // code and the total of 108.
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle b = new Bundle();
        b.putInt("TYPE", 2);
        b.putString("orderCode", code);
        b.putDouble("totalPrice", 108);
        new PaySelector(orders, b);
        until(() -> inDialog(R.id.common_pay_selector_recycler) != null
                && ((RecyclerView) inDialog(R.id.common_pay_selector_recycler)).getChildCount() == WAYS.size());
        return orders;
    }

    /**
     * Registers a package with the shadow package manager, so the app finds that app installed.
     */
    static void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    static void payWith(int way) {
        RecyclerView r = inDialog(R.id.common_pay_selector_recycler);
        click(r.getChildAt(WAYS.indexOf(way)));
        click(inDialog(R.id.pay_start));
    }

    @Test
    public void settlesTheCartAndCreatesTheOrder() {
        // Adds 2 × 1041 from store 2 next to the 2 × 1001 from store 1 that fromCart adds.
        st.addToCart(TestServer.USER_ID, "1041", 2).put("isSelected", "1");
        PayActivity a = fromCart();
        assertEquals("测试店主", text(a, R.id.pay_recipient));
        assertTrue(text(a, R.id.pay_location).endsWith("幸福路1号"));
        // store 2: 89×2 with its 满100减10; store 1: 36×2, under 99 and so with freight
        assertEquals("-¥10", text(a, R.id.pay_special_offer_money));
        assertEquals("+¥10", text(a, R.id.pay_carriage_price));
        assertEquals("满99元包邮", text(a, R.id.pay_carriage_activity_txt));
        // The total is (89×2 − 10) + (36×2 + 10), that is 168 + 82 = 250.00.
        assertEquals("¥250.00", text(a, R.id.pay_total_price));
        RecyclerView stores = a.findViewById(R.id.pay_activity_recycler);
        assertEquals(2, stores.getAdapter().getItemCount());
        ((EditText) stores.getChildAt(0).findViewById(R.id.pay_list_leave_word)).setText("下午送货");
        pay.pause().resume(); // settles again; the store's message stays
        until(() -> !ShadowDialog.getLatestDialog().isShowing());

        click(a.findViewById(R.id.pay_invoice_need_layout));
        EditText invoice = a.findViewById(R.id.pay_invoice_title);
        // Sixty characters are typed, but the field keeps 50 and shows the max-50 toast.
        invoice.setText(new String(new char[60]).replace('\0', '票'));
        assertEquals(50, invoice.length());
        assertEquals(a.getString(R.string.input_max_50), ShadowToast.getTextOfLatestToast());

        click(a.findViewById(R.id.pay_start));
        until(() -> inDialog(R.id.common_pay_selector_recycler) != null && lastOrder() != null);
        JSONObject o = lastOrder();
        assertEquals(1, o.getIntValue("status"));
        assertEquals("250.00", o.getString("totalPrice"));
        assertEquals(50, o.getString("invoiceTitle").length());
        assertTrue(o.getString("buyMessage").contains("下午送货"));
        // The stored order has status 1, the 250.00 total, the capped title and the store's
        // message, with one child per store.
        assertEquals(2, o.getJSONArray("children").size());
        assertEquals("¥250.00", ((TextView) inDialog(R.id.pay_total_price)).getText().toString());
    }

    @Test
    public void buyNowWithZeroTotalGoesStraightToTheResult() {
        // A type-3 activity on store 1 with condition 0 takes 100 off any amount.
        JSONObject reduce = new JSONObject();
        reduce.put("activityType", "3");
        reduce.put("condition", "0");
        reduce.put("reduceValue", "100");
        st.stores.get("1").put("activity", reduce);
        PayActivity a = settle(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("pay_source", 2)
                .putExtra("storeId", "1").putExtra("goodsId", "101").putExtra("goodsItemId", "1001").putExtra("quantity", 2L));
        assertEquals("¥0.00", text(a, R.id.pay_total_price)); // 72 − 100 + 10 is shown as nothing to pay
        click(a.findViewById(R.id.pay_start));
        // With nothing to pay, no cashier opens: the order is stored at status 3 and the result
        // screen gets its code.
        until(a::isFinishing);
        Intent result = next(PayResultActivity.class);
        assertEquals(lastOrder().getString("orderCode"), result.getStringExtra("orderCode"));
        assertEquals(3, lastOrder().getIntValue("status"));
        assertEquals("0.00", lastOrder().getString("totalPrice"));
        assertEquals("2", lastOrder().getJSONArray("orderDetails").getJSONObject(0).getString("quantity"));
    }

    @Test
    public void withoutAddressAsksForOneAndSettlesWithThePickedOne() {
        List<JSONObject> addresses = st.addresses.get(TestServer.USER_ID);
        // Removing the user's only seeded address leaves checkout with none, so the hint shows and
        // paying asks for an address.
        JSONObject home = addresses.remove(0);
        PayActivity a = fromCart();
        assertEquals(View.VISIBLE, a.findViewById(R.id.pay_recipient_hint).getVisibility());
        click(a.findViewById(R.id.pay_start));
        assertEquals(a.getString(R.string.pay_lack_address_info), ((TextView) inDialog(R.id.custom_dialog_message)).getText().toString());
        click(inDialog(R.id.custom_dialog_positive));
        Intent pick = next(ManageAddressActivity.class);
        // The address screen opens in picking mode (type 1).
        assertEquals(1, pick.getIntExtra("AddressManageType", 0));

        // The address is added back with enable 0, and only its id is returned. The activity is
        // paused around receiveResult so the result arrives as it does on a real return.
        home.put("enable", 0);
        addresses.add(home);
        AddressListResponse.AddressItem item = new AddressListResponse.AddressItem();
        item.addressId = home.getString("addressId");
        pay.pause();
        shadowOf(a).receiveResult(pick, 101, new Intent().putExtra("addressItem", item));
        pay.resume();
        until(() -> text(a, R.id.pay_recipient).equals("测试店主"));
        assertEquals(View.GONE, a.findViewById(R.id.pay_recipient_hint).getVisibility());
        assertNotNull(st.address(TestServer.USER_ID, item.addressId));
    }

    @Test
    public void leavingAsksForConfirmation() {
        PayActivity a = fromCart();
        a.onBackPressed();
        // The positive button keeps the user on the page; only the negative one leaves.
        click(inDialog(R.id.custom_dialog_positive)); // keep paying
        assertTrue(!a.isFinishing());
        a.onBackPressed();
        click(inDialog(R.id.custom_dialog_negative));
        assertTrue(a.isFinishing());
    }

    @Test
    public void lenjoyCardPaysWithThePayPassword() {
        // Gives the user a card code; way 4 is the card payment, which needs the card number from
        // the user info before it asks for the password.
        st.users.get(TestServer.USER_ID).put("cardCode", "8800000001");
        PayActivity a = cashier();
        payWith(4);
        until(() -> inDialog(R.id.lenjoy_pay_password) != null); // card number from the user info first
        ((EditText) inDialog(R.id.lenjoy_pay_password)).setText("654321");
        click(inDialog(R.id.lenjoy_pay_ok));
        until(() -> inDialog(R.id.custom_dialog_message) != null);
        // A wrong password shows the server's message and leaves the order unpaid at status 1.
        assertEquals("支付密码错误", ((TextView) inDialog(R.id.custom_dialog_message)).getText().toString());
        assertEquals(1, lastOrder().getIntValue("status"));

        ((EditText) inDialog(R.id.lenjoy_pay_password)).setText("123456");
        click(inDialog(R.id.lenjoy_pay_ok));
        until(a::isFinishing);
        assertEquals(3, lastOrder().getIntValue("status"));
        // The card is debited 82.00 (36×2 + 10 freight). The result screen gets that amount and
        // pay_source 0.
        assertEquals("418.00", st.cards.get("8800000001").getString("cBalance")); // 36×2 + freight
        Intent result = next(PayResultActivity.class);
        assertEquals(82.0, result.getDoubleExtra("totalPrice", 0), 0.001);
        assertEquals(0, result.getIntExtra("pay_source", -1));
    }

    @Test
    public void alipayFromTheOrderListFailsUnpaidAndSucceedsPaid() {
        String code = order();
        Activity orders = fromOrderList(code);
        payWith(1);
        // With no preset result the Alipay call fails: an error toast shows and no result screen
        // starts.
        until(() -> orders.getString(R.string.pay_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(PayResultActivity.class));

        // The next PayTask result is set to "9000", and the same order is paid again through a new
        // cashier.
        PayTask.setNextResultStatus("9000");
        fromOrderList(code);
        payWith(1);
        Intent[] result = new Intent[1];
        until(() -> (result[0] = next(PayResultActivity.class)) != null);
        assertEquals(code, result[0].getStringExtra("orderCode"));
    }

    @Test
    public void payTappedBeforeThePayWaysArriveStartsNothing() {
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle b = new Bundle();
        b.putInt("TYPE", 2);
        b.putString("orderCode", order());
        b.putDouble("totalPrice", 108);
        new PaySelector(orders, b);
        // Pay is tapped before the pay ways arrive, so nothing starts and the order stays at 1.
        click(inDialog(R.id.pay_start));
        assertNull(shadowOf(orders).getNextStartedActivity());
        assertEquals(1, lastOrder().getIntValue("status"));
    }

    @Test
    public void weChatPaidComesBackToTheResult() {
        install("com.tencent.mm");
        // The app is marked as installed and the next WeChat pay answer is set to success (0).
        com.tencent.mm.opensdk.openapi.IWXAPI.setNextPayErrCode(0);
        PayActivity a = cashier();
        payWith(2);
        Intent[] back = new Intent[1];
        until(() -> (back[0] = next(WXPayEntryActivity.class)) != null);
        // Building the callback entry with WeChat's intent finishes both it and the pay page, then
        // opens the result for the new order.
        WXPayEntryActivity wxEntry = Robolectric.buildActivity(WXPayEntryActivity.class, back[0]).create().get();
        assertTrue(wxEntry.isFinishing() && a.isFinishing());
        assertEquals(lastOrder().getString("orderCode"), next(PayResultActivity.class).getStringExtra("orderCode"));
    }

    @Test
    public void unionPayUnpaidGoesToTheUnpaidOrders() {
        PayActivity a = cashier();
        payWith(6);
        Intent[] up = new Intent[1];
        until(() -> (up[0] = next(com.unionpay.UPPayActivity.class)) != null);
        // The UnionPay screen's own result is passed back to PayActivity. Unpaid, it opens the
        // order list on the unpaid tab (1), and the order stays at 1.
        Activity plugin = Robolectric.buildActivity(com.unionpay.UPPayActivity.class, up[0]).create().get();
        shadowOf(a).receiveResult(up[0], shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        until(a::isFinishing);
        assertEquals(1, next(OrderListActivity.class).getIntExtra("PageSelected", 0));
        assertEquals(1, lastOrder().getIntValue("status"));
    }

    @Test
    public void qqWalletUnpaidGoesToTheUnpaidOrders() {
        install("com.tencent.mobileqq");
        fromOrderList(order());
        payWith(5);
        Intent[] back = new Intent[1];
        until(() -> (back[0] = next(QQWalletCallbackActivity.class)) != null);
        // Creating the QQ wallet callback with no paid result opens the order list on the unpaid
        // tab.
        Robolectric.buildActivity(QQWalletCallbackActivity.class, back[0]).create();
        assertEquals(1, next(OrderListActivity.class).getIntExtra("PageSelected", 0));
    }

    @Test
    public void offlineTransferWaitsForReviewAndARejectedProofIsResubmitted() throws Exception {
        cashier();
        payWith(7);
        Intent start = next(OffLinePayActivity.class);
        String code = lastOrder().getString("orderCode");
        assertEquals(code, start.getStringExtra("orderCode"));
        OffLinePayActivity off = Robolectric.buildActivity(OffLinePayActivity.class, start).setup().get();
        // The countdown starts at 23:59:, inside the transfer window, and the remain text is the
        // first-time hint.
        until(() -> text(off, R.id.offline_pay_time_text).startsWith("23:59:"));
        assertEquals(off.getString(R.string.offline_pay_off_time), text(off, R.id.offline_pay_remain_text));

        click(off.findViewById(R.id.offline_pay_card_image));
        Intent picker = next(PhotoPickerActivity.class);
        // A real 40×30 JPEG in the cache dir serves as the transfer proof so that it can be
        // uploaded.
        File proof = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof.jpg");
        try (FileOutputStream out = new FileOutputStream(proof)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(off).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(proof.getPath()))));
        until(() -> st.files.size() == 1 && !ShadowDialog.getLatestDialog().isShowing()); // uploaded, loading gone
        ((EditText) off.findViewById(R.id.offline_pay_name_edit)).setText("张三");
        ((EditText) off.findViewById(R.id.offline_pay_card_edit)).setText("6222000011112222");
        click(off.findViewById(R.id.offline_pay_ok_btn));
        until(off::isFinishing);
        // Submitting with name and card moves the order to 20, awaiting review, and stores the
        // payer name.
        assertEquals(20, lastOrder().getIntValue("status"));
        assertEquals("张三", lastOrder().getJSONObject("offline").getString("payUserName"));

        // The server rejects the proof with a reason (status 21). Reopening with the same intent
        // shows the reason, the card number kept from before and the retry hint, and resubmitting
        // sets 20 again.
        TestServer.orderStatus(code, 21, "金额不符");
        OffLinePayActivity again = Robolectric.buildActivity(OffLinePayActivity.class, start).setup().get();
        until(() -> again.findViewById(R.id.offline_pay_fail_layout).getVisibility() == View.VISIBLE);
        assertEquals("金额不符", text(again, R.id.offline_pay_fail_text));
        assertEquals("6222000011112222", text(again, R.id.offline_pay_card_edit));
        assertEquals(again.getString(R.string.offline_pay_again_time), text(again, R.id.offline_pay_remain_text));
        click(again.findViewById(R.id.offline_pay_ok_btn));
        until(again::isFinishing);
        assertEquals(20, lastOrder().getIntValue("status"));
    }

    @Test
    public void offlineTransferWindowOverHidesTheSubmit() {
        // The order time is 25 hours (90,000,000 ms) back, so the window has closed: the submit
        // button is hidden and the time text shows the closed message.
        String orderTime = String.valueOf(System.currentTimeMillis() - 25 * 3600 * 1000L);
        OffLinePayActivity off = Robolectric.buildActivity(OffLinePayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OffLinePayActivity.class).putExtra("orderCode", order()).putExtra("orderTime", orderTime)).setup().get();
        until(() -> off.findViewById(R.id.offline_pay_ok_btn).getVisibility() == View.GONE);
        assertEquals(off.getString(R.string.offline_pay_time), text(off, R.id.offline_pay_time_text));
    }

    @Test
    public void groupBuyListsThePayTypesAndTakesThePickedAddress() {
        GroupBuyPayActivity g = Robolectric.buildActivity(GroupBuyPayActivity.class).setup().get();
        RecyclerView ways = g.findViewById(R.id.common_pay_selector_recycler);
        // The group-buy page lists the same six pay ways inline, not in a dialog.
        until(() -> ways.getAdapter().getItemCount() == WAYS.size());
        click(g.findViewById(R.id.recipient_layout));
        Intent pick = next(ManageAddressActivity.class);
        AddressListResponse.AddressItem item = new AddressListResponse.AddressItem();
        item.name = "李四";
        item.province = "北京";
        item.city = "北京市";
        item.area = "朝阳区";
        item.address = "幸福路2号";
        shadowOf(g).receiveResult(pick, 101, new Intent().putExtra("addressItem", item));
        assertEquals("李四", text(g, R.id.pay_recipient));
        // The picked address is joined from province, city, area and street with no spaces.
        assertEquals("北京北京市朝阳区幸福路2号", text(g, R.id.pay_location));
    }

    @Test
    public void resultButtonsRouteByPaySource() {
        // No pay_source is given, so the default route applies; the 12.5 total is shown as is,
        // without two decimals.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class).putExtra("totalPrice", 12.5).putExtra("orderCode", "X");
        PayResultActivity r = Robolectric.buildActivity(PayResultActivity.class, start).setup().get();
        assertEquals("¥12.5", text(r, R.id.pay_result_money));
        click(r.findViewById(R.id.pay_result_order_detail));
        // The default order-detail button opens the order list on tab 2, and the home button opens
        // MainActivity and finishes.
        assertEquals(2, next(OrderListActivity.class).getIntExtra("PageSelected", 0));
        click(r.findViewById(R.id.pay_back_home));
        assertNotNull(next(MainActivity.class));
        assertTrue(r.isFinishing());

        // putExtra changes the same intent. With pay_source 1 the text changes, and the order
        // button opens MainActivity on tab 3.
        PayResultActivity member = Robolectric.buildActivity(PayResultActivity.class, start.putExtra("pay_source", 1)).setup().get();
        assertEquals(member.getString(R.string.member_pay_result), text(member, R.id.pay_result_text));
        click(member.findViewById(R.id.pay_result_order_detail));
        assertEquals(3, next(MainActivity.class).getIntExtra("tab_index", 0));
        assertTrue(member.isFinishing());
    }
}
