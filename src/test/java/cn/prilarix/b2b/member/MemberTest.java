/*
 * Drives the member centre, membership payment, points history and registration-fee screens
 * against the test server. Some tests set the member state through preferences alone and check
 * which buttons and layouts the centre shows. Others build it on the server and reach the screens
 * through login or payment. Started screens are caught with `next`. Payment goes through the
 * shared Alipay helper, and `TestServer.paid` then applies the paid order on the server side.
 */
package cn.prilarix.b2b.member;

import static cn.prilarix.b2b.TestUi.click;
import static cn.prilarix.b2b.TestUi.inDialog;
import static cn.prilarix.b2b.TestUi.next;
import static cn.prilarix.b2b.member.MemberUi.payWithAlipay;
import static cn.prilarix.b2b.member.MemberUi.prefs;
import static cn.prilarix.b2b.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.common.view.swipe.SwipeRecyclerView;
import cn.prilarix.b2b.ui.integral.ui.IntegralRulesActivity;
import cn.prilarix.b2b.ui.integral.ui.MyIntegralActivity;
import cn.prilarix.b2b.ui.lenjoycard.recharge.CardActivity;
import cn.prilarix.b2b.ui.member.MemberCenterActivity;
import cn.prilarix.b2b.ui.member.MemberPayActivity;
import cn.prilarix.b2b.ui.member.MemberPayResultActivity;
import cn.prilarix.b2b.ui.pay.ui.PayResultActivity;
import cn.prilarix.b2b.ui.userinfo.ui.RegisterB2BActivity2;
import cn.prilarix.b2b.ui.userinfo.ui.RegisterB2BActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.Paths;

/** Member centre and member order, points history, the registration-fee screens. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest extends MemberSetup {
    /**
     * Unlike the card tests' helper, this looks only through the activity's own view tree.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Explicit intent for an activity, used as a base for adding extras.
     */
    private static Intent start(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    @Test
    public void nonMemberOpensMembershipAndThePaidOrderMakesAMember() {
        MemberCenterActivity c = Robolectric.setupActivity(MemberCenterActivity.class);
        // With no member data in preferences the centre shows the non-member layout, hides
        // recharge and labels the start button as create.
        assertEquals(View.VISIBLE, c.findViewById(R.id.member_center_no_member_layout).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.member_center_recharge_layout).getVisibility());
        assertEquals(c.getString(R.string.member_center_create), text(c, R.id.member_center_start));
        click(c.findViewById(R.id.member_center_start));
        Intent open = next(MemberPayActivity.class);
        // The centre passes `is_member` "0" to the payment screen, which the test reuses unchanged
        // to build that screen.
        assertEquals("0", open.getStringExtra("is_member"));

        final MemberPayActivity p;
        synchronized (st) { // the server answers once the lock is let go
            // Holding the state lock delays every server answer, so the screen is set up and
            // clicked while its amount request is still pending.
            p = Robolectric.buildActivity(MemberPayActivity.class, open).setup().get();
            click(p.findViewById(R.id.member_pay_start)); // before the amount has arrived
        }
        until(() -> text(p, R.id.member_pay_money_txt).equals("¥1000"));
        TestServer.settle();
        // The early click must not create an order; only the click after the amount shows "¥1000"
        // does.
        assertTrue("no order before the amount is known", st.orders.isEmpty());
        click(p.findViewById(R.id.member_pay_start));
        Intent result = payWithAlipay();
        assertEquals(1, result.getIntExtra("pay_source", 0));
        JSONObject order = st.order(result.getStringExtra("orderCode"));
        // The membership order carries operType 1 on the server.
        assertEquals(1, order.getIntValue("operType"));
        TestServer.paid(order.getString("orderCode"), 1);
        // Paying the order is what turns the user into a member on the server.
        assertEquals("1", st.users.get(TestServer.USER_ID).getString("isVip"));
    }

    @Test
    public void memberStateDecidesRenewRechargeAndTheBarcode() {
        // The centre's state here comes only from these preference values, with no server setup.
        prefs().putString("is_vip", "1");
        prefs().putInt("card_time_state", 1);
        prefs().putString("card_key", "8800000001");
        prefs().putString("card_balance", "500.00");
        prefs().putString("card_time", "4102444800");
        MemberCenterActivity c = Robolectric.setupActivity(MemberCenterActivity.class);
        assertEquals(View.VISIBLE, c.findViewById(R.id.member_center_member_layout).getVisibility());
        assertEquals("¥500.00", text(c, R.id.member_center_money));
        // The shown validity date comes from `card_time` formatted through the member_validity
        // string; the stored value must render as 2100.01.01.
        assertEquals(c.getString(R.string.member_validity, "2100.01.01"), text(c, R.id.member_center_vip_time));
        // A member with this state may renew, so the start button is enabled.
        assertTrue(c.findViewById(R.id.member_center_start).isEnabled());
        click(c.findViewById(R.id.member_center_barcode));
        // The barcode dialog shows the card key from preferences.
        assertEquals("8800000001", ((TextView) inDialog(R.id.bar_code_txt)).getText().toString());
        click(c.findViewById(R.id.member_center_recharge_layout));
        assertNotNull(next(CardActivity.class));

        // `card_info_state` "2" disables the start button and shows the renew notice instead.
        prefs().putString("card_info_state", "2");
        c = Robolectric.setupActivity(MemberCenterActivity.class);
        assertFalse(c.findViewById(R.id.member_center_start).isEnabled());
        assertEquals(c.getString(R.string.member_renew), text(c, R.id.member_center_toast_text));

        // A non-member cannot renew or recharge even when the card state is "1".
        prefs().putString("is_vip", "0");
        prefs().putString("card_info_state", "1");
        c = Robolectric.setupActivity(MemberCenterActivity.class);
        assertFalse(c.findViewById(R.id.member_center_start).isEnabled());
        assertEquals(View.GONE, c.findViewById(R.id.member_center_recharge_layout).getVisibility());
    }

    @Test
    public void aRenewalInProgressOnTheCardBlocksRenewingAfterLogin() {
        // Sets a renewal in progress on the server side only; preferences get it through the login
        // below.
        st.users.get(TestServer.USER_ID).put("isVip", "1");
        st.users.get(TestServer.USER_ID).put("cardCode", "8800000001");
        st.cards.get("8800000001").put("userId", TestServer.USER_ID);
        st.cards.get("8800000001").put("cardState", "2");
        cn.prilarix.b2b.ui.userinfo.ui.LoginActivity login = Robolectric.setupActivity(cn.prilarix.b2b.ui.userinfo.ui.LoginActivity.class);
        // This button is clicked before the phone and password fields are filled and the login
        // button pressed.
        click(login.findViewById(R.id.pwd_login_btn));
        ((TextView) login.findViewById(R.id.login_pwd_phone_text)).setText(TestServer.PHONE);
        ((TextView) login.findViewById(R.id.login_pwd_pwd_text)).setText(TestServer.PASSWORD);
        click(login.findViewById(R.id.login_pwd_btn));
        until(login::isFinishing);
        // The centre shows the same result that `card_info_state` "2" gave earlier, here reached
        // through login alone.
        MemberCenterActivity c = Robolectric.setupActivity(MemberCenterActivity.class);
        assertEquals(View.VISIBLE, c.findViewById(R.id.member_center_member_layout).getVisibility());
        assertEquals(c.getString(R.string.member_renew), text(c, R.id.member_center_toast_text));
        assertFalse(c.findViewById(R.id.member_center_start).isEnabled());
    }

    @Test
    public void pointsHistoryOfTheCardAndTheEmptyState() {
        st.addIntegral(TestServer.USER_ID, 50, 1, "订单赠送积分", "O1");
        MyIntegralActivity a = Robolectric.buildActivity(MyIntegralActivity.class,
                start(MyIntegralActivity.class).putExtra("integral", "50分").putExtra("number", "8800000001")).setup().get();
        // The total comes from the `integral` extra "50分" and is shown without the suffix.
        assertEquals("50", text(a, R.id.myintegral_total));
        RecyclerView list = ((SwipeRecyclerView) a.findViewById(R.id.myintegral_swipeRecyclerView)).getRecyclerView();
        // The history loads asynchronously, so the rows are awaited before reading the title.
        until(() -> list.getChildCount() > 0);
        assertEquals("订单赠送积分", ((TextView) list.findViewById(R.id.integral_item_title)).getText().toString());
        click(a.findViewById(R.id.myintegral_rules));
        assertNotNull(next(IntegralRulesActivity.class));

        // Card number "0" with "0分" gives no history, and the empty view shows the no-history
        // text.
        MyIntegralActivity none = Robolectric.buildActivity(MyIntegralActivity.class,
                start(MyIntegralActivity.class).putExtra("integral", "0分").putExtra("number", "0")).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.common_empty).getVisibility());
        assertEquals(none.getString(R.string.no_integral_history), text(none, R.id.common_empty_tv));
    }

    @Test
    public void registersWithBankDataThenPaysTheFeeOnTheMockCashier() {
        String phone = "13900000009";
        // The code is requested directly from the server and read back to fill the intent the
        // screen expects from the previous step.
        TestServer.call(Paths.sendCode, "phone", phone);
        Intent in = start(RegisterB2BActivity2.class).putExtra("phone", phone).putExtra("pwd", "abc123")
                .putExtra("code", TestServer.code(phone)).putExtra("recommend", "");
        RegisterB2BActivity2 r = Robolectric.buildActivity(RegisterB2BActivity2.class, in).setup().get();
        // The submit button stays disabled until all three bank fields are filled.
        assertFalse(r.findViewById(R.id.register2_b2b_btn).isEnabled());
        ((TextView) r.findViewById(R.id.register_b2b_bank_edit)).setText("测试银行");
        ((TextView) r.findViewById(R.id.register_b2b_bank_name_edit)).setText("测试店主");
        ((TextView) r.findViewById(R.id.register_b2b_bank_num_edit)).setText("6222000011112222");
        assertTrue(r.findViewById(R.id.register2_b2b_btn).isEnabled());
        click(r.findViewById(R.id.register2_b2b_btn));
        until(r::isFinishing);
        JSONObject u = st.userByPhone(phone);
        assertEquals("6222000011112222", u.getString("bankAccount"));
        // After submitting, `bank_num` is stored as an empty string; the default "x" shows the key
        // exists.
        assertEquals("", prefs().getString("bank_num", "x"));

        RegisterB2BActivity3 fee = Robolectric.setupActivity(RegisterB2BActivity3.class);
        click(fee.findViewById(R.id.register_b2b_activity3_pay));
        // The fee screen's pay button opens a confirm dialog; confirming starts the result screen
        // directly, with no pay selector in between.
        click(inDialog(R.id.member_pay_ok));
        Intent paid = next(PayResultActivity.class);
        // The registration fee is 1000 and the source 1, as in the Alipay payments of the other
        // tests.
        assertEquals(1000.0, paid.getDoubleExtra("totalPrice", 0), 0.001);
        assertEquals(1, paid.getIntExtra("pay_source", 0));
    }

    @Test
    public void feeResultShowsSuccessOrFailureWithPayAgain() {
        MemberPayResultActivity ok = Robolectric.buildActivity(MemberPayResultActivity.class,
                start(MemberPayResultActivity.class).putExtra("payResult", true)).setup().get();
        // With `payResult` true the success layout has no pay-again button.
        assertTrue(ok.findViewById(R.id.register_pay_fail_again) == null);
        // Without the extra the screen shows the failure layout.
        MemberPayResultActivity failed = Robolectric.setupActivity(MemberPayResultActivity.class);
        click(failed.findViewById(R.id.register_pay_fail_again));
        assertNotNull(inDialog(R.id.member_pay_ok));

        // The permission is granted first so the call button starts the dial activity.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        click(failed.findViewById(R.id.register_pay_fail_call));
        // A one-element array carries the started intent out of the lambda, which can only capture
        // effectively final variables.
        Intent[] call = new Intent[1];
        until(() -> (call[0] = org.robolectric.Shadows.shadowOf(failed).getNextStartedActivity()) != null);
        assertEquals("tel:400-800-1234", call[0].getDataString());
    }
}
