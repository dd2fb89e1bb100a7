/*
 * Sends one signed user-info request through HttpRequest and HttpCallback to TestServer. The test
 * then reads what the callback posts to a main-looper Handler: arg1 lands in code and obj in
 * reply. The server is started once per class, and each test begins logged out and logs in itself.
 * One test expects a normal answer. The other expects code -10 after the token is reissued, along
 * with a cleared login and a started LoginActivity.
 */
package cn.prilarix.b2b.common;

import org.junit.Rule;
import org.junit.rules.TestRule;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.struct.CommonResponse;
import cn.prilarix.b2b.struct.mylehu.userinfo.UserInfoRequest;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A signed request through HttpRequest and HttpCallback to the server replacement, and the -10 rule. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
    @Rule
    public final TestRule fresh = TestServer.fresh();

    /**
     * Written by the handler on the main looper and read by the test only after the wait ends.
     */
    private int code;
    private Object reply;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void loggedOut() {
        AppApplication.clearLoginInfo();
    }

    private void askUserInfo() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Handler handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                code = msg.arg1;
                reply = msg.obj;
            }
        };
        // Cleared first so that the wait below ends only on this request's reply.
        reply = null;
        HttpRequest.postSigned(ApiUrls.userInfoUrl, new UserInfoRequest(AppApplication.loadUserId()),
                new HttpCallback(activity, handler, CommonResponse.class, 1));
        TestServer.until(() -> reply != null);
    }

    @Test
    public void signedRequestOfTheLoggedInUserIsAnswered() throws Exception {
        TestServer.login();
        askUserInfo();
        assertEquals(1, code);
        assertTrue(reply instanceof CommonResponse);
        // A normal answer must leave the stored login untouched.
        assertEquals(TestServer.USER_ID, AppApplication.loadUserId());
    }

    @Test
    public void staleTokenClearsTheLoginAndOpensLogin() throws Exception {
        TestServer.login();
        TestServer.token(TestServer.PHONE);
        askUserInfo();
        // After the token is reissued, the callback reports -10 and the stored user id falls back
        // to 0. LoginActivity is then started from the application context, not from the
        // requesting activity.
        assertEquals(-10, code);
        assertEquals("0", AppApplication.loadUserId());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
