/*
 * Exercises SettingActivity: the version and cache-size labels, cache clearing, the notification
 * switch and its saved preference, and binding or unbinding QQ through a confirm dialog. setUp
 * resets TestServer, sets MyLehuFragment.thirdInfo to a ThirdInfo built from two "0" values, and
 * installs a package named com.tencent.mobileqq in the shadow package manager. The local helpers
 * read and click views by id. until waits for a TextView to show an expected text, since the bind
 * result arrives after the click returns.
 */
package cn.prilarix.b2b.ui.userinfo;

import static cn.prilarix.b2b.TestServer.USER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.common.utils.NotificationSettings;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.homeUI.mylehu.MyLehuFragment;
import cn.prilarix.b2b.struct.mylehu.userinfo.UserInfoResponse;
import cn.prilarix.b2b.ui.setting.ui.SettingActivity;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;

import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** The settings screen from the "my" tab: notifications, cache, version, binding QQ. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Rule
    public final TestRule prefs = TestServer.fresh();

    @Before
    public void setUp() {
        TestServer.reset();
        // This is a static field, so it is set afresh in each test rather than carried over from
        // another one.
        MyLehuFragment.thirdInfo = new UserInfoResponse.ThirdInfo("0", "0");
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
    }

    private static SettingActivity open() {
        return Robolectric.setupActivity(SettingActivity.class);
    }

    private static String text(SettingActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper runs the work the click posted before the helper returns.
     */
    private static void click(SettingActivity s, int id) {
        s.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the newest dialog's positive button. Unlike Ui.confirm it does not idle the looper,
     * so callers wait with until afterwards.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
    }

    private static void until(SettingActivity s, int id, String expected) {
        TestServer.until(() -> expected.equals(text(s, id)));
    }

    @Test
    public void switchesNotificationsClearsTheCacheAndShowsTheVersion() throws Exception {
        // A 2048-byte file in the cache dir should read as 2.00KB, since 2048 / 1024 = 2.00.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache"))) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = open();
        assertEquals("V1.0", text(settings, R.id.setting_version));
        assertEquals("2.00KB", text(settings, R.id.setting_cache_size));
        click(settings, R.id.setting_cache_clean);
        // After clearing, the cache size reads 0B and the finish toast is shown.
        assertEquals("0B", text(settings, R.id.setting_cache_size));
        assertEquals(settings.getString(R.string.setting_clean_finish), ShadowToast.getTextOfLatestToast());

        CheckBox notify = (CheckBox) settings.findViewById(R.id.setting_notification_status);
        // Notifications start out enabled.
        assertTrue(notify.isChecked());
        notify.performClick();
        assertFalse(NotificationSettings.isNotificationEnabled(settings));
        // The switch is saved as push_enabled, read here with a default of true.
        assertFalse(PreferenceHelper.getInstance(settings).getBoolean("push_enabled", true));
        // A newly opened screen reads the saved value, so its box starts unchecked.
        assertFalse(((CheckBox) open().findViewById(R.id.setting_notification_status)).isChecked());
    }

    @Test
    public void bindsAndUnbindsQq() throws Exception {
        // Binding needs a logged-in user, and TestServer.login provides one.
        TestServer.login();
        Map<String, String> identity = new HashMap<>();
        identity.put("openid", "qq-open-2");
        identity.put("accessToken", "qq-token");
        UMShareAPI.setNextIdentity(identity);
        SettingActivity settings = open();
        assertEquals(settings.getString(R.string.setting_not_bind), text(settings, R.id.setting_bind_qq_text));
        click(settings, R.id.setting_bind_qq_layout);
        confirm();
        until(settings, R.id.setting_bind_qq_text, settings.getString(R.string.setting_already_bind));
        // The server record for USER_ID now holds the new openid.
        assertEquals("qq-open-2", TestServer.state().users.get(USER_ID).getString("qq"));

        // A second tap on the same row, once confirmed, unbinds QQ and clears the stored openid.
        click(settings, R.id.setting_bind_qq_layout);
        confirm();
        until(settings, R.id.setting_bind_qq_text, settings.getString(R.string.setting_not_bind));
        assertEquals("", TestServer.state().users.get(USER_ID).getString("qq"));
    }

    @Test
    public void bindingNeedsALoginFirst() {
        SettingActivity settings = open();
        // Without a login, the bind label is empty.
        assertEquals("", text(settings, R.id.setting_bind_qq_text));
        click(settings, R.id.setting_bind_qq_layout);
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Handing 101 back from the login screen makes settings finish.
        shadowOf(settings).receiveResult(login, 101, null);
        assertTrue(settings.isFinishing());
    }
}
