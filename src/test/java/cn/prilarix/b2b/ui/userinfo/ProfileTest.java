/*
 * Tests the profile screen by building it from the user info the server returns to a logged-in
 * user, so the screen sees what a real fetch would give. Edit dialogs are filled through their
 * shared text field and confirmed, and saving happens on the custom back button, after which the
 * server's user record is checked. The avatar tests stage a real image file, then drive the album
 * pick and the crop screen by delivering activity results by hand, and wait on the server record
 * for the upload.
 */
package cn.prilarix.b2b.ui.userinfo;

import static cn.prilarix.b2b.TestServer.PHONE;
import static cn.prilarix.b2b.TestServer.USER_ID;
import static cn.prilarix.b2b.ui.userinfo.Ui.click;
import static cn.prilarix.b2b.ui.userinfo.Ui.confirm;
import static cn.prilarix.b2b.ui.userinfo.Ui.next;
import static cn.prilarix.b2b.ui.userinfo.Ui.text;
import static cn.prilarix.b2b.TestServer.until;
import static cn.prilarix.b2b.ui.userinfo.Ui.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.struct.mylehu.userinfo.UserInfoResponse;
import cn.prilarix.b2b.ui.userinfo.selectpic.UCropActivity;
import cn.prilarix.b2b.ui.userinfo.ui.UserInfoActivity;

import com.alibaba.fastjson.JSON;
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
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import shopserver.Paths;

/** The profile screen, started with the user info the server returns as its extra userVo. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public final TestRule prefs = TestServer.fresh();

    /**
     * Logs in, fetches this user's info from the server and round-trips the reply through fastjson
     * into UserInfoResponse, so the UserVO extra carries exactly the fields the server sent.
     */
    private UserInfoActivity open() {
        String token = TestServer.login();
        JSONObject reply = TestServer.call(Paths.userInfo, "strUserId", USER_ID, "strToken", token);
        UserInfoResponse.UserVO vo = JSON.parseObject(reply.toJSONString(), UserInfoResponse.class).getResponse().getUserVO();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userVo", vo);
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    /**
     * Every text edit dialog here shares the user_info_nickname_edit field, so one helper serves
     * nickname, bank and other fields alike.
     */
    private static void edit(String value) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.user_info_nickname_edit)).setText(value);
        confirm();
    }

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void aRejectedStoreEditsNicknameBirthdayAndBankAndSaves() {
        // The store is rejected before open() logs in, so the fetched user info already carries
        // the rejected state that unlocks editing.
        TestServer.audit(PHONE, "2", "资料不全");
        UserInfoActivity info = open();
        assertEquals("测试店主", text(info, R.id.user_info_nickname_text));
        assertEquals("摩羯座", text(info, R.id.user_info_constellation_text));
        click(info, R.id.user_info_nickname_layout);
        edit("小店老板");
        click(info, R.id.user_info_bank_layout);
        edit("建设银行");
        click(info, R.id.user_info_birthdate_layout);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: month 6 is July, so 1995, 6, 15 shows as "1995-7-15",
        // and the constellation text follows the new date.
        picker.updateDate(1995, 6, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "1995-7-15".equals(text(info, R.id.user_info_birthdate_text)));
        assertEquals("巨蟹座", text(info, R.id.user_info_constellation_text));

        // The save is sent from the custom back button; the success toast shows the server
        // accepted it before the record is checked.
        click(info, R.id.common_view_back_custom);
        untilToast(info.getString(R.string.user_info_save_success));
        JSONObject user = TestServer.state().users.get(USER_ID);
        assertEquals("小店老板", user.getString("nickName"));
        assertEquals("建设银行", user.getString("bankName"));
        assertEquals("1995-7-15", user.getString("birthday"));
        assertTrue(info.isFinishing());
    }

    @Test
    public void anApprovedStoreKeepsItsBankInfoAndCannotSave() {
        UserInfoActivity info = open();
        // For an approved store the save control is hidden, and the unchanged latest dialog shows
        // the bank field opens no editor.
        assertEquals(View.GONE, info.findViewById(R.id.common_view_back_custom).getVisibility());
        Object shown = ShadowDialog.getLatestDialog();
        click(info, R.id.user_info_bank_layout);
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    /** Picks a photo from the album for the avatar and returns the request to the crop screen. */
    private static Intent pickAvatar(UserInfoActivity info) throws Exception {
        // Both storage permissions are granted up front so the album path is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(info.getCacheDir(), "album.jpg");
        // A real 64x48 JPEG is written so the crop screen gets an image it can decode.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        click(info, R.id.user_info_pic_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_selector_pick_picture_btn).performClick();
        Intent album = next(info);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The picked photo's file URI is handed back as the album result, after which the screen
        // starts the crop screen, whose intent is returned.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return next(info);
    }

    @Test
    public void theAvatarIsPickedCroppedAndUploaded() throws Exception {
        UserInfoActivity info = open();
        Intent toCrop = pickAvatar(info);
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, toCrop).setup().get();
        crop.findViewById(R.id.ucrop_done).performClick();
        // The crop screen's own result code and intent are passed back into the profile screen, as
        // the system would on return.
        shadowOf(info).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The upload is done only once the user's userUrl is no longer empty; its value is then
        // expected to point under "files/".
        until(() -> !TestServer.state().users.get(USER_ID).getString("userUrl").isEmpty());
        assertTrue(TestServer.state().users.get(USER_ID).getString("userUrl").contains("files/"));
    }

    @Test
    public void aFailedCropIsReportedAndNothingIsUploaded() throws Exception {
        UserInfoActivity info = open();
        Intent toCrop = pickAvatar(info);
        // Result code 96 with an error extra makes the profile screen show that error's message as
        // a toast.
        shadowOf(info).receiveResult(toCrop, 96, new Intent().putExtra("com.kevin.crop.Error", new IllegalStateException("裁剪失败")));
        assertEquals("裁剪失败", ShadowToast.getTextOfLatestToast());
        // userUrl stays empty, so a failed crop sends no upload.
        assertEquals("", TestServer.state().users.get(USER_ID).getString("userUrl"));
    }
}
