package cn.prilarix.b2b.ui.userinfo;

import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;

/** The setup of the login tests: the seeded server, the app's statics fresh, LoginActivity as the login gates start it. */
public abstract class LoginSetup {
    @Rule
    public final TestRule prefs = TestServer.fresh();

    LoginActivity login;

    @Before
    public void setUp() {
        TestServer.reset();
        login = Robolectric.setupActivity(LoginActivity.class);
    }
}
