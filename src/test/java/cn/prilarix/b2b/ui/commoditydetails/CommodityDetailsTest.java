/*
 * Tests CommodityDetailsActivity as product cards start it, with a goodsItemId and a goodsId,
 * against the in-process test server. Cases cover the price gate by login and audit state, the
 * spec and quantity dialog, reviews, the delivery area, customer service, add to cart with a
 * renewed login, buy now and the favourite toggle. The server starts once per class, while each
 * test resets its state and clears the app's login so it chooses its own login and audit state.
 * open() replaces the activity field and waits until the details are loaded. click() and type()
 * avoid the app's wall-clock double-click guard and idle the main looper, so assertions see the
 * result of each tap.
 */
package cn.prilarix.b2b.ui.commoditydetails;

import org.junit.Rule;
import org.junit.rules.TestRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.common.view.swipe.SwipeRecyclerView;
import cn.prilarix.b2b.struct.jdaddress.JDAddressListResponse;
import cn.prilarix.b2b.ui.commoditydetails.parameter.ParameterDialog;
import cn.prilarix.b2b.ui.commoditydetails.ui.CommentBigPicActivity;
import cn.prilarix.b2b.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.prilarix.b2b.ui.pay.ui.PayActivity;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import shopserver.Paths;

/** Commodity details (favourites from the details page), started as product cards start it. */
@RunWith(RobolectricTestRunner.class)
public class CommodityDetailsTest {
    @Rule
    public final TestRule fresh = TestServer.fresh();

    private CommodityDetailsActivity activity;

    /**
     * Started once for the whole class; the per-test reset below restores its data between tests.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        // Both sides start fresh: the server state is reset, and the app's stored login is cleared
        // so every test begins as a visitor.
        TestServer.reset();
        AppApplication.clearLoginInfo();
    }

    @Test
    public void detailsShowForAnApprovedStore() {
        TestServer.login();
        // Item 1002 of goods 101. The web view later loads by goodsId, not by item id.
        open("1002", "101");
        assertEquals("清泉矿泉水", text(R.id.details_upview_name));
        assertEquals(activity.getString(R.string.detail_rmb, "27"), text(R.id.details_upview_discountprice));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.details_upview_originalprice).getVisibility());
        assertEquals("1.5L*12瓶", text(R.id.details_upview_parameter));
        assertEquals("乐购自营店", text(R.id.details_upview_store_txt));
        assertEquals("北京北京市朝阳区三环以内幸福路1号", text(R.id.details_upview_address_txt));
        assertTrue(text(R.id.details_upview_carriage_txt).length() > 0);
        assertEquals(activity.getString(R.string.detail_evaluate, 1), text(R.id.details_upview_evaluateCount));
        // Reviewer phone numbers are masked, keeping the first three and last four digits.
        assertEquals("139****0009", text(R.id.details_upview_evaluateUser));
        assertTrue(activity.findViewById(R.id.detail_bottombar_add_shoppingcar).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.detail_bottombar_offline).getVisibility());
        // pulling up shows the HTML details of the goods
        WebView web = (WebView) activity.findViewById(R.id.commodity_webview);
        // The HTML details are loaded by URL with the goods id, 101, as the query.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("?goodsId=101"));
    }

    // The price gate and "can't buy"
    @Test
    public void priceIsGatedAndOffShelfGoodsCannotBeBought() {
        // A visitor sees the login-to-see-price text instead of a price.
        open("1001", "101");
        assertEquals(activity.getString(R.string.login_look_price), text(R.id.details_upview_discountprice));
        TestServer.login();
        // The audit state is set on the application after login, so the next open sees an
        // unapproved store and shows the check-to-see-price text.
        AppApplication.getInstance().setAuditState(0);
        // Item 1061 is off the shelf: the bottom bar shows the offline text, and both adding to
        // cart and opening the spec picker are disabled.
        open("1061", "106");
        assertEquals(activity.getString(R.string.check_look_price), text(R.id.details_upview_discountprice));
        assertEquals(activity.getString(R.string.detail_offline), text(R.id.detail_bottombar_offline));
        assertFalse(activity.findViewById(R.id.detail_bottombar_add_shoppingcar).isEnabled());
        assertFalse(activity.findViewById(R.id.details_upview_parameterLayout).isEnabled());
    }

    // The row of the store's promotion shows for goods of a store that runs one
    @Test
    public void detailsShowTheStorePromotion() {
        TestServer.login();
        // Goods 104 belong to a store running "满100减10", so the promotion row shows; goods 101
        // have none and the row is hidden.
        open("1041", "104");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.details_upview_activityLayout).getVisibility());
        assertEquals("满100减10", text(R.id.details_upview_activityName));
        open("1001", "101");
        assertEquals(View.GONE, activity.findViewById(R.id.details_upview_activityLayout).getVisibility());
    }

    // One spec per group picks the SKU; a combination without stock can't be picked; another SKU reloads
    @Test
    public void specChoicePicksTheSkuAndReloadsTheDetails() {
        TestServer.login();
        open("1021", "102");
        // The parameter row opens the spec dialog, a ParameterDialog, which opens with stock
        // available.
        click(activity.findViewById(R.id.details_upview_parameterLayout));
        Dialog d = specDialog();
        assertEquals(activity.getString(R.string.has_stock), text(d, R.id.parameter_dialog_stock));
        // 2L comes only as a single bottle, which is sold out: not selectable while 单瓶 is picked
        click(find(d.getWindow().getDecorView(), "2L"));
        assertEquals("1L", selected(d, 0));
        click(find(d.getWindow().getDecorView(), "整箱"));
        assertEquals("整箱", selected(d, 1));
        assertEquals(activity.getString(R.string.detail_rmb, "140"), text(d, R.id.parameter_dialog_discountprice));
        // stock 10: the quantity goes up to 10 and no further
        View plus = d.findViewById(R.id.parameter_dialog_increase);
        // The loop is bounded at 20 taps and stops early once increase is disabled. With stock 10
        // the number ends at 10.
        for (int i = 0; i < 20 && plus.isEnabled(); i++) plus.performClick();
        assertEquals("10", text(d, R.id.parameter_dialog_number));
        d.dismiss();
        // Dismissing the dialog with a different SKU reloads the page; the parameter row then
        // shows "1L 整箱" and the new price.
        until("reload", () -> text(R.id.details_upview_parameter).equals("1L 整箱"));
        assertEquals(activity.getString(R.string.detail_rmb, "140"), text(R.id.details_upview_discountprice));
    }

    // Quantity steps by the multiple from the start number; typed values are put back into bounds
    @Test
    public void quantityStaysOnTheStartAndMultipleGridWithinStock() {
        TestServer.login();
        open("1031", "103");
        click(activity.findViewById(R.id.details_upview_parameterLayout));
        Dialog d = specDialog();
        // Goods item 1031 starts at 2 and steps by 2, and decrease is disabled at the start
        // number. One increase gives 4.
        assertEquals("2", text(d, R.id.parameter_dialog_number));
        assertFalse(d.findViewById(R.id.parameter_dialog_decrease).isEnabled());
        d.findViewById(R.id.parameter_dialog_increase).performClick();
        assertEquals("4", text(d, R.id.parameter_dialog_number));
        // Typed values are put back on the grid and within the bounds. 7 becomes 6, the grid value
        // below it. 1 becomes the minimum 2 with the minimum toast. 1000 becomes the maximum 100
        // with the maximum toast, and increase is disabled there.
        assertEquals("6", type(d, "7"));
        assertEquals("2", type(d, "1"));
        assertEquals(activity.getString(R.string.shopping_cart_buy_min, 2L), ShadowToast.getTextOfLatestToast());
        assertEquals("100", type(d, "1000"));
        assertEquals(activity.getString(R.string.shopping_cart_buy_max, 100L), ShadowToast.getTextOfLatestToast());
        assertFalse(d.findViewById(R.id.parameter_dialog_increase).isEnabled());
    }

    @Test
    public void reviewsFilterByTagPageAndOpenTheirPhotos() {
        // Twelve copies of the first seeded review are made by a JSON round trip, so each is a
        // separate object. Reviews 0 to 2 get grade 1, and only review 11 gets two image URLs.
        List<JSONObject> evas = TestServer.state().evaluations;
        for (int i = 0; i < 12; i++) {
            JSONObject e = JSONObject.parseObject(evas.get(0).toJSONString());
            e.put("id", "e" + i);
            e.put("evaGrade", i < 3 ? 1 : 5);
            e.put("content", "评价" + i);
            e.put("imgUrl", i == 11 ? "http://127.0.0.1/a.png,http://127.0.0.1/b.png" : "");
            evas.add(e);
        }
        // Together with the seeded review that makes 13: 10 on the first page, 3 more on the
        // second, 3 negative and 1 with pictures.
        open("1001", "101");
        click(activity.findViewById(R.id.detail_downview_txt_comment));
        SwipeRecyclerView list = (SwipeRecyclerView) activity.findViewById(R.id.commodity_comment_swipeRecyclerView);
        until("first page", () -> count(list) == 10);
        // Setting loading-more on the list asks for the next page.
        list.setLoadingMore(true);
        until("second page", () -> count(list) == 13);
        click(find(activity.findViewById(R.id.commodity_comment_tags), activity.getString(R.string.comment_negative)));
        until("bad ones", () -> count(list) == 3);
        // The tag text sits inside a wrapper view, and the wrapper's layout params hold the
        // margins.
        View badTag = (View) find(activity.findViewById(R.id.commodity_comment_tags), activity.getString(R.string.comment_negative)).getParent();
        assertTrue("tags keep their margins", ((ViewGroup.MarginLayoutParams) badTag.getLayoutParams()).leftMargin > 0);
        // A second tap on the tag that is already selected leaves the filter and the selection as
        // they are.
        click(find(activity.findViewById(R.id.commodity_comment_tags), activity.getString(R.string.comment_negative)));
        assertTrue("a tap on the picked tag keeps it", find(activity.findViewById(R.id.commodity_comment_tags),
                activity.getString(R.string.comment_negative)).isSelected());
        click(find(activity.findViewById(R.id.commodity_comment_tags), activity.getString(R.string.comment_picture)));
        until("with pictures", () -> count(list) == 1);
        // After the picture filter only one review row is left, so findViewById reaches that row's
        // image list.
        RecyclerView pics = (RecyclerView) list.getRecyclerView().findViewById(R.id.comment_item_recyclerview);
        // Children exist only after a layout pass, so the image list is measured and laid out
        // before child 1, the second image, is tapped.
        layout(pics);
        pics.getChildAt(1).findViewById(R.id.comment_recycler_image).performClick();
        Intent big = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentBigPicActivity.class.getName(), big.getComponent().getClassName());
        // The viewer gets all image URLs of the review plus the tapped index, and opens its pager
        // on that index.
        assertEquals(1, big.getIntExtra("image_index", -1));
        assertEquals(2, ((List<?>) big.getSerializableExtra("image_url")).size());
        Activity viewer = Robolectric.buildActivity(CommentBigPicActivity.class, big).setup().get();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.commodity_detail_viewpager)).getCurrentItem());
    }

    // Another saved address, then a region out of the delivery area; a tap on the province tab goes back to the provinces
    @Test
    public void deliveryAreaFromSavedAddressOrRegionPicker() {
        // A second saved address (Shanghai) is added through the server API; login() returns the
        // token the call needs. Row 1 of the selector is then this new address.
        TestServer.call(Paths.addressAdd, "userId", TestServer.USER_ID, "token", TestServer.login(), "name", "王五",
                "phone", "13700000000", "province", "上海", "provinceId", 2, "city", "上海市", "cityId", 78,
                "area", "浦东新区", "areaId", 2813, "address", "世纪大道1号");
        open("1001", "101");
        click(activity.findViewById(R.id.details_upview_address_layout));
        Dialog d = until("address list", () -> shown(R.id.address_selector_recycler));
        RecyclerView rv = (RecyclerView) d.findViewById(R.id.address_selector_recycler);
        layout(rv);
        rv.getChildAt(1).performClick();
        // Choosing a saved address reloads the delivery info; this address is in the area, so add
        // to cart stays enabled.
        until("address", () -> text(R.id.details_upview_address_txt).equals("上海上海市浦东新区世纪大道1号"));
        assertTrue(activity.findViewById(R.id.detail_bottombar_add_shoppingcar).isEnabled());

        // Logged out, the address tap opens the region picker, whose lists come province by
        // province.
        AppApplication.clearLoginInfo();
        click(activity.findViewById(R.id.details_upview_address_layout));
        pickRegion("北京");
        pickRegion("北京市");
        TestServer.settle(); // the districts are shown before the user goes back
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.address_selector_tabs)).getChildAt(0).performClick();
        // After going back to the provinces, a region outside the delivery area is picked; the
        // bottom bar shows the out-of-area text and add to cart is disabled.
        for (String region : new String[]{"广东", "深圳市", "南山区"}) pickRegion(region);
        until("out of area", () -> text(R.id.detail_bottombar_offline).equals(activity.getString(R.string.details_out_address)));
        assertEquals("广东深圳市南山区", text(R.id.details_upview_address_txt));
        assertFalse(activity.findViewById(R.id.detail_bottombar_add_shoppingcar).isEnabled());
    }

    @Test
    public void customerServiceGetsTheUserAndTheCommodity() {
        open("1001", "101");
        click(activity.findViewById(R.id.detail_bottombar_customer_service));
        // Customer service needs a login; a visitor is sent to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestServer.login();
        click(activity.findViewById(R.id.detail_bottombar_customer_service));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // Logged in, the chat intent carries the user id as sdk_token and the goods title.
        assertEquals(TestServer.USER_ID, chat.getStringExtra("sdk_token"));
        assertEquals("清泉矿泉水", chat.getStringExtra("commodity_title"));
    }

    // The add goes to the server's cart; a stale login is renewed first and the add resumes
    @Test
    public void addToCartResumesAfterLogin() {
        TestServer.login();
        open("1031", "103");
        TestServer.token(TestServer.PHONE); // the app's token goes stale
        click(activity.findViewById(R.id.detail_bottombar_add_shoppingcar));
        Dialog d = specDialog();
        d.findViewById(R.id.parameter_dialog_increase).performClick();
        d.findViewById(R.id.parameter_dialog_buy).performClick();
        // The stale token makes the add fail, so login is started for a result and nothing has
        // reached the cart yet.
        until("login", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(TestServer.state().cart(TestServer.USER_ID).isEmpty());
        TestServer.login();
        // Delivering the login screen's result with code 101 resumes the pending add. The line
        // holds item 1031 with quantity 4, the start 2 plus one step of 2.
        shadowOf(activity).receiveResult(login, 101, null);
        until("cart", () -> !TestServer.state().cart(TestServer.USER_ID).isEmpty());
        JSONObject line = TestServer.state().cart(TestServer.USER_ID).get(0);
        assertEquals("1031", line.getString("goodsItemId"));
        assertEquals(4, line.getLongValue("quantity"));

        // picking a delivery address afterwards adds nothing again
        click(activity.findViewById(R.id.details_upview_address_layout));
        Dialog areas = until("address list", () -> shown(R.id.address_selector_recycler));
        RecyclerView rv = (RecyclerView) areas.findViewById(R.id.address_selector_recycler);
        layout(rv);
        // Picking the first saved address reloads the delivery info; settle lets every request
        // finish, and the cart line must still be 4, not added again.
        rv.getChildAt(0).performClick();
        TestServer.settle();
        assertEquals(4, TestServer.state().cart(TestServer.USER_ID).get(0).getLongValue("quantity"));
    }

    // From the details: buy now stops a store that is not approved with the reason, else opens the checkout
    @Test
    public void buyNowNeedsAnApprovedStoreThenOpensTheCheckout() {
        TestServer.login();
        // Audit state 2, a rejected store: buy now shows the rejection dialog instead of the
        // checkout.
        AppApplication.getInstance().setAuditState(2);
        open("1031", "103");
        click(activity.findViewById(R.id.detail_bottombar_buynow));
        Dialog spec = specDialog();
        spec.findViewById(R.id.parameter_dialog_buy).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.custom_dialog_audit_rejected), text(reason, R.id.custom_dialog_message));
        // Closing the reason dialog leaves the spec dialog open, so buy can be tapped again once
        // the store is approved.
        reason.findViewById(R.id.custom_dialog_positive).performClick();
        assertFalse(reason.isShowing());

        AppApplication.getInstance().setAuditState(1);
        spec.findViewById(R.id.parameter_dialog_buy).performClick();
        until("checkout", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Checkout is started for a result with pay_source 2, the item id and the start quantity
        // 2.
        assertEquals(2, pay.getIntExtra("pay_source", 0));
        assertEquals("1031", pay.getStringExtra("goodsItemId"));
        assertEquals(2L, pay.getLongExtra("quantity", 0));
    }

    @Test
    public void favouriteTogglesOnTheServer() {
        TestServer.login();
        open("1001", "101");
        ImageButton love = (ImageButton) activity.findViewById(R.id.detail_bottombar_love_status);
        click(love);
        // The button's drawable resource id tells the filled heart from the outline; each tap
        // updates the server's favourite set.
        until("favourite", () -> icon(love) == R.drawable.ic_favorite);
        assertTrue(TestServer.state().favourites(TestServer.USER_ID).contains("1001"));
        click(love);
        until("unfavourite", () -> icon(love) == R.drawable.ic_favorite_outline);
        assertFalse(TestServer.state().favourites(TestServer.USER_ID).contains("1001"));
    }

    /**
     * Each call builds a new activity and replaces the field. It waits for the name and then
     * settles, so requests started on load are done before assertions run.
     */
    private void open(String goodsItemId, String goodsId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailsActivity.class)
                .putExtra("goodsItemId", goodsItemId).putExtra("goodsId", goodsId);
        activity = Robolectric.buildActivity(CommodityDetailsActivity.class, i).setup().get();
        until("details", () -> text(R.id.details_upview_name).length() > 0);
        TestServer.settle();
    }

    /** A user's tap (the app's double-click guard reads the wall clock). */
    private static void click(View v) {
        TestServer.noDoubleClick();
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // The loop above climbs from the given view to the first ancestor with a click listener,
        // so a tap on a label reaches its row. Idling afterwards runs any work posted by the
        // click.
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The label is not used; the helper polls until the condition holds, then returns the latest
     * dialog, which may be null.
     */
    private static Dialog until(String what, BooleanSupplier done) {
        TestServer.until(done::getAsBoolean);
        return ShadowDialog.getLatestDialog();
    }

    private Dialog specDialog() {
        // Both checks are needed: an earlier dialog can still be the latest one, or the spec
        // dialog can exist without being shown yet.
        until("spec dialog", () -> ShadowDialog.getLatestDialog() instanceof ParameterDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static boolean shown(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Looks only at the most recent dialog: true only if it is showing and contains the view.
        return d != null && d.isShowing() && d.findViewById(id) != null;
    }

    /**
     * Waits until the region list in the latest dialog offers the name, then clicks every row with
     * exactly that name.
     */
    private static void pickRegion(String name) {
        ListView lv = (ListView) until(name, () -> hasRegion(name)).findViewById(R.id.address_selector_list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((JDAddressListResponse.JDAddress) lv.getAdapter().getItem(i)).regionname.equals(name)) {
                lv.performItemClick(null, i, i);
            }
        }
    }

    private static boolean hasRegion(String name) {
        if (!shown(R.id.address_selector_list)) return false;
        ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.address_selector_list);
        // The adapter can still be null while the list is loading, so that case counts as not
        // found yet.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            if (((JDAddressListResponse.JDAddress) lv.getAdapter().getItem(i)).regionname.equals(name)) return true;
        }
        return false;
    }

    /** Types a quantity into the number dialog and returns what the spec dialog then shows. */
    private static String type(Dialog spec, String number) {
        // A tap on the number opens a separate entry dialog; the value is typed there, confirmed,
        // and the looper is idled so the spec dialog shows the corrected number.
        TestServer.noDoubleClick();
        spec.findViewById(R.id.parameter_dialog_number).performClick();
        Dialog entry = ShadowDialog.getLatestDialog();
        ((EditText) entry.findViewById(R.id.shopping_cart_good_list_adpater_num)).setText(number);
        entry.findViewById(R.id.custom_dialog_positive).performClick();
        shadowOf(getMainLooper()).idle();
        return text(spec, R.id.parameter_dialog_number);
    }

    /** The selected tag's text of a spec group. */
    private static String selected(Dialog d, int group) {
        // Group n is the n-th child of the spec layout. The picked tag is the one whose text is
        // drawn white, and null means no tag in the group is picked.
        ViewGroup tags = (ViewGroup) ((ViewGroup) d.findViewById(R.id.parameter_dialog_specLayout)).getChildAt(group)
                .findViewById(R.id.parameter_group_item_tags);
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView tv = (TextView) tags.getChildAt(i).findViewById(R.id.parameter_child_item_tv);
            if (tv.getCurrentTextColor() == activityColor(d, R.color.white)) return tv.getText().toString();
        }
        return null;
    }

    private static int activityColor(Dialog d, int color) {
        return d.getContext().getResources().getColor(color);
    }

    /**
     * Depth-first search in child order for the first TextView whose text is exactly the given
     * string; returns null when none matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static void layout(View v) {
        // Exactly 1080 wide and at most 4000 high; the view is then laid out at its measured
        // height so its children exist.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** Review rows in the list (not the header with the tags nor the "no more" footer). */
    private static int count(SwipeRecyclerView list) {
        RecyclerView.Adapter a = list.getRecyclerView().getAdapter();
        int n = 0;
        // Only type 0 rows are reviews; the tag header and the "no more" footer use other types. A
        // null adapter counts as 0.
        for (int i = 0; a != null && i < a.getItemCount(); i++) if (a.getItemViewType(i) == 0) n++;
        return n;
    }

    private static int icon(ImageButton b) {
        // Robolectric's shadow records which resource id created the drawable.
        return shadowOf(b.getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
