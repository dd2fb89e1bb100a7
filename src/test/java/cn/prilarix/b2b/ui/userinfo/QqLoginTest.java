/*
 * Drives QQ sign-in from the login screen inherited from LoginSetup, with UMShareAPI returning a
 * fixed QQ identity, and checks each outcome against TestServer's state. When a user already holds
 * the openid, login finishes at once with 101. When no user holds it, LoginUniteActivity opens and
 * leads either to LoginBindActivity (phone plus SMS code) or to RegisterActivity tagged
 * qq_register. Robolectric does not pass activity results up on its own, so each test hands the
 * 101 back by hand through receiveResult, using the Intents that started each child, until the
 * login screen finishes too.
 */
package cn.prilarix.b2b.ui.userinfo;

import static cn.prilarix.b2b.TestServer.PHONE;
import static cn.prilarix.b2b.TestServer.USER_ID;
import static cn.prilarix.b2b.ui.userinfo.Ui.click;
import static cn.prilarix.b2b.ui.userinfo.Ui.next;
import static cn.prilarix.b2b.ui.userinfo.Ui.text;
import static cn.prilarix.b2b.ui.userinfo.Ui.type;
import static cn.prilarix.b2b.TestServer.until;
import static cn.prilarix.b2b.ui.userinfo.Ui.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.common.utils.Md5Utils;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;
import cn.prilarix.b2b.ui.userinfo.ui.LoginBindActivity;
import cn.prilarix.b2b.ui.userinfo.ui.LoginUniteActivity;
import cn.prilarix.b2b.ui.userinfo.ui.RegisterActivity;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** QQ sign-in through the Umeng stand-in; an unbound QQ goes to LoginUnite, then binds a phone or signs up with a new one. */
@RunWith(RobolectricTestRunner.class)
public class QqLoginTest extends LoginSetup {
    /**
     * The QQ identity given to UMShareAPI. It is kept as a field so the sign-up test can register
     * the same openid again before its second QQ click.
     */
    private final Map<String, String> qq = new HashMap<>();

    @Before
    public void qqIdentity() {
        qq.put("openid", "qq-open-1");
        qq.put("accessToken", "qq-token");
        qq.put("name", "QQ昵称");
        qq.put("iconurl", "");
        // Registered before each test, so the first QQ click in every test receives this identity.
        UMShareAPI.setNextIdentity(qq);
    }

    /**
     * Clicks QQ login while no user holds qq-open-1 and waits until the login screen has queued an
     * activity to start. It only peeks, so the Intent stays queued for next() to take.
     */
    private void signInUnbound() {
        click(login, R.id.qq_login_layout);
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void aBoundQqLogsIn() {
        // Storing the openid on the seeded user lets the server match it, so login finishes
        // without the unite screen.
        TestServer.state().users.get(USER_ID).put("qq", "qq-open-1");
        click(login, R.id.qq_login_layout);
        until(login::isFinishing);
        // 101 is the success result that every account screen in these tests finishes with.
        assertEquals(101, shadowOf(login).getResultCode());
        assertEquals(USER_ID, AppApplication.loadUserId());
    }

    @Test
    public void anUnboundQqBindsAPhoneByCode() {
        signInUnbound();
        Intent toUnite = next(login);
        assertEquals(LoginUniteActivity.class.getName(), toUnite.getComponent().getClassName());
        // Built from the captured Intent so the screen gets the login screen's extras, including
        // the QQ nickname checked next.
        LoginUniteActivity unite = Robolectric.buildActivity(LoginUniteActivity.class, toUnite).setup().get();
        assertEquals("QQ昵称", text(unite, R.id.login_unite_username_text));
        click(unite, R.id.login_unite_bind_btn);
        Intent toBind = next(unite);

        LoginBindActivity bind = Robolectric.buildActivity(LoginBindActivity.class, toBind).setup().get();
        type(bind, R.id.login_bind_phone_text, PHONE);
        click(bind, R.id.login_bind_send_text);
        untilToast("验证码已发送");
        // The code is read from TestServer only after the sent toast, because the send request
        // must reach the server before a code exists for PHONE.
        type(bind, R.id.login_bind_pwd_text, TestServer.code(PHONE));
        click(bind, R.id.login_bind_btn);
        until(bind::isFinishing);
        assertEquals(101, shadowOf(bind).getResultCode());
        // The binding is checked on the server's user record rather than on any screen.
        assertEquals("qq-open-1", TestServer.state().users.get(USER_ID).getString("qq"));
        assertEquals(USER_ID, AppApplication.loadUserId());

        // Replays the result chain by hand: bind's 101 goes to unite, then unite's 101 goes to
        // login, which must then finish with 101 itself.
        shadowOf(unite).receiveResult(toBind, 101, null);
        assertEquals(101, shadowOf(unite).getResultCode());
        shadowOf(login).receiveResult(toUnite, 101, null);
        until(login::isFinishing);
        assertEquals(101, shadowOf(login).getResultCode());
    }

    @Test
    public void bindingRefusesAWrongCode() {
        signInUnbound();
        LoginBindActivity bind = Robolectric.setupActivity(LoginBindActivity.class);
        // Pins the server's code to 111111 while 222222 is typed, so the code check fails.
        TestServer.state().codes.put(PHONE, "111111");
        type(bind, R.id.login_bind_phone_text, PHONE);
        type(bind, R.id.login_bind_pwd_text, "222222");
        click(bind, R.id.login_bind_btn);
        untilToast("验证码错误");
        assertFalse(bind.isFinishing());
        // An empty qq field shows the seeded user is still unbound after the refused code.
        assertEquals("", TestServer.state().users.get(USER_ID).getString("qq"));
    }

    /**
     * Set by openRegister so the sign-up test can feed results back up the same chain of screens.
     */
    private Intent toUnite, toRegister;
    private LoginUniteActivity unite;

    /** Unbound QQ -> LoginUnite -> "register": the sign-up screen as LoginUniteActivity starts it. */
    private RegisterActivity openRegister() {
        signInUnbound();
        toUnite = next(login);
        unite = Robolectric.buildActivity(LoginUniteActivity.class, toUnite).setup().get();
        click(unite, R.id.login_unite_register_btn);
        toRegister = next(unite);
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        // The extra sets this entry apart from the plain sign-up. The test later expects the new
        // user to carry the QQ openid.
        assertEquals("qq_register", toRegister.getStringExtra("register"));
        return Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
    }

    @Test
    public void anUnboundQqSignsUpWithANewPhone() {
        RegisterActivity register = openRegister();
        type(register, R.id.register_phone_text, "13900000077");
        click(register, R.id.register_send_text);
        untilToast("验证码已发送");
        type(register, R.id.register_code_text, TestServer.code("13900000077"));
        type(register, R.id.register_pwd_text, "654321");
        click(register, R.id.register_btn);
        until(register::isFinishing);
        assertEquals(101, shadowOf(register).getResultCode());
        JSONObject user = TestServer.state().userByPhone("13900000077");
        assertEquals("qq-open-1", user.getString("qq"));
        // The server holds the password as the lowercase MD5 of the typed text.
        assertEquals(Md5Utils.md5Lower("654321"), user.getString("password"));
        assertEquals(user.getString("userId"), AppApplication.loadUserId());

        shadowOf(unite).receiveResult(toRegister, 101, null);
        assertEquals(101, shadowOf(unite).getResultCode());
        shadowOf(login).receiveResult(toUnite, 101, null);
        until(login::isFinishing);
        assertEquals(101, shadowOf(login).getResultCode());

        // Logs out and signs in with QQ again to show the new account is now bound. Login must
        // finish directly and load the new user's id.
        AppApplication.clearLoginInfo();
        UMShareAPI.setNextIdentity(qq);
        TestServer.noDoubleClick();
        // A fresh LoginActivity replaces the finished one in the inherited login field.
        login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.qq_login_layout);
        until(login::isFinishing);
        assertEquals(user.getString("userId"), AppApplication.loadUserId());
    }

    @Test
    public void signUpRefusesAWrongCode() {
        RegisterActivity register = openRegister();
        // Same mismatch as in the bind test: the server expects 111111 and 222222 is typed.
        TestServer.state().codes.put("13900000077", "111111");
        type(register, R.id.register_phone_text, "13900000077");
        type(register, R.id.register_code_text, "222222");
        type(register, R.id.register_pwd_text, "654321");
        click(register, R.id.register_btn);
        untilToast("验证码错误");
        assertFalse(register.isFinishing());
        // No account is created when the code check fails.
        assertNull(TestServer.state().userByPhone("13900000077"));
    }
}
