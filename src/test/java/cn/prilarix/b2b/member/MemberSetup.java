package cn.prilarix.b2b.member;

import cn.prilarix.b2b.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TestRule;

import shopserver.State;

/** The setup of the member and card tests: the seeded server, the app's statics fresh, the test user logged in. */
public abstract class MemberSetup {
    @Rule
    public final TestRule fresh = TestServer.fresh();
    final State st = TestServer.state();

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.login();
    }
}
