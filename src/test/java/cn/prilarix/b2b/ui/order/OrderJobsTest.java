/*
 * Robolectric tests that drive the order screens against the in-process TestServer and check both
 * the views and the server's stored state: the order list, order details, logistics, returns,
 * evaluation and split orders. Each test first creates orders through the order-create call in
 * order(), which can also move them to a later status. It then builds an activity and waits with
 * until() for the server's answers to render. Last, it clicks views and compares them with
 * server(code) or TestServer.state(). texts() finds visible labels by their exact text, page()
 * reaches a list tab's view, and confirm() accepts the latest confirmation dialog.
 */
package cn.prilarix.b2b.ui.order;

import org.junit.Rule;
import org.junit.rules.TestRule;
import static cn.prilarix.b2b.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.common.view.swipe.SwipeRecyclerView;
import cn.prilarix.b2b.ui.logistics.ui.LogisticsInformationActivity;
import cn.prilarix.b2b.ui.order.returngood.ui.ReturnGoodsListActivity;
import cn.prilarix.b2b.ui.order.ui.OrderDetailsActivity;
import cn.prilarix.b2b.ui.orderevaluate.ui.EvaluateActivity;
import cn.prilarix.b2b.ui.returngood.ui.ReturnGoodsDetailsActivity;
import cn.prilarix.b2b.ui.returngood.ui.ReturnGoodsRequestActivity;
import cn.prilarix.b2b.ui.order.ui.OrderListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Paths;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    @Rule
    public final TestRule fresh = TestServer.fresh();

    /**
     * Session token from login() in setUp; order() sends it as strToken so that every created
     * order belongs to the test user.
     */
    private String token;

    @Before
    public void setUp() {
        // The server is reset and then logged in to before each test, so each test starts from the
        // same seeded state with a token issued after the reset.
        TestServer.start();
        TestServer.reset();
        token = TestServer.login();
    }

    /** An order of the test user as checkout creates it (status 1), then moved on by the seller to the status. */
    static String order(String token, String sku, int status) {
        // Each order holds 2 units of the given sku from store 1 with a buyer message. The "x2"
        // rows, the stock + 2 check and the two-unit cart line in the tests below all depend on
        // this quantity.
        JSONObject r = TestServer.call(Paths.orderCreate, "strToken", token, "addressId", "20001", "stores",
                JSON.parseArray("[{storeId:'1',buyMessage:'请尽快发货',goodsGroup:[{goodsList:[{goodsItemId:'" + sku + "',quantity:2}]}]}]"));
        String code = r.getJSONObject("response").getString("orderCode");
        // The status is reached in steps: 1 creates only, 3 or more pays, 4 or more also ships
        // with the waybill "SF"+code, and above 4 the status is then set directly. For example,
        // order(token, "1001", 6) pays, ships and sets status 6. A status of 2 passes none of the
        // checks and stays at 1.
        if (status >= 3) TestServer.paid(code, 1);
        if (status >= 4) TestServer.ship(code, "sf", "SF" + code);
        if (status > 4) TestServer.orderStatus(code, status, null);
        return code;
    }

    /**
     * Returns the server-side order JSON for a code, which lets assertions compare the screen with
     * what the server stored (status, totalPrice, delFlag, children).
     */
    static JSONObject server(String code) {
        return TestServer.state().orders.get(code);
    }

    /**
     * Walks the view tree depth-first and collects each TextView whose text equals the given text
     * exactly and which isShown(), so hidden labels never match. The matches come back in tree
     * order, and the list is empty when nothing matches.
     */
    static List<TextView> texts(View v, String text) {
        List<TextView> out = new ArrayList<>();
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i), text));
        return out;
    }

    /**
     * Takes the fragment that the pager's FragmentPagerAdapter returns for the tab position and
     * returns that fragment's root view. Tests search this view for the tab's order rows.
     */
    static View page(OrderListActivity a, int tab) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.mylehu_orderlist_viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /**
     * Accepts the dialog shown last by clicking its positive button; it is called after each
     * action that asks for confirmation.
     */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.custom_dialog_positive).performClick();
    }

    @Test
    public void orderListTabsShowTheirOrdersAndButtons() throws Exception {
        // One unpaid order (status 1) for tab 1 and one paid order (status 3) for tab 2.
        String toPay = order(token, "1001", 1);
        order(token, "1002", 3);
        final OrderListActivity a;
        // the next tab is picked before the first tab's orders arrive (the server answers once
        // the lock is let go); each tab gets its own
        synchronized (TestServer.state()) {
            // Opens the list on tab 1, then switches the pager to tab 2 while the server is still
            // held by the lock.
            a = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("PageSelected", 1)).setup().get();
            ((ViewPager) a.findViewById(R.id.mylehu_orderlist_viewPager)).setCurrentItem(2);
        }
        // Both tabs must render their own order, and each label has to show up in its own tab.
        until(() -> !texts(page(a, 1), "等待付款").isEmpty() && !texts(page(a, 2), "等待发货").isEmpty());
        // The paid order must not leak into the unpaid tab, so each tab is filtered separately.
        assertTrue(texts(page(a, 1), "等待发货").isEmpty());
        // pay opens the cashier for the order
        texts(page(a, 1), "去付款").get(0).performClick();
        Dialog cashier = ShadowDialog.getLatestDialog();
        assertTrue(cashier.isShowing());
        // The cashier shows the price as "¥" followed by the server's totalPrice string, with no
        // reformatting.
        assertEquals("¥" + server(toPay).getString("totalPrice"), ((TextView) cashier.findViewById(R.id.pay_total_price)).getText().toString());
        cashier.dismiss();
        // The paid order in tab 2 offers one contact-support button, which matches status 3 in the
        // status rules.
        assertEquals(1, texts(page(a, 2), "联系客服").size());
        // a goods row opens the order's details
        ((View) texts(page(a, 1), "x2").get(0).getParent()).performClick();
        // The parent of the "x2" quantity label is the goods row, and tapping it must start
        // OrderDetailsActivity with the order code.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(toPay, next.getStringExtra("order_details_key"));
    }

    @Test
    public void cancelThenDeleteFromTheList() throws Exception {
        String code = order(token, "1001", 1);
        // The stock is read after the order exists, so the + 2 below means cancelling returns
        // exactly the two units ordered.
        long stock = TestServer.state().skus.get("1001").getLongValue("goodsItemStock");
        final OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra("PageSelected", 0)).setup().get();
        until(() -> !texts(page(a, 0), "取消订单").isEmpty());
        texts(page(a, 0), "取消订单").get(0).performClick();
        confirm();
        until(() -> !texts(page(a, 0), "已取消").isEmpty());
        // Cancelling moves the order to status 7, and the row then shows 已取消 with a delete button.
        assertEquals(7, server(code).getIntValue("status"));
        assertEquals(stock + 2, TestServer.state().skus.get("1001").getLongValue("goodsItemStock"));
        texts(page(a, 0), "删除订单").get(0).performClick();
        confirm();
        // Deleting sets the server's delFlag to "1" and removes the row from tab 0; the toast is
        // checked only after both have happened.
        until(() -> "1".equals(server(code).getString("delFlag")) && texts(page(a, 0), "已取消").isEmpty());
        assertEquals(a.getString(R.string.order_delete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowTheOrderAndConfirmReceipt() throws Exception {
        // Status 4 means paid and shipped with the waybill "SF"+code, so the details show the
        // waybill and the confirm-receipt button.
        String code = order(token, "1001", 4);
        Activity a = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("order_details_key", code)).setup().get();
        until(() -> !texts(a.getWindow().getDecorView(), "等待收货").isEmpty());
        View root = a.getWindow().getDecorView();
        assertEquals("测试店主", ((TextView) a.findViewById(R.id.mylehu_order_details_name)).getText().toString());
        // The name and address come from the seeded address 20001 used by order(), and the buyer
        // message is the one order() sent.
        assertEquals("北京 北京市 朝阳区 三环以内 幸福路1号", ((TextView) a.findViewById(R.id.mylehu_order_details_address)).getText().toString());
        assertEquals("运单号：SF" + code, ((TextView) a.findViewById(R.id.mylehu_order_details_logistics_text)).getText().toString());
        assertEquals("请尽快发货", ((TextView) a.findViewById(R.id.mylehu_order_details_invoice_note)).getText().toString());
        assertEquals("¥" + server(code).getString("totalPrice"), ((TextView) a.findViewById(R.id.mylehu_order_details_actual_pay)).getText().toString());
        assertEquals(1, texts(root, "x2").size());
        // The copy button puts the bare order code on the system clipboard.
        a.findViewById(R.id.mylehu_order_details_copy_order_num).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
        a.findViewById(R.id.mylehu_order_details_logistics).performClick();
        // The logistics row starts an activity that carries the waybill in the "number" extra.
        assertEquals("SF" + code, shadowOf(a).getNextStartedActivity().getStringExtra("number"));
        texts(root, "确认收货").get(0).performClick();
        confirm();
        // Confirming receipt moves the order to status 5, and the screen changes to awaiting
        // evaluation.
        until(() -> !texts(a.getWindow().getDecorView(), "等待评价").isEmpty());
        assertEquals(5, server(code).getIntValue("status"));
    }

    @Test
    public void buyAgainPutsTheGoodsInTheCartAndOpensIt() throws Exception {
        // A completed order (status 6) offers buy-again, which puts its goods back into the cart.
        String code = order(token, "1002", 6);
        Activity a = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("order_details_key", code)).setup().get();
        until(() -> !texts(a.getWindow().getDecorView(), "再次购买").isEmpty());
        texts(a.getWindow().getDecorView(), "再次购买").get(0).performClick();
        confirm();
        // peekNextStartedActivity does not consume the intent, so the assertion on the next line
        // can still take it with getNextStartedActivity.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("ShoppingCartListActivity"));
        JSONObject line = TestServer.state().cart(TestServer.USER_ID).get(0);
        assertEquals("1002", line.getString("goodsItemId"));
        // The cart line repeats the ordered quantity of 2.
        assertEquals(2, line.getIntValue("quantity"));
    }

    @Test
    public void logisticsShowTheTraceOrTheCarrierSite() throws Exception {
        String code = order(token, "1001", 4);
        // The shipped order's waybill with carrier code "sf" has one trace node on the server, and
        // its company name is shown in Chinese.
        Activity a = Robolectric.buildActivity(LogisticsInformationActivity.class,
                new Intent().putExtra("company", "sf").putExtra("number", "SF" + code)).setup().get();
        ListView list = (ListView) a.findViewById(R.id.logistics_list);
        until(() -> list.getAdapter().getCount() == 1);
        assertEquals("顺丰速运", ((TextView) a.findViewById(R.id.logistics_company)).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        // One row is built straight from the adapter to check the node text and its connector
        // line.
        assertTrue(((TextView) row.findViewById(R.id.logistics_detail)).getText().toString().contains("卖家已发货"));
        assertEquals("a sole node has no line below it", View.GONE, row.findViewById(R.id.logistics_view3).getVisibility());
        a.findViewById(R.id.logistics_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF" + code, cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Carrier "yto" with number "YT1" has no trace, so the screen falls back to the carrier's
        // site. The link ends in nu= followed by the waybill, and tapping it opens that URL.
        Activity none = Robolectric.buildActivity(LogisticsInformationActivity.class,
                new Intent().putExtra("company", "yto").putExtra("number", "YT1")).setup().get();
        TextView url = (TextView) none.findViewById(R.id.logistics_empty_url);
        until(() -> url.getText().length() > 0);
        assertTrue(url.getText().toString().endsWith("nu=YT1"));
        url.performClick();
        assertTrue(shadowOf(none).getNextStartedActivity().getDataString().endsWith("nu=YT1"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.logistics_website_title).getVisibility());
        assertEquals("圆通速递", ((TextView) none.findViewById(R.id.logistics_company)).getText().toString());
    }

    @Test
    public void returnRequestListsTheOrderInAfterSalesWhoseButtonCallsTheHotline() throws Exception {
        // Status 6 offers the return request on the details screen.
        String code = order(token, "1001", 6);
        Activity d = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("order_details_key", code)).setup().get();
        until(() -> !texts(d.getWindow().getDecorView(), "申请退货").isEmpty());
        texts(d.getWindow().getDecorView(), "申请退货").get(0).performClick();
        confirm();
        until(() -> !texts(d.getWindow().getDecorView(), "退货处理中").isEmpty());
        // After the request the server holds status 11, which is the return-in-progress state.
        assertEquals(11, server(code).getIntValue("status"));

        // Opens the returns list on tab 5; getStatusCode(5) in OrderStatusRulesTest maps that
        // position to "105".
        ReturnGoodsListActivity a = Robolectric.buildActivity(ReturnGoodsListActivity.class,
                new Intent().putExtra("PageSelected", 5)).setup().get();
        until(() -> !texts(a.getWindow().getDecorView(), "退货处理中").isEmpty());
        texts(a.getWindow().getDecorView(), "售后服务").get(0).performClick();
        // the hotline comes from the server, then the call permission is asked for
        until(() -> shadowOf(a).getLastRequestedPermission() != null);
        // Robolectric records the permission request as a started activity with this action, so it
        // is taken off the queue before the call intent is read.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        String[] perms = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CALL_PHONE, perms[0]);
        // The permission is granted and the result is delivered with 0 (PERMISSION_GRANTED), which
        // makes the activity place the call to the hotline from the server's seed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, perms, new int[]{0});
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + TestServer.state().seed.getString("hotLine"), call.getDataString());
        assertNull("one call for one tap", shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void evaluationNeedsTextThenUploadsPhotosAndStoresTheReview() throws Exception {
        // Status 5 offers the evaluate button, whose intent is used to build EvaluateActivity
        // directly.
        String code = order(token, "1001", 5);
        Activity d = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("order_details_key", code)).setup().get();
        until(() -> !texts(d.getWindow().getDecorView(), "立刻评价").isEmpty());
        texts(d.getWindow().getDecorView(), "立刻评价").get(0).performClick();
        Activity a = Robolectric.buildActivity(EvaluateActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        View publish = a.findViewById(R.id.common_view_back_custom);
        publish.performClick();
        // Publishing without review text is refused with a toast before anything is sent.
        assertEquals(a.getString(R.string.evaluate_content_isempty), ShadowToast.getTextOfLatestToast());

        RecyclerView list = (RecyclerView) a.findViewById(R.id.commodity_evaluate_recyclerview);
        // Idling the main looper lets the RecyclerView lay out its rows, so getChildAt(0) is not
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        ((EditText) row.findViewById(R.id.evaluate_group_edit)).setText("包装完好，发货很快");
        ((RatingBar) row.findViewById(R.id.evaluate_group_ratingbar)).setRating(4);
        // A real 8×8 PNG file is written so that the upload step has a readable image to send.
        File photo = File.createTempFile("eva", ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((RecyclerView) row.findViewById(R.id.evaluate_group_recyclerview)).getChildAt(0).findViewById(R.id.attach_img).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Returns the photo picker's result with the path under SELECTED_PHOTOS, as the picker
        // would.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.noDoubleClick(); // a tap within a second of the last one counts as a double tap
        publish.performClick();
        // The activity finishes only after the review and its photo have been stored, so the
        // server checks follow.
        until(a::isFinishing);
        assertEquals(a.getString(R.string.evaluate_success), ShadowToast.getTextOfLatestToast());
        JSONObject review = TestServer.state().evaluations.get(TestServer.state().evaluations.size() - 1);
        assertEquals("包装完好，发货很快", review.getString("content"));
        assertEquals(4, review.getIntValue("evaGrade"));
        // The stored imgUrl is an http URL, which shows that the photo was uploaded rather than
        // kept as a local path.
        assertTrue(review.getString("imgUrl").startsWith("http"));
        // Storing the review moves the order from 5 to 6.
        assertEquals(6, server(code).getIntValue("status"));
    }

    @Test
    public void returnRequestAndProgressScreensOpen() {
        // Both screens are opened with no extras. The test checks only that they build and fill
        // their lists: 8 rows on the request screen and 20 on the progress screen.
        Activity request = Robolectric.buildActivity(ReturnGoodsRequestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, ((RecyclerView) request.findViewById(R.id.mylehu_order_return_goods_recycler)).getAdapter().getItemCount());
        request.findViewById(R.id.mylehu_order_return_goods_express_layout).performClick();
        // Tapping the express row shows the express-choice dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.mylehu_order_return_goods_express_select_window));
        Activity progress = Robolectric.buildActivity(ReturnGoodsDetailsActivity.class).setup().get();
        assertEquals(20, ((RecyclerView) progress.findViewById(R.id.mylehu_order_return_goods_details_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void splitOrderHasOneParentPaymentThenActionsPerStore() throws Exception {
        // Goods from two stores create one parent order whose children hold one store each.
        JSONObject r = TestServer.call(Paths.orderCreate, "strToken", token, "addressId", "20001", "stores",
                JSON.parseArray("[{storeId:'1',goodsGroup:[{goodsList:[{goodsItemId:'1001',quantity:1}]}]},"
                        + "{storeId:'2',goodsGroup:[{goodsList:[{goodsItemId:'1031',quantity:2}]}]}]"));
        String code = r.getJSONObject("response").getString("orderCode");
        ActivityController<OrderListActivity> list = Robolectric.buildActivity(OrderListActivity.class).setup();
        final OrderListActivity a = list.get();
        until(() -> !texts(page(a, 0), "去付款").isEmpty());
        // The list shows the parent once with one pay button, because a split order is paid as a
        // whole.
        assertEquals(1, texts(page(a, 0), "去付款").size());
        assertEquals(1, texts(page(a, 0), "等待付款").size());
        // The first child's code is taken from the server's children array and must appear as a
        // sub-order number label.
        String child = String.valueOf(server(code).getJSONArray("children").get(0));
        assertEquals(1, texts(page(a, 0), "子单号：" + child).size());
        // a split child is not paid on its own
        Activity d = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("order_details_key", child)).setup().get();
        until(() -> !texts(d.getWindow().getDecorView(), "等待付款").isEmpty());
        // On the child's own details screen, while it is unpaid, the second button stays hidden.
        assertEquals(View.GONE, d.findViewById(R.id.mylehu_order_details_button2).getVisibility());

        TestServer.paid(code, 1);
        // After the server marks the parent paid, pause and resume make the list fetch again. Each
        // store's part then offers contact support (2 in all), and the pay button is gone.
        list.pause().resume();
        until(() -> texts(page(a, 0), "联系客服").size() == 2);
        assertTrue(texts(page(a, 0), "去付款").isEmpty());
    }

    @Test
    public void listPagesByTenAndRefreshRestartsAtPageOne() throws Exception {
        // With 12 orders and pages of ten, the first load gives 10 items and loading more adds the
        // remaining 2.
        for (int i = 0; i < 12; i++) order(token, "1001", 1);
        final OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final SwipeRecyclerView list = (SwipeRecyclerView) page(a, 0).findViewById(R.id.mylehu_order_list_recycler);
        until(() -> list.getRecyclerView().getAdapter().getItemCount() > 0);
        int first = list.getRecyclerView().getAdapter().getItemCount();
        list.setLoadingMore(true);
        until(() -> list.getRecyclerView().getAdapter().getItemCount() == first + 2);
        list.setRefreshing(true);
        // A refresh loads from page one again, so the count drops back to the first page's size.
        until(() -> list.getRecyclerView().getAdapter().getItemCount() == first);
    }

    @Test
    public void rejectedOfflinePaymentIsResubmittedFromTheList() throws Exception {
        String code = order(token, "1001", 1);
        // Status 21 with a reason is a rejected offline payment; the unpaid tab then offers
        // resubmission.
        TestServer.orderStatus(code, 21, "凭证不清晰");
        final OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra("PageSelected", 1)).setup().get();
        until(() -> !texts(page(a, 1), "重新提交").isEmpty());
        texts(page(a, 1), "重新提交").get(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("OffLinePayActivity"));
        // Resubmitting opens OffLinePayActivity for the same order code.
        assertEquals(code, next.getStringExtra("orderCode"));
    }
}
