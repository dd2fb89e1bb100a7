/*
 * Drives the account settings hub under Robolectric against the test server, opening it already
 * logged in with the phone passed as its username extra. Each test clicks a hub entry, builds the
 * activity the hub started from the intent Robolectric recorded, then checks both the screen and
 * the server state that TestServer exposes. Replies that arrive later are awaited with until and
 * untilToast rather than fixed sleeps, so the checks run only once the screen has reacted. The
 * hub's own finishing is tested by handing the child's result code back to it.
 */
package cn.prilarix.b2b.ui.userinfo;

import static cn.prilarix.b2b.TestServer.PHONE;
import static cn.prilarix.b2b.TestServer.USER_ID;
import static cn.prilarix.b2b.ui.userinfo.Ui.click;
import static cn.prilarix.b2b.ui.userinfo.Ui.confirm;
import static cn.prilarix.b2b.ui.userinfo.Ui.next;
import static cn.prilarix.b2b.ui.userinfo.Ui.text;
import static cn.prilarix.b2b.ui.userinfo.Ui.type;
import static cn.prilarix.b2b.TestServer.until;
import static cn.prilarix.b2b.ui.userinfo.Ui.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.ui.userinfo.ui.ForgetPswActivity;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;
import cn.prilarix.b2b.ui.userinfo.ui.user.SettingAccountActivity;
import cn.prilarix.b2b.ui.userinfo.ui.user.StoreInfoActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Paths;
import shopserver.ShopServer;

/** The account hub as the "my" tab opens it: password change, log out, store info, an expired session. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    /**
     * Gives each test fresh app preferences and statics, so a user id or token stored by one test
     * cannot leak into the next.
     */
    @Rule
    public final TestRule prefs = TestServer.fresh();

    private SettingAccountActivity hub;

    @Before
    public void setUp() {
        // The server is reset before logging in, so every test starts from the same seeded user
        // and store.
        TestServer.reset();
        TestServer.login();
        // Logging in first means the hub starts with a stored session; the username extra is what
        // later prefills the phone field on the password screen.
        hub = Robolectric.buildActivity(SettingAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingAccountActivity.class).putExtra("username", PHONE)).setup().get();
    }

    /**
     * Logs in on the server directly, sending the password as its MD5 hash as the app would, and
     * returns only the reply code, so the test can compare old and new passwords without touching
     * the UI.
     */
    private static int login(String password) {
        return TestServer.call(Paths.login, "phoneCode", PHONE, "password", ShopServer.md5(password), "type", "0").getIntValue("code");
    }

    @Test
    public void changesTheLoginPasswordByCode() {
        click(hub, R.id.setting_account_login_pwd);
        Intent toForget = next(hub);
        ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class, toForget).setup().get();
        // The phone comes prefilled from the hub's username extra, not from anything typed here.
        assertEquals(PHONE, text(forget, R.id.forget_pwd_phone_edit));
        click(forget, R.id.forget_pwd_code_send_text);
        untilToast("验证码已发送");
        // The verification code is read back from the server's state, since no SMS is delivered in
        // the test.
        type(forget, R.id.forget_pwd_code_edit, TestServer.code(PHONE));
        // A five-character password is refused on the client with the length message before any
        // request goes out; the eight-character one that follows is accepted.
        type(forget, R.id.forget_pwd_edit, "12345");
        click(forget, R.id.forget_pwd_btn);
        untilToast(forget.getString(R.string.user_info_pwd_length));
        type(forget, R.id.forget_pwd_edit, "newpass1");
        click(forget, R.id.forget_pwd_btn);
        until(forget::isFinishing);
        assertEquals(101, shadowOf(forget).getResultCode());
        assertEquals(LoginActivity.class.getName(), next(forget).getComponent().getClassName());
        // A successful change also clears the local login, so the stored user id is no longer
        // valid.
        assertFalse(AppApplication.isValidId(AppApplication.loadUserId()));
        // The server must now accept the new password (code 1) and refuse the old seeded one (code
        // 2).
        assertEquals(1, login("newpass1"));
        assertEquals(2, login(TestServer.PASSWORD));
        // The hub finishes only when the password screen's result code 101 reaches it through
        // onActivityResult.
        shadowOf(hub).receiveResult(toForget, 101, null);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void logsOutAfterConfirming() {
        click(hub, R.id.setting_account_exit);
        confirm();
        // Logging out resets the stored user id to "0" rather than removing it.
        assertEquals("0", AppApplication.loadUserId());
        assertTrue(hub.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(hub).getComponent().getClassName());
    }

    private StoreInfoActivity openStoreInfo() {
        click(hub, R.id.setting_account_store_info);
        StoreInfoActivity store = Robolectric.buildActivity(StoreInfoActivity.class, next(hub)).setup().get();
        // Waiting for the store name shows the store info request has completed, so the fields
        // checked afterwards are filled.
        until(() -> "便民小卖部".equals(text(store, R.id.store_info_store_text)));
        return store;
    }

    @Test
    public void anApprovedStoreIsShownButLocked() {
        StoreInfoActivity store = openStoreInfo();
        assertEquals("北京 北京市 朝阳区 三环以内", text(store, R.id.store_info_address_text));
        assertEquals("测试店主", text(store, R.id.store_info_owner_name_text));
        // For an approved store the save control is hidden, so nothing on this screen can send
        // changes.
        assertEquals(View.GONE, store.findViewById(R.id.common_view_back_custom).getVisibility());
        // Comparing the latest dialog before and after the click proves no edit dialog opened for
        // the locked field.
        Object shown = ShadowDialog.getLatestDialog();
        click(store, R.id.store_info_owner_name_layout);
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRejectedStoreEditsAndSavesItsInfo() {
        TestServer.audit(PHONE, "2", "资料不全");
        // The server's audit record and the app's cached audit state are both set to rejected, so
        // the two agree before the store screen opens.
        AppApplication.getInstance().setAuditState(2);
        StoreInfoActivity store = openStoreInfo();
        click(store, R.id.store_info_owner_name_layout);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.user_info_nickname_edit)).setText("王五");
        confirm();
        assertEquals("王五", text(store, R.id.store_info_owner_name_text));
        click(store, R.id.store_info_owner_phone_layout);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.user_info_nickname_edit)).setText("13900000055");
        confirm();
        click(store, R.id.store_info_store_layout);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.user_info_nickname_edit)).setText("幸福超市");
        confirm();
        // The custom back button is what saves; the activity finishes with 101 only after the
        // save.
        click(store, R.id.common_view_back_custom);
        until(store::isFinishing);
        assertEquals(101, shadowOf(store).getResultCode());
        JSONObject saved = TestServer.state().users.get(USER_ID).getJSONObject("store");
        assertEquals("王五", saved.getString("ownerName"));
        assertEquals("13900000055", saved.getString("ownerPhone"));
        assertEquals("幸福超市", saved.getString("storeName"));
        // The address was never edited, yet the saved store still holds the seeded value, so
        // unedited fields survive the save.
        assertEquals("幸福路1号", saved.getString("address"));
    }

    @Test
    public void anExpiredSessionClearsTheLoginAndOpensLoginActivity() {
        // Per the test's name, this leaves the app holding a token the server no longer accepts,
        // so the store screen's first request fails as an expired session.
        TestServer.token(PHONE);
        click(hub, R.id.setting_account_store_info);
        Robolectric.buildActivity(StoreInfoActivity.class, next(hub)).setup();
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns the LoginActivity launch.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertFalse(AppApplication.isValidId(AppApplication.loadUserId()));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
