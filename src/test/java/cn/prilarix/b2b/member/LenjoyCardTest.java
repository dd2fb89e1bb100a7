/*
 * Drives the card screens through Robolectric against the in-process test server, using the shared
 * server state `st` both to seed data and to check what the server recorded. The bind test goes
 * the whole way through the screen: it requests a code, types the code the server issued, binds,
 * checks the balance and records, then unbinds. The recharge and pay-password tests skip that
 * flow: they call bindInServer first, which writes the binding straight into the server state and
 * the app's preferences. Records seeded through `st.cardRecord` before a screen opens are what its
 * record lists later show.
 */
package cn.prilarix.b2b.member;

import static cn.prilarix.b2b.TestUi.click;
import static cn.prilarix.b2b.TestUi.inDialog;
import static cn.prilarix.b2b.member.MemberUi.payWithAlipay;
import static cn.prilarix.b2b.member.MemberUi.prefs;
import static cn.prilarix.b2b.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.ui.lenjoycard.recharge.CardActivity;
import cn.prilarix.b2b.ui.lenjoycard.ui.LenjoyCardActivity;
import cn.prilarix.b2b.ui.userinfo.ui.ChangePayPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Bind / balance / records / unbind, recharge, change the card's pay password. */
@RunWith(RobolectricTestRunner.class)
public class LenjoyCardTest extends MemberSetup {
    /**
     * Key into `st.cards`; card() returns whatever the reset state holds under it, and every test
     * here expects that entry to exist.
     */
    private static final String CARD = "8800000001";

    private JSONObject card() {
        return st.cards.get(CARD);
    }

    /**
     * Links the card both ways on the server (card to user, user to card) and mirrors it into the
     * preferences the screens read. The balance is copied from the card's `cBalance`, so prefs and
     * server agree before any screen opens.
     */
    private void bindInServer() {
        card().put("userId", TestServer.USER_ID);
        st.users.get(TestServer.USER_ID).put("cardCode", CARD);
        prefs().putString("card_key", CARD);
        prefs().putString("card_balance", card().getString("cBalance"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Looks through the decor view, so ids anywhere in the window are found, not only those under
     * the content view.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void bindsWithTheCodeShowsBalanceAndRecordsThenUnbinds() {
        st.cardRecord(card(), "3", 20, "T1");
        // `card_bind` 0 opens the screen in bind mode, where the title's custom back view starts
        // hidden; after binding it is the button that starts the unbind.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LenjoyCardActivity.class).putExtra("card_bind", 0);
        LenjoyCardActivity a = Robolectric.buildActivity(LenjoyCardActivity.class, start).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.common_view_back_custom).getVisibility());

        ((TextView) a.findViewById(R.id.lenjoy_bind_card_number)).setText(CARD);
        click(a.findViewById(R.id.lenjoy_bind_verify_button));
        // The timer appearing means the code request was answered, so the server's code for the
        // phone can be read on the next line.
        until(() -> a.findViewById(R.id.lenjoy_bind_card_timer).getVisibility() == View.VISIBLE);
        ((TextView) a.findViewById(R.id.lenjoy_bind_card_verification)).setText(TestServer.code(TestServer.PHONE));
        click(a.findViewById(R.id.lenjoy_bind_card_button));
        // The money view may not exist until the bound layout is shown, hence the null check
        // inside the wait.
        until(() -> a.findViewById(R.id.lenjoy_card_money) != null && a.findViewById(R.id.lenjoy_card_money).isShown());
        assertEquals(TestServer.USER_ID, card().getString("userId"));
        assertEquals(CARD, prefs().getString("card_key", ""));
        // 500.00 is the balance of the card as seeded by the reset.
        assertEquals("¥500.00", text(a, R.id.lenjoy_card_money));
        assertEquals(CARD, text(a, R.id.lenjoy_card_textview2));
        RecyclerView records = a.findViewById(R.id.trading_record_recycler);
        until(() -> records.getChildCount() == 1);
        assertEquals("奖励金额：20.00", text(records.getChildAt(0), R.id.record_money));

        // Unbinding is a two-step action: the back button opens a confirm dialog and only its
        // positive button calls the server.
        click(a.findViewById(R.id.common_view_back_custom));
        click(inDialog(R.id.custom_dialog_positive));
        until(a::isFinishing);
        assertEquals("", card().getString("userId"));
        // The default "x" proves the key is written as an empty string rather than removed.
        assertEquals("", prefs().getString("card_key", "x"));
    }

    @Test
    public void aWrongCodeDoesNotBind() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LenjoyCardActivity.class).putExtra("card_bind", 0);
        LenjoyCardActivity a = Robolectric.buildActivity(LenjoyCardActivity.class, start).setup().get();
        ((TextView) a.findViewById(R.id.lenjoy_bind_card_number)).setText(CARD);
        click(a.findViewById(R.id.lenjoy_bind_verify_button));
        // Both conditions are awaited so the code exists before it is altered on the next line.
        until(() -> TestServer.code(TestServer.PHONE) != null && a.findViewById(R.id.lenjoy_bind_card_timer).isShown());
        ((TextView) a.findViewById(R.id.lenjoy_bind_card_verification)).setText("x" + TestServer.code(TestServer.PHONE));
        click(a.findViewById(R.id.lenjoy_bind_card_button));
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", card().getString("userId"));
        // A rejected code leaves the screen open for another try.
        assertFalse(a.isFinishing());
    }

    @Test
    public void rechargeCreatesTheOrderAndThePaidRechargeAddsBalance() {
        bindInServer();
        st.cardRecord(card(), "4", 30, "T2");
        // The screen reads the binding written by bindInServer; the shown amount is the card's
        // seeded balance.
        CardActivity a = Robolectric.setupActivity(CardActivity.class);
        assertEquals("500.00", text(a, R.id.card_recharge_money));
        RecyclerView options = a.findViewById(R.id.recharge_recyclerview);
        // Three recharge options are expected from the server; the second is chosen, and its price
        // is the 500 checked in the pay result.
        until(() -> options.getChildCount() == 3);
        click(options.getChildAt(1));
        assertTrue(options.getChildAt(1).isSelected());
        click(a.findViewById(R.id.recharge_btn));
        Intent result = payWithAlipay();
        assertEquals(1, result.getIntExtra("pay_source", 0));
        assertEquals(500.0, result.getDoubleExtra("totalPrice", 0), 0.001);
        String order = result.getStringExtra("orderCode");
        assertEquals("recharge", st.order(order).getString("kind"));

        // Marks the order paid on the server. Starting at 500.00 and paying 500.00 would give
        // 1000.00, so the asserted 1020.00 shows the server crediting 20.00 beyond the amount paid
        // for this option.
        TestServer.paid(order, 1);
        assertEquals("1020.00", card().getString("cBalance"));
        RecyclerView records = a.findViewById(R.id.lenjoy_card_record_recycler);
        until(() -> records.getChildCount() == 1);
        // The single row is the record seeded with 30 before the screen opened.
        assertTrue(text(records.getChildAt(0), R.id.record_money).contains("30"));
    }

    @Test
    public void changesThePayPasswordWithTheCode() {
        bindInServer();
        ChangePayPwdActivity a = Robolectric.setupActivity(ChangePayPwdActivity.class);
        // The phone number arrives asynchronously and is shown masked, so the test waits for the
        // masked form.
        until(() -> text(a, R.id.change_pay_pwd_phone_text).equals("138****0001"));
        click(a.findViewById(R.id.change_pay_pwd_send_text));
        // The send button turning disabled marks that the code request went out, so the code can
        // be read from the server.
        until(() -> !a.findViewById(R.id.change_pay_pwd_send_text).isEnabled());
        ((TextView) a.findViewById(R.id.change_pay_pwd_code_edit)).setText(TestServer.code(TestServer.PHONE));
        ((TextView) a.findViewById(R.id.change_pay_pwd_edit)).setText("12345");
        click(a.findViewById(R.id.change_pay_pwd_commit));
        // A five-character password is refused at once with the length toast, without a server
        // call, so no wait is needed.
        assertEquals(a.getString(R.string.user_info_pwd_length), ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.change_pay_pwd_edit)).setText("654321");
        click(a.findViewById(R.id.change_pay_pwd_commit));
        until(a::isFinishing);
        // The server keeps the upper-case MD5 of the new password, not the password itself.
        assertEquals(cn.prilarix.b2b.common.utils.Md5Utils.md5Upper("654321"), card().getString("payPassword"));
    }
}
