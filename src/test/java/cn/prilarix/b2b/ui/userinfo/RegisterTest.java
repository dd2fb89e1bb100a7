/*
 * Walks a store through the two-step sign-up opened from the login screen's register link.
 * RegisterPhoneActivity takes the phone, code and password. RegisterInfoActivity takes the store
 * details, a four-level address chosen from dialogs, and two photos. setUp resets TestServer and
 * leaves step one filled in except for the code, so each test only decides which code to type. The
 * success path then reads the new user record from the server and logs in through TestServer.call.
 * The failure path checks that a wrong code starts nothing and creates no user.
 */
package cn.prilarix.b2b.ui.userinfo;

import static cn.prilarix.b2b.ui.userinfo.Ui.click;
import static cn.prilarix.b2b.ui.userinfo.Ui.next;
import static cn.prilarix.b2b.ui.userinfo.Ui.text;
import static cn.prilarix.b2b.ui.userinfo.Ui.type;
import static cn.prilarix.b2b.TestServer.until;
import static cn.prilarix.b2b.ui.userinfo.Ui.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.struct.jdaddress.JDAddressListResponse;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;
import cn.prilarix.b2b.ui.userinfo.ui.newregister.RegisterInfoActivity;
import cn.prilarix.b2b.ui.userinfo.ui.newregister.RegisterPhoneActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import shopserver.Paths;
import shopserver.ShopServer;

/** A store registers from the login screen's "register" link, in two steps, then can log in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule
    public final TestRule prefs = TestServer.fresh();

    private static final String NEW_PHONE = "13800000077";
    /**
     * The step-one screen. setUp leaves it with the phone and password typed and a code already
     * requested.
     */
    private RegisterPhoneActivity step1;

    @Before
    public void setUp() {
        TestServer.reset();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.register_code_btn);
        // Built from the Intent the register link started, so step one gets that Intent's extras.
        step1 = Robolectric.buildActivity(RegisterPhoneActivity.class, next(login)).setup().get();
        type(step1, R.id.register_phone_phone_edit, NEW_PHONE);
        click(step1, R.id.register_phone_send_code_text);
        // Waiting for the toast ensures TestServer holds a code for NEW_PHONE before any test
        // reads it.
        untilToast("验证码已发送");
        type(step1, R.id.register_phone_pwd_edit, "abc123");
    }

    /**
     * Waits until the latest dialog's address list contains an entry whose regionname is region,
     * then clicks that entry. Returning false keeps waiting, which covers both a dialog that is
     * not up yet and a list that does not yet show region. Calls go top-down, so each pick works
     * on the list that the previous pick led to.
     */
    private static void pick(String region) {
        until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            ListView list = d == null ? null : (ListView) d.findViewById(R.id.address_selector_list);
            if (list == null) return false;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (region.equals(((JDAddressListResponse.JDAddress) list.getAdapter().getItem(i)).regionname)) {
                    // With a null view, performItemClick passes i as both the position and the id.
                    list.performItemClick(null, i, i);
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Writes a real 40×30 JPEG into the host's cache dir and clicks the image view. It then
     * answers the picker Intent with RESULT_OK and the file path under SELECTED_PHOTOS.
     */
    private void pickPhoto(Activity host, int imageId, String name) throws Exception {
        File file = new File(host.getCacheDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        click(host, imageId);
        Intent picker = next(host);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
    }

    @Test
    public void registersAStoreThatCanThenLogIn() throws Exception {
        type(step1, R.id.register_phone_code_edit, TestServer.code(NEW_PHONE));
        click(step1, R.id.register_phone_next_btn);
        until(() -> shadowOf(step1).peekNextStartedActivity() != null);
        Intent toInfo = next(step1);
        // Step one passes the phone to step two inside a Bundle extra named bundle.
        assertEquals(NEW_PHONE, toInfo.getBundleExtra("bundle").getString("phone"));

        RegisterInfoActivity info = Robolectric.buildActivity(RegisterInfoActivity.class, toInfo).setup().get();
        type(info, R.id.register_entity_store_store_edit, "新开小店");
        click(info, R.id.register_entity_store_address_select);
        pick("北京");
        pick("北京市");
        pick("朝阳区");
        pick("三环以内");
        // The address field shows the four picks joined by single spaces.
        until(() -> "北京 北京市 朝阳区 三环以内".equals(text(info, R.id.register_entity_store_address_edit)));
        type(info, R.id.register_entity_store_address_details_edit, "幸福路2号");
        type(info, R.id.register_entity_store_name_edit, "李四");
        type(info, R.id.register_entity_store_phone_edit, NEW_PHONE);
        type(info, R.id.register_entity_store_recommend_edit, "张三");
        type(info, R.id.register_entity_store_recommend_phone_edit, "13900000009");
        // Register stays disabled without the photos, even though every text field is filled.
        assertFalse(info.findViewById(R.id.register_entity_store_register_btn).isEnabled());
        pickPhoto(info, R.id.new_register_line_bus_license_image, "licence.jpg");
        // Waits until the licence upload has reached the server's files before the second photo is
        // picked.
        until(() -> !TestServer.state().files.isEmpty());
        pickPhoto(info, R.id.new_register_line_store_face_image, "front.jpg");
        until(() -> info.findViewById(R.id.register_entity_store_register_btn).isEnabled());

        click(info, R.id.register_entity_store_register_btn);
        until(info::isFinishing);
        assertEquals(101, shadowOf(info).getResultCode());
        // Step two's 101 is fed back to step one, which then finishes as well.
        shadowOf(step1).receiveResult(toInfo, 101, null);
        assertTrue(step1.isFinishing());

        JSONObject user = TestServer.state().userByPhone(NEW_PHONE);
        JSONObject store = user.getJSONObject("store");
        // A newly registered store starts with checkStatus 0.
        assertEquals("0", user.getString("checkStatus"));
        assertEquals("新开小店", store.getString("storeName"));
        assertEquals("幸福路2号", store.getString("address"));
        assertEquals("三环以内", store.getString("town"));
        assertEquals("张三", user.getString("referrerName"));
        // The photo URLs only need to point into the server's files/ path.
        assertTrue(store.getString("licenseUrl").contains("files/"));
        assertTrue(store.getString("storeFrontUrl").contains("files/"));
        // Logs in by phone with type 0 and the MD5 of the step-one password. A code of 1 means the
        // new account is accepted.
        JSONObject login = TestServer.call(Paths.login, "phoneCode", NEW_PHONE, "password", ShopServer.md5("abc123"), "type", "0");
        assertEquals(1, login.getIntValue("code"));
    }

    @Test
    public void stepOneRefusesAWrongCodeAndOpensTheTerms() {
        // Types 000000 unless that is the real code, in which case it types 111111, so the typed
        // code never matches. For example, if the server sent 000000, the field gets 111111.
        type(step1, R.id.register_phone_code_edit, "000000".equals(TestServer.code(NEW_PHONE)) ? "111111" : "000000");
        click(step1, R.id.register_phone_next_btn);
        untilToast("验证码错误");
        // A refused code must not start step two.
        assertNull(shadowOf(step1).getNextStartedActivity());
        click(step1, R.id.register_phone_protocol);
        // The terms link opens a page whose url extra is hostRegisterHelpUrl.
        assertEquals(ApiUrls.hostRegisterHelpUrl, next(step1).getStringExtra("url"));
        assertNull(TestServer.state().userByPhone(NEW_PHONE));
    }
}
