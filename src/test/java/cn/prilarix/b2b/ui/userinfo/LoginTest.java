/*
 * Exercises both login forms of LoginActivity, which LoginSetup builds fresh on a reset server
 * before each test. Successful paths end in assertLoggedIn, which checks the activity result and
 * that the app's stored id, token, audit state and user name agree with the server. Failing paths
 * wait for the error toast and check that nothing was stored and no session was opened.
 */
package cn.prilarix.b2b.ui.userinfo;

import static cn.prilarix.b2b.TestServer.PHONE;
import static cn.prilarix.b2b.TestServer.USER_ID;
import static cn.prilarix.b2b.ui.userinfo.Ui.click;
import static cn.prilarix.b2b.ui.userinfo.Ui.type;
import static cn.prilarix.b2b.TestServer.until;
import static cn.prilarix.b2b.ui.userinfo.Ui.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.common.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LoginActivity as the login gates start it, with the SMS code or the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends LoginSetup {
    /**
     * A login is complete only when the activity finishes with 101, the stored token maps to this
     * user in the server's sessions, the seeded approved audit state (1) is loaded, and the phone
     * is saved under user_name_key.
     */
    private void assertLoggedIn() {
        until(login::isFinishing);
        assertEquals(101, shadowOf(login).getResultCode());
        assertEquals(USER_ID, AppApplication.loadUserId());
        assertEquals(USER_ID, TestServer.state().sessions.get(AppApplication.loadToken()));
        assertEquals(1, AppApplication.getInstance().getAuditState());
        assertEquals(PHONE, PreferenceHelper.getInstance(login).getString("user_name_key", "0"));
    }

    @Test
    public void logsInWithTheCodeTheServerSent() {
        type(login, R.id.login_code_phone_text, PHONE);
        click(login, R.id.login_code_send_text);
        untilToast("验证码已发送");
        // After a code is sent the send control is disabled, so it cannot be tapped twice.
        assertFalse(login.findViewById(R.id.login_code_send_text).isEnabled());
        type(login, R.id.login_code_pwd_text, TestServer.code(PHONE));
        click(login, R.id.login_code_btn);
        assertLoggedIn();
    }

    @Test
    public void aCodeTheServerDidNotSendIsRefused() {
        // Seeding a known code makes the typed 222222 certainly differ from what the server holds.
        TestServer.state().codes.put(PHONE, "111111");
        type(login, R.id.login_code_phone_text, PHONE);
        type(login, R.id.login_code_pwd_text, "222222");
        click(login, R.id.login_code_btn);
        untilToast("验证码错误");
        assertFalse(login.isFinishing());
        // A refused code leaves no valid user id stored.
        assertFalse(AppApplication.isValidId(AppApplication.loadUserId()));
    }

    @Test
    public void logsInWithThePassword() {
        click(login, R.id.pwd_login_btn);
        // The password form appears only after switching with pwd_login_btn.
        assertTrue(login.findViewById(R.id.login_pwd_btn).isShown());
        type(login, R.id.login_pwd_phone_text, PHONE);
        type(login, R.id.login_pwd_pwd_text, TestServer.PASSWORD);
        click(login, R.id.login_pwd_btn);
        assertLoggedIn();
    }

    @Test
    public void aShortPasswordIsNotSentAndAWrongOneIsRefused() {
        click(login, R.id.pwd_login_btn);
        type(login, R.id.login_pwd_phone_text, PHONE);
        type(login, R.id.login_pwd_pwd_text, "12345");
        // With the five-character "12345" the client shows the password error itself and sends
        // nothing; "654321" reaches the server and is refused.
        click(login, R.id.login_pwd_btn);
        untilToast(login.getString(R.string.user_info_pwd_error));
        type(login, R.id.login_pwd_pwd_text, "654321");
        click(login, R.id.login_pwd_btn);
        untilToast("密码错误");
        // Neither attempt opened a session on the server.
        assertTrue(TestServer.state().sessions.isEmpty());
        assertFalse(login.isFinishing());
    }
}
