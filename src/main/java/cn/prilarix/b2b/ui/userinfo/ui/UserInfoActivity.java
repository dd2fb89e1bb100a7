/*
 * Shows the signed-in user's profile and lets the user edit the nickname, sex, birthdate, bank
 * details and a business licence photo, then posts the changes to the server. initListeners reads
 * the UserVO extra and fills the views through populateViews. isEditable, which is driven by the
 * check status, decides whether the bank fields, the licence photo and the save button can be
 * used. Edits are written straight into the TextViews, and submitUserInfo later reads them back,
 * so those views are the only form state. Worker-thread and network results arrive as numbered
 * messages on one Handler, which chains photo compression, image upload and the profile save in
 * that order.
 */
package cn.prilarix.b2b.ui.userinfo.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.common.utils.CompressHelper;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.RoundedCornerTransform;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.utils.ZodiacUtils;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.common.view.dialog.ScrollPickerView;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.CommonResponse;
import cn.prilarix.b2b.struct.common.ImageUploadRequest;
import cn.prilarix.b2b.struct.common.ImageUploadResponse;
import cn.prilarix.b2b.struct.mylehu.userinfo.ChangeUserInfoLicenseRequest;
import cn.prilarix.b2b.struct.mylehu.userinfo.ChangeUserInfoRequest;
import cn.prilarix.b2b.struct.mylehu.userinfo.UserInfoResponse;
import cn.prilarix.b2b.ui.userinfo.selectpic.AvatarFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import me.iwf.photopicker.PhotoPicker;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for its own rows: initData passes this to setOnClickListener, and
 * onClick switches on the view id.
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * 选择的选项值
     */
    private String selectedOption;

    /**
     * 昵称文本控件
     */
    private TextView nicknameText;

    /**
     * 生日
     */
    private TextView birthdateText;

    /**
     * 星座
     */
    private TextView constellationText;

    /**
     * 性别文本控件
     */
    private TextView sexText;

    /**
     * 保存文本控件
     */
    private TextView saveButton;

    /**
     * VIP文本控件
     */
    private TextView vipText;

    /**
     * 账户文本控件
     */
    private TextView accountText;

    /**
     * 开户银行文本控件
     */
    private TextView bankText;

    /**
     * 账户名称文本控件
     */
    private TextView bankNameText;

    /**
     * 银行账号文本控件
     */
    private TextView bankNumText;

    /**
     * 图片碎片
     */
    private AvatarFragment picFragment;

    /**
     * 昵称布局
     */
    private RelativeLayout nicknameLayout;

    /**
     * 生日布局
     */
    private RelativeLayout birthdateLayout;

    /**
     * 星座布局
     */
    private RelativeLayout constellationLayout;

    /**
     * 性别布局
     */
    private RelativeLayout sexLayout;


    /**
     * 密码布局
     */
    private RelativeLayout modifyPasswordLayout;

    /**
     * 退出布局
     */
    private RelativeLayout exitLoginLayout;

    /**
     * 账户布局
     */
    private RelativeLayout accountLayout;

    /**
     * 开户银行布局
     */
    private RelativeLayout bankLayout;

    /**
     * 账户名称布局
     */
    private RelativeLayout bankNameLayout;

    /**
     * 银行账号布局
     */
    private RelativeLayout bankNumLayout;

    /**
     * 营业执照布局
     */
    private RelativeLayout businessLicenseLayout;

    /**
     * 营业执照图标框
     */
    private ImageView businessLicenseImage;

    /**
     * 营业执照图标框
     */
    private ImageView businessLicenseBox;

    /**
     * Parses and formats birthdates as year-month-day. SimpleDateFormat is lenient by default, so
     * it also parses the unpadded text that setBirthdate writes, such as 1990-1-5.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Shared by populateViews and the birthdate TextWatcher to split a parsed date into month and
     * day. Calendar.MONTH is zero-based, so both add 1 before calling ZodiacUtils.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * 营业执照url
     */
    private String licenseUrl;

    /**
     * 图片选择器选中的原图
     */
    private ArrayList<String> selectedPhotos;

    /**
     * 营业执照图片文件数据
     */
    private byte[] imageData = null;

    /**
     * 用户信息
     */
    private UserInfoResponse.UserVO userVo;

    /**
     * Set in onDestroy, so a 65615 posted later by the worker thread starts no upload.
     */
    private boolean destroyed = false;

    /**
     * Single dispatcher for every asynchronous step on this screen. It is created on the main
     * thread, so each case can touch views even when the message was sent from the compression
     * thread. Each HttpCallback is given a message code, and the cases below treat arg1 == 1 as
     * success with the parsed response in obj; any other arg1 carries an error string.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by the worker in uploadLicenseImage once imageData holds the compressed
                // photo bytes.
                case 65615: {
                    if (destroyed) {
                        break;
                    }
                    ImageUploadRequest request = new ImageUploadRequest();
                    // The user name is sent as userId only when the profile has one; otherwise the
                    // request keeps its default userId.
                    if (userVo != null && !StringUtils.isEmpty(userVo.getUserName())) {
                        request.userId = userVo.getUserName();
                    }
                    request.fileType = "jpeg";
                    request.flag = 2;
                    if (imageData != null) {
                        request.data = imageData;
                    }
                    // The upload reply comes back to this same handler as message 65584, which
                    // continues the chain.
                    HttpRequest.postWithUserInfo(ApiUrls.imgUploadUrl, request,
                            new HttpCallback(UserInfoActivity.this, handler, ImageUploadResponse.class,
                                    65584));
                }
                    break;
                case 65584:
                    // The upload's loading dialog is dismissed here, but on success submitUserInfo
                    // shows a new one for the save request.
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (msg.obj instanceof ImageUploadResponse) {
                            ImageUploadResponse itemsResponse = (ImageUploadResponse) msg.obj;
                            // Storing the URL before submitUserInfo matters, because a non-empty
                            // licenseUrl is what makes submitUserInfo send the licence variant of
                            // the request.
                            licenseUrl = itemsResponse.response.uploadurl;
                            submitUserInfo();
                        }
                    } else {
                        ToastUtils.showShort(UserInfoActivity.this, (String) msg.obj);
                    }
                    break;
                // Result of the profile save sent by submitUserInfo, with or without a licence
                // URL.
                case 65545:
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (msg.obj instanceof CommonResponse) {
                            ToastUtils.showShort(UserInfoActivity.this,
                                    getString(cn.prilarix.b2b.R.string.user_info_save_success));
                            // After a successful save the screen closes, so the edited values are
                            // not shown again here.
                            onBackPressed();
                        }
                    } else {
                        // A failure toast is shown only when obj is a String.
                        if (msg.obj instanceof String) {
                            ToastUtils.showShort(UserInfoActivity.this, (String) msg.obj);
                        }
                    }
                    break;
                // Sent from onActivityResult after the picker returns, to preview the chosen file
                // before anything is uploaded.
                case 65614:
                    if (selectedPhotos != null && selectedPhotos.size() > 0) {
                        // The image is center-cropped first, then given corners of radius 3, the
                        // same transform populateViews uses for a server-side licence image.
                        Glide.with(UserInfoActivity.this)
                                .load(selectedPhotos.get(0))
                                .transform(new BitmapTransformation[]{new CenterCrop(UserInfoActivity.this), new RoundedCornerTransform(UserInfoActivity.this, 3)})
                                .into(businessLicenseImage);
                    }
                    break;
            }
        }
    };

    /**
     * 设置生日
     *
     * @param year  年
     * @param month 月
     * @param day   日
     */
    private void setBirthdate(int year, int month, int day) {
        // DatePicker months are zero-based, so 1 is added. For example, year 1990, month 0 and day
        // 5 become the text 1990-1-5. Changing this text also fires the TextWatcher from initData,
        // which refreshes the constellation.
        birthdateText.setText(new StringBuffer().append(year).append("-").append(month + 1).append("-").append(day));
    }

    /**
     * 日期选择
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // Rebuilds the picked date as text so it can be parsed with the same format as today's
            // date and compared at day precision.
            StringBuffer sb = new StringBuffer();
            sb.append(year).append("-").append((monthOfYear + 1)).append("-").append(dayOfMonth);
            try {
                Date selectedDate = dateFormat.parse(sb.toString());
                // Formatting and re-parsing the current time drops the clock time, so nowDate is
                // today at midnight. A date equal to today therefore passes the check below, and
                // only future dates are rejected.
                Date nowDate = dateFormat.parse(dateFormat.format(new Date()));
                if (selectedDate.getTime() <= nowDate.getTime()) {
                    setBirthdate(year, monthOfYear, dayOfMonth);
                } else {
                    ToastUtils.showShort(UserInfoActivity.this,
                            getString(cn.prilarix.b2b.R.string.user_info_birth_text));
                }
            } catch (ParseException e) {
                // On a parse failure the birthdate is left unchanged and no toast is shown.
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows a scroll picker over the given options. pickerType decides which field the OK button
     * writes: 1 for sex, 2 for constellation. The choice is kept in the shared selectedOption
     * field until OK is pressed; cancelling leaves the field unchanged.
     */
    private void showOptionPicker(Context context, String title, final java.util.List<String> options, final int pickerType) {

        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        View view = getLayoutInflater().inflate(cn.prilarix.b2b.R.layout.user_info_packer_layout, (ViewGroup)
                findViewById(cn.prilarix.b2b.R.id.user_info_packer_layout));
        builder.setView(view);
        TextView titleView = (TextView) view.findViewById(cn.prilarix.b2b.R.id.user_info_packer_title);
        ScrollPickerView pickerView = (ScrollPickerView) view.findViewById(cn.prilarix.b2b.R.id.user_info_packer_view);
        // The default is the middle entry, because OK may be pressed without scrolling. With the
        // two-item sex list from onClick, size 2 / 2 is index 1, which onClick arranges to be the
        // current sex. An empty list would throw here.
        selectedOption = options.get(options.size() / 2);
        titleView.setText(title);
        pickerView.setData(options);

        pickerView.setOnSelectListener(new ScrollPickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                // Each scroll stop overwrites the pending choice; only OK applies it.
                selectedOption = text;
            }
        });

        builder.setPositiveButton(getString(cn.prilarix.b2b.R.string.label_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any pickerType other than 1 or 2 just closes the dialog.
                        if (pickerType == 1) {
                            setSexText(selectedOption);
                        } else if (pickerType == 2) {
                            setConstellationText(selectedOption);
                        }
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(getString(cn.prilarix.b2b.R.string.label_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        //创建Dialog
        Dialog dialog = builder.create();

        //显示Dialog
        dialog.show();
    }

    /**
     * 设置昵称
     */
    private void setNickname(String nickname) {
        nicknameText.setText(nickname);
    }

    /**
     * 设置开户银行
     */
    private void setBankText(String text) {
        bankText.setText(text);
    }

    /**
     * 设置账户名称
     */
    private void setBankNameText(String text) {
        bankNameText.setText(text);
    }

    /**
     * 设置银行账号
     */
    private void setBankNumText(String text) {
        bankNumText.setText(text);
    }

    /**
     * 设置星座内容
     */
    private void setConstellationText(String text) {
        constellationText.setText(text);
    }

    /**
     * 设置性别内容
     */
    private void setSexText(String text) {
        sexText.setText(text);
    }

    /**
     * 设置对应的值
     */
    private void populateViews() {
        // With no UserVO in the intent, nothing is filled in and the layout's default texts and
        // visibilities stay.
        if (userVo != null) {
            if (StringUtils.isEmpty(userVo.getNickName())) {
                // An empty nickname is shown as a fixed fallback label instead of blank text.
                nicknameText.setText(getString(cn.prilarix.b2b.R.string.lehu_huiyuan));
            } else {
                nicknameText.setText(userVo.getNickName());
            }

            if (!StringUtils.isEmpty(userVo.getUserGradeName())) {
                vipText.setText(userVo.getUserGradeName());
            }

            // Only the exact string 0 maps to the first sex label. Anything else, including null
            // or an empty string, shows the second label, and submitUserInfo later sends that back
            // as 1.
            if ("0".equals(userVo.getSex())) {
                sexText.setText(getString(cn.prilarix.b2b.R.string.user_info_sex_0));
            } else {
                sexText.setText(getString(cn.prilarix.b2b.R.string.user_info_sex_1));
            }

            if (!StringUtils.isEmpty(userVo.getBirthday())) {
                birthdateText.setText(userVo.getBirthday());
            }

            // Derives the constellation from the birthdate text, not from the user object. For
            // example, 1990-03-21 parses to MONTH 2 and day 21, so ZodiacUtils is called with 3
            // and 21. An unparseable date only logs the error and leaves the constellation as it
            // was.
            if (!StringUtils.isEmpty(birthdateText.getText().toString())) { //显示生日星座
                try {
                    Date birthDate = dateFormat.parse(birthdateText.getText().toString());
                    calendar.setTime(birthDate);
                    int birthMonth = calendar.get(Calendar.MONTH); //获取月份
                    int birthDay = calendar.get(Calendar.DAY_OF_MONTH); //获取日
                    constellationText.setText(ZodiacUtils.getZodiacSign(birthMonth + 1, birthDay));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (!StringUtils.isEmpty(userVo.getUserName())) {
                accountText.setText(userVo.getUserName());
            }

            if (!StringUtils.isEmpty(userVo.getBankName())) {
                bankText.setText(userVo.getBankName());
            }

            if (!StringUtils.isEmpty(userVo.getAccountName())) {
                bankNameText.setText(userVo.getAccountName());
            }

            if (!StringUtils.isEmpty(userVo.getBankAccount())) {
                bankNumText.setText(userVo.getBankAccount());
            }

            // An existing licence is always shown, even when editing is locked; Glide uses the
            // default licence drawable while loading and on error.
            if (!StringUtils.isEmpty(userVo.getLicenseUrl())) {
                businessLicenseLayout.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(userVo.getLicenseUrl())
                        .placeholder(cn.prilarix.b2b.R.drawable.pic_business_license)
                        .error(cn.prilarix.b2b.R.drawable.pic_business_license)
                        .transform(new BitmapTransformation[]{new CenterCrop(this), new RoundedCornerTransform(this, 3)})
                        .into(businessLicenseImage);
            } else {
                // Without a licence URL, the row is shown with the default drawable only when a
                // photo may still be picked; otherwise the whole row is hidden.
                if (isEditable()) {
                    businessLicenseImage.setImageResource(cn.prilarix.b2b.R.drawable.pic_business_license);
                    businessLicenseLayout.setVisibility(View.VISIBLE);
                } else {
                    businessLicenseLayout.setVisibility(View.GONE);
                }
            }

            // This overrides the VISIBLE set in initListeners, so a locked profile has no save
            // button.
            if (isEditable()) {
                saveButton.setVisibility(View.VISIBLE);
            } else {
                saveButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否可以编辑信息
     */
    private boolean isEditable() {
        // Editing is allowed when there is no user object, when the check status is null or empty,
        // or when it is exactly 2. For example, a status of 1 returns false, which locks the bank
        // rows, the licence picker and the save button.
        return userVo == null || StringUtils.isEmpty(userVo.getCheckStatus()) ||
                "2".equals(userVo.getCheckStatus());
    }

    /**
     * 提交用户信息给后台
     */
    private void submitUserInfo() {
        // The dialog stays up until the handler gets message 65545 and dismisses it.
        LoadingDialog.show(this);
        String sexString = "";
        // Maps the displayed label back to the server code: the first sex label becomes 0, and any
        // other text, even empty, becomes 1.
        if (getString(cn.prilarix.b2b.R.string.user_info_sex_0).equals(sexText.getText().toString().trim())) {
            sexString = "0";
        } else {
            sexString = "1";
        }
        // licenseUrl is only set by a successful upload in the handler, so a save without a new
        // photo sends the request type that has no licence field.
        if (!StringUtils.isEmpty(licenseUrl)) {
            ChangeUserInfoLicenseRequest request = new ChangeUserInfoLicenseRequest();
            // userId comes from the stored login, not from the UserVO extra, so a save still has
            // an id when the screen was opened without that extra.
            request.userId = AppApplication.loadUserId();
            request.sex = sexString;
            request.birthday = birthdateText.getText().toString().trim();
            request.userNickName = nicknameText.getText().toString().trim();
            request.bankName = bankText.getText().toString().trim();
            request.accountName = bankNameText.getText().toString().trim();
            request.bankAccount = bankNumText.getText().toString().trim();
            request.licenseUrl = licenseUrl;
            // Both branches post to the same URL, and the reply comes back to the handler as
            // message 65545.
            HttpRequest.postSigned(ApiUrls.changeUserInfoUrl, request,
                    new HttpCallback(UserInfoActivity.this, handler, CommonResponse.class,
                            65545));
        } else {
            ChangeUserInfoRequest request = new ChangeUserInfoRequest();
            request.userId = AppApplication.loadUserId();
            request.sex = sexString;
            request.birthday = birthdateText.getText().toString().trim();
            request.userNickName = nicknameText.getText().toString().trim();
            request.bankName = bankText.getText().toString().trim();
            request.accountName = bankNameText.getText().toString().trim();
            request.bankAccount = bankNumText.getText().toString().trim();
            HttpRequest.postSigned(ApiUrls.changeUserInfoUrl, request,
                    new HttpCallback(UserInfoActivity.this, handler, CommonResponse.class,
                            65545));
        }
    }

    /**
     * 选择营业执照照片
     */
    private void pickLicensePhoto() {
        // Allows exactly one photo with the camera offered, GIFs hidden and no preview. Passing
        // the current selectedPhotos preselects the last choice. Request code 233 is what
        // onActivityResult matches to take the result.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .setSelected(selectedPhotos)
                .start(UserInfoActivity.this, 233);
    }

    /**
     * 上传营业执照图片
     */
    private void uploadLicenseImage() {
        // The dialog is dismissed by the handler once the upload reply arrives as message 65584.
        LoadingDialog.show(this);
        // Compression and file reading run off the main thread. Their result crosses back through
        // imageData and the handler message, not through a return value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only when a photo is selected does the worker fill imageData and post 65615;
                // otherwise the thread ends without sending any message.
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    File file = new File(selectedPhotos.get(0));
                    // Only the first path is used; the compressed copy, not the original file, is
                    // read into bytes.
                    File compressedFile = CompressHelper.getInstance(UserInfoActivity.this)
                            .compressFile(file);
                    imageData = AppUtils.readFileBytes(compressedFile.toString());
                    handler.sendEmptyMessage(65615);
                }
            }
        }).start();
    }

    /**
     * 显示生日选择器
     */
    private void showBirthdatePicker() {
        // A local Calendar set to now, separate from the calendar field. The dialog therefore
        // opens on today's date rather than on the stored birthdate.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(this, dateSetListener, year, month, day).show();
    }

    /**
     * 显示编辑对话框
     */
    public void showEditDialog(Context context, String title, final int type) {

        // Opens a single-line input dialog whose type picks the target field: 1 nickname, 2 bank,
        // 3 account name, 4 bank account number. OK with text writes that field's TextView, and OK
        // with blank text shows a per-field toast instead. The dialog closes in both cases.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        View view = getLayoutInflater().inflate(cn.prilarix.b2b.R.layout.user_info_nickname_layout, (ViewGroup) findViewById(cn.prilarix.b2b.R.id.user_info_nickname_content));
        builder.setView(view);
        TextView titleView = (TextView) view.findViewById(cn.prilarix.b2b.R.id.user_info_nickname_title);
        final EditText editText = (EditText) view.findViewById(cn.prilarix.b2b.R.id.user_info_nickname_edit);
        // Only the bank account number is limited to digits; every other type takes free text.
        if (type == 4) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        titleView.setText(title);

        builder.setPositiveButton(getString(cn.prilarix.b2b.R.string.label_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = editText.getText().toString().trim();
                        // Text is trimmed first, so input made only of spaces counts as empty and
                        // keeps the old value.
                        if (text != null && text.length() > 0) {
                            switch (type) {
                                case 1:
                                    setNickname(text);
                                    break;
                                case 2:
                                    setBankText(text);
                                    break;
                                case 3:
                                    setBankNameText(text);
                                    break;
                                case 4:
                                    setBankNumText(text);
                                    break;
                            }
                        } else {
                            // A type outside 1 to 4 writes nothing and shows no toast.
                            switch (type) {
                                case 1:
                                    ToastUtils.showShort(UserInfoActivity.this, "昵称不能为空");
                                    break;
                                case 2:
                                    ToastUtils.showShort(UserInfoActivity.this, "开户银行不能为空");
                                    break;
                                case 3:
                                    ToastUtils.showShort(UserInfoActivity.this, "账户名称不能为空");
                                    break;
                                case 4:
                                    ToastUtils.showShort(UserInfoActivity.this, "银行账号不能为空");
                                    break;
                            }
                        }
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(getString(cn.prilarix.b2b.R.string.label_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        //创建Dialog
        Dialog dialog = builder.create();

        //显示Dialog
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return cn.prilarix.b2b.R.layout.user_info_activity;
    }

    @Override
    public void initViews() {
        // The title bar's custom view doubles as the save button; onClick treats its id as save.
        saveButton = (TextView) findViewById(cn.prilarix.b2b.R.id.common_view_back_custom);

        nicknameText = (TextView) findViewById(cn.prilarix.b2b.R.id.user_info_nickname_text);
        birthdateText = (TextView) findViewById(cn.prilarix.b2b.R.id.user_info_birthdate_text);
        constellationText = (TextView) findViewById(cn.prilarix.b2b.R.id.user_info_constellation_text);
        sexText = (TextView) findViewById(cn.prilarix.b2b.R.id.user_info_sex_text);
        vipText = (TextView) findViewById(cn.prilarix.b2b.R.id.user_info_vip_text);
        accountText = (TextView) findViewById(cn.prilarix.b2b.R.id.user_info_account_text);
        bankText = (TextView) findViewById(cn.prilarix.b2b.R.id.user_info_bank_text);
        bankNameText = (TextView) findViewById(cn.prilarix.b2b.R.id.user_info_bank_name_text);
        bankNumText = (TextView) findViewById(cn.prilarix.b2b.R.id.user_info_bank_num_text);

        nicknameLayout = (RelativeLayout) findViewById(cn.prilarix.b2b.R.id.user_info_nickname_layout);
        birthdateLayout = (RelativeLayout) findViewById(cn.prilarix.b2b.R.id.user_info_birthdate_layout);
        constellationLayout = (RelativeLayout) findViewById(cn.prilarix.b2b.R.id.user_info_constellation_layout);
        sexLayout = (RelativeLayout) findViewById(cn.prilarix.b2b.R.id.user_info_sex_layout);
        modifyPasswordLayout = (RelativeLayout) findViewById(cn.prilarix.b2b.R.id.user_info_modify_password_layout);
        exitLoginLayout = (RelativeLayout) findViewById(cn.prilarix.b2b.R.id.user_info_exit_login_layout);
        accountLayout = (RelativeLayout) findViewById(cn.prilarix.b2b.R.id.user_info_account_layout);
        bankLayout = (RelativeLayout) findViewById(cn.prilarix.b2b.R.id.user_info_bank_layout);
        bankNameLayout = (RelativeLayout) findViewById(cn.prilarix.b2b.R.id.user_info_bank_name_layout);
        bankNumLayout = (RelativeLayout) findViewById(cn.prilarix.b2b.R.id.user_info_bank_num_layout);
        businessLicenseLayout = (RelativeLayout) findViewById(cn.prilarix.b2b.R.id.user_info_business_license_layout);

        businessLicenseImage = (ImageView) findViewById(cn.prilarix.b2b.R.id.user_info_business_license_image);
        businessLicenseBox = (ImageView) findViewById(cn.prilarix.b2b.R.id.user_info_business_license_box);
    }

    @Override
    public void initData() {
        // The account row is not registered, so the account name cannot be edited. The
        // constellation row is registered, but onClick has no case for it, so the constellation
        // changes only through the birthdate.
        saveButton.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        birthdateLayout.setOnClickListener(this);
        constellationLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        modifyPasswordLayout.setOnClickListener(this);
        exitLoginLayout.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        bankNameLayout.setOnClickListener(this);
        bankNumLayout.setOnClickListener(this);
        businessLicenseImage.setOnClickListener(this);
        // Keeps the constellation in step with every birthdate change, whether from the date
        // picker or from populateViews.
        birthdateText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newTxt = s.toString();
                try {
                    // Text that does not parse as a date, such as an empty string, only logs the
                    // error and leaves the constellation text as it was.
                    Date birthDate = dateFormat.parse(newTxt);
                    calendar.setTime(birthDate);
                    int birthMonth = calendar.get(Calendar.MONTH); //获取月份
                    int birthDay = calendar.get(Calendar.DAY_OF_MONTH); //获取日
                    constellationText.setText(ZodiacUtils.getZodiacSign(birthMonth + 1, birthDay));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initListeners() {
        // The save button is made visible here unconditionally; populateViews, called just below,
        // hides it again when the profile is locked.
        titleText.setText(cn.prilarix.b2b.R.string.my_info);
        saveButton.setText(cn.prilarix.b2b.R.string.address_new_location_save);
        saveButton.setVisibility(View.VISIBLE);
        // userVo must be read before showAvatarFragment and populateViews, because both read it.
        userVo = (UserInfoResponse.UserVO) getIntent().getSerializableExtra("userVo");
        showAvatarFragment();
        populateViews();
    }

    /**
     * 显示图片选择页面
     */
    public void showAvatarFragment() {
        // Places a fresh AvatarFragment into the header container each time, replacing any
        // fragment already there.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        picFragment = AvatarFragment.newInstance();
        Bundle bundle = new Bundle();
        // Without a UserVO the fragment gets an empty bundle and no header URL.
        if (userVo != null) {
            bundle.putString("header", userVo.getUserUrl());
        }
        picFragment.setArguments(bundle);
        transaction.replace(cn.prilarix.b2b.R.id.user_info_pic_content, picFragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the licence picker (request code 233) is handled; a
        // cancelled pick keeps the previous selection.
        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            // Replaces the whole selection, which the save click then checks to decide whether to
            // upload first.
            selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // The preview is drawn through the handler rather than directly, using message 65614.
            handler.sendEmptyMessage(65614);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.prilarix.b2b.R.id.common_view_back_custom:
                // With a picked photo, saving first uploads it, and submitUserInfo runs only after
                // the upload reply. Without one, the profile is saved at once and any earlier
                // licence is left untouched.
                if (selectedPhotos != null && selectedPhotos.size() > 0) { //有照片
                    uploadLicenseImage();
                } else { //没有照片
                    submitUserInfo();
                }
                break;
            case cn.prilarix.b2b.R.id.user_info_nickname_layout:
                // Unlike the bank rows, the nickname can be edited even when isEditable is false.
                showEditDialog(UserInfoActivity.this, getString(cn.prilarix.b2b.R.string.input_nickname), 1);
                break;
            case cn.prilarix.b2b.R.id.user_info_bank_layout:
                if (isEditable()) {
                    showEditDialog(UserInfoActivity.this, getString(cn.prilarix.b2b.R.string.b2b_bank), 2);
                }
                break;
            case cn.prilarix.b2b.R.id.user_info_sex_layout:
                // Builds the two-item list so the current sex sits at index 1, the picker's
                // default. For example, when the first label is shown, the list is the second
                // label then the first. An empty sex text gives the first label then the second,
                // which defaults to the second.
                List<String> list = new ArrayList<>();
                if (StringUtils.isEmpty(sexText.getText().toString().trim())) { //性别选项
                    list.add(getString(cn.prilarix.b2b.R.string.user_info_sex_0));
                    list.add(getString(cn.prilarix.b2b.R.string.user_info_sex_1));
                } else { //有性别
                    if (getString(cn.prilarix.b2b.R.string.user_info_sex_1).equals(sexText.getText().toString().trim())) {
                        list.add(getString(cn.prilarix.b2b.R.string.user_info_sex_0));
                        list.add(getString(cn.prilarix.b2b.R.string.user_info_sex_1));
                    } else {
                        list.add(getString(cn.prilarix.b2b.R.string.user_info_sex_1));
                        list.add(getString(cn.prilarix.b2b.R.string.user_info_sex_0));
                    }
                }
                // pickerType 1 makes the picker's OK button write the sex text.
                showOptionPicker(UserInfoActivity.this, getString(cn.prilarix.b2b.R.string.please_select_sex), list, 1);
                break;
            case cn.prilarix.b2b.R.id.user_info_bank_name_layout:
                if (isEditable()) {
                    showEditDialog(UserInfoActivity.this, getString(cn.prilarix.b2b.R.string.b2b_bank_name), 3);
                }
                break;
            case cn.prilarix.b2b.R.id.user_info_birthdate_layout:
                showBirthdatePicker();
                break;
            case cn.prilarix.b2b.R.id.user_info_bank_num_layout:
                if (isEditable()) {
                    showEditDialog(UserInfoActivity.this, getString(cn.prilarix.b2b.R.string.b2b_bank_num), 4);
                }
                break;
            case cn.prilarix.b2b.R.id.user_info_business_license_image:
                if (isEditable()) {
                    pickLicensePhoto();
                }
                break;
            case cn.prilarix.b2b.R.id.user_info_modify_password_layout:
                // Passes the user name to the password screen and closes this one. Without a
                // UserVO the row does nothing.
                if (userVo != null) {
                    Intent forgetPswIntent = new Intent(UserInfoActivity.this, ForgetPswActivity.class);
                    forgetPswIntent.putExtra("register_key", "mylehu_register");
                    forgetPswIntent.putExtra("user_info", userVo.getUserName());
                    startActivity(forgetPswIntent);
                    // The password screen was started just above, so closing this screen leaves
                    // the user on that new screen.
                    onBackPressed();
                }
                break;
            case cn.prilarix.b2b.R.id.user_info_exit_login_layout:
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTitle(cn.prilarix.b2b.R.string.user_info_exit);

                //按下确定按钮
                builder.setPositiveButton(cn.prilarix.b2b.R.string.label_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Stored login data is cleared before leaving, so a returning
                                // screen that checks the stored user id, as onResume here does, no
                                // longer sees a valid user.
                                AppApplication.clearLoginInfo();
                                onBackPressed();
                                Intent loginIntent = new Intent(UserInfoActivity.this, LoginActivity.class);
                                startActivity(loginIntent);
                            }
                        });

                builder.setNegativeButton(cn.prilarix.b2b.R.string.label_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                //创建Dialog
                Dialog dialog = builder.create();

                //显示Dialog
                dialog.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing queued 65615 messages drops an upload that was posted but not yet handled. The
        // destroyed flag covers one posted later by a worker that is still compressing.
        super.onDestroy();
        destroyed = true;
        handler.removeMessages(65615);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen when the stored user id is no longer valid, for example after a logout
        // while this screen was in the background.
        if (!AppApplication.isValidId(AppApplication.loadUserId())) {
            onBackPressed();
        }
    }
}
