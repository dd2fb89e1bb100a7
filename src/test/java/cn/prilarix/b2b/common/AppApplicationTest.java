package cn.prilarix.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {
    @Test
    public void loginIsKeptUntilCleared() {
        assertFalse(AppApplication.isValidId(AppApplication.loadUserId()));
        AppApplication.saveLoginInfo("7", "tok");
        AppApplication.getInstance().setAuditState(1);
        assertEquals("7", AppApplication.loadUserId());
        assertEquals("tok", AppApplication.loadToken());
        assertTrue(AppApplication.isValidId(AppApplication.loadUserId()));

        AppApplication.clearLoginInfo();
        assertEquals("0", AppApplication.loadUserId());
        assertEquals("", AppApplication.loadToken());
        assertFalse(AppApplication.isValidId(AppApplication.loadUserId()));
        assertEquals(-1, AppApplication.getInstance().getAuditState());
    }
}
