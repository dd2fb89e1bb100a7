/*
 * Exercises the "my" tab fragment inside a bare FragmentActivity, both logged out and logged in,
 * and also the messages screen it links to. Tests prepare the server state first (orders, audit
 * state, login) and only then call open(), because the fragment reads that state as it is created
 * and again when it resumes. open() stores the host and the tab view, which text() and
 * clickAndFollow() then read. order() writes order records straight into the server's order map so
 * the counts on the tab can be checked.
 */
package cn.prilarix.b2b.mytab;

import static cn.prilarix.b2b.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.homeUI.mylehu.MyLehuFragment;
import cn.prilarix.b2b.ui.address.ui.ManageAddressActivity;
import cn.prilarix.b2b.ui.myfavorite.ui.MyFavoriteActivity;
import cn.prilarix.b2b.ui.notification.ui.NotificationActivity;
import cn.prilarix.b2b.ui.order.returngood.ui.ReturnGoodsListActivity;
import cn.prilarix.b2b.ui.order.ui.OrderListActivity;
import cn.prilarix.b2b.ui.setting.ui.SettingActivity;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The "my" tab; the messages screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    @Rule
    public final TestRule prefs = TestServer.fresh();

    /**
     * Kept so a test can pause and resume the host, which makes the tab load the user's data
     * again.
     */
    private org.robolectric.android.controller.ActivityController<FragmentActivity> controller;
    private FragmentActivity host;
    private View tab;

    @Before
    public void setUp() {
        TestServer.reset();
    }

    /**
     * commitNow adds the fragment synchronously, so f.getView() already returns the inflated tab
     * on the next line.
     */
    private void open() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        MyLehuFragment f = new MyLehuFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        tab = f.getView();
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call checks only
     * the start caused by its own click.
     */
    private Intent clickAndFollow(int id, Class<?> screen) {
        tab.findViewById(id).performClick();
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Key "T" plus the current map size gives T0, T1, T2… as orders are added one by one; the keys
     * stay distinct only while nothing is removed from the map. Status is the number that decides
     * which counter an order falls under.
     */
    private static void order(int status) {
        JSONObject o = new JSONObject();
        o.put("userId", TestServer.USER_ID);
        o.put("delFlag", "0");
        o.put("parentId", "");
        o.put("kind", "goods");
        o.put("status", status);
        TestServer.state().orders.put("T" + TestServer.state().orders.size(), o);
    }

    @Test
    public void loggedOutEveryGatedRowAsksForTheLogin() {
        open();
        // With nobody logged in the name shows the string resource's default and the
        // register/login prompt is visible.
        assertEquals(host.getString(R.string.mylehu_user_name), text(R.id.mylehu_person_name));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.mylehu_register_login_text).getVisibility());
        // Gated rows start the login screen and show the not-logged-in toast instead of their own
        // screen.
        clickAndFollow(R.id.mylehu_address_manager_layout, LoginActivity.class);
        assertEquals(host.getString(R.string.user_info_no_login), ShadowToast.getTextOfLatestToast());
        clickAndFollow(R.id.mylehu_wait_for_pay_layout, LoginActivity.class);
        // Settings is not gated: it opens even when logged out.
        clickAndFollow(R.id.mylehu_setting, SettingActivity.class);
        // With CALL_PHONE granted, a tap on the service row starts a call to the hotline from the
        // server's seed data. The test waits because the start does not happen inside the click
        // itself.
        shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        tab.findViewById(R.id.mylehu_service_tel_layout).performClick();
        until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + TestServer.state().seed.getString("hotLine"), call.getDataString());
        // With the permission denied the tap cannot call at once, so any started intents are
        // cleared and the grant arrives through onRequestPermissionsResult. It uses request code
        // 102 and result 0, which is PackageManager.PERMISSION_GRANTED.
        shadowOf(host.getApplication()).denyPermissions(android.Manifest.permission.CALL_PHONE);
        tab.findViewById(R.id.mylehu_service_tel_layout).performClick();
        shadowOf(host).clearNextStartedActivities();
        shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        host.getSupportFragmentManager().findFragmentById(android.R.id.content).onRequestPermissionsResult(102,
                new String[]{android.Manifest.permission.CALL_PHONE}, new int[]{0});
        assertEquals(Intent.ACTION_CALL, shadowOf(host).getNextStartedActivity().getAction());
        // Exactly one call intent must follow: the denied tap plus the later grant may not start
        // two calls.
        assertNull("one call for one tap", shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void loggedInShowsTheUserAndTheOrderCountsAndOpensTheRows() {
        // 100 orders of status 1 and 2 of status 4. The pay counter then shows "..." instead of
        // 100, the accept counter shows "2", and the deliver counter, with no orders, is hidden.
        for (int i = 0; i < 100; i++) order(1);
        order(4);
        order(4);
        // Audit state "0" with no reason makes the VIP row show the under-review text.
        TestServer.audit(TestServer.PHONE, "0", "");
        TestServer.login();
        open();
        // User data arrives asynchronously, so the name is polled before the other fields are
        // checked.
        until(() -> "测试店主".equals(text(R.id.mylehu_person_name)));
        assertEquals("13800000001", text(R.id.mylehu_username_text));
        assertEquals(View.GONE, tab.findViewById(R.id.mylehu_register_login_text).getVisibility());
        assertEquals("...", text(R.id.mylehu_wait_for_pay_num_text));
        assertEquals("2", text(R.id.mylehu_wait_for_accept_num_text));
        assertEquals(View.GONE, tab.findViewById(R.id.mylehu_wait_for_deliver_num_text).getVisibility());
        assertEquals(host.getString(R.string.b2b_vip_audit), text(R.id.mylehu_vip_status_text));
        assertEquals("张三", text(R.id.ruixiang_client_name));

        // Each order row opens its list on a fixed page: waiting-for-pay on page 1, returns on
        // page 5.
        assertEquals(1, clickAndFollow(R.id.mylehu_wait_for_pay_layout, OrderListActivity.class).getIntExtra("PageSelected", -1));
        assertEquals(5, clickAndFollow(R.id.mylehu_wait_for_return_layout, ReturnGoodsListActivity.class).getIntExtra("PageSelected", -1));
        clickAndFollow(R.id.mylehu_address_manager_layout, ManageAddressActivity.class);
        clickAndFollow(R.id.mylehu_favorite, MyFavoriteActivity.class);
        clickAndFollow(R.id.mylehu_person_notify_image, NotificationActivity.class);
    }

    @Test
    public void aRejectedStoreSeesTheReasonAndAnApprovedOneNoNotice() {
        // Audit state "2" is a rejection, and its reason is shown in the status row.
        TestServer.audit(TestServer.PHONE, "2", "营业执照不清晰");
        TestServer.login();
        open();
        until(() -> "营业执照不清晰".equals(text(R.id.mylehu_vip_status_text)));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.mylehu_vip_status_layout).getVisibility());
        // Once the store is approved ("1"), a pause and resume makes the tab reload, and the
        // status row is then hidden.
        TestServer.audit(TestServer.PHONE, "1", "");
        controller.pause().resume();
        until(() -> tab.findViewById(R.id.mylehu_vip_status_layout).getVisibility() == View.GONE);
    }

    @Test
    public void theMessagesScreenSaysThereAreNoneAndGoesBack() {
        // The messages screen needs no login; its title comes from the shared back bar, and with
        // no messages it shows the empty text.
        NotificationActivity n = Robolectric.setupActivity(NotificationActivity.class);
        assertEquals(n.getString(R.string.notification_title), ((TextView) n.findViewById(R.id.common_view_back_text)).getText().toString());
        assertEquals(n.getString(R.string.notification_empty), ((TextView) n.findViewById(R.id.notification_empty)).getText().toString());
        // The back control in the shared bar finishes the activity.
        n.findViewById(R.id.common_view_back).performClick();
        assertTrue(n.isFinishing());
    }
}
