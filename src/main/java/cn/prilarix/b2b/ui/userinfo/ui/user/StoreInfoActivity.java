/*
 * Lets a merchant view and edit store details: the store name, area, detailed address, owner name
 * and owner phone, plus a business-license photo and a storefront photo. On start it reads the
 * user id and audit state from preferences, then requests the current store info. Network replies
 * and picker results are delivered as messages to messageHandler, which fills the form, previews
 * uploads and records image URLs. The edit dialogs change only the on-screen text, the photo
 * pickers and uploads change only the cached URLs, and saveStoreInfo gathers both into one
 * request. Editing, picking and saving are all skipped while isAuditLocked reports a lock. A
 * successful save returns result 101 and closes the screen.
 */
package cn.prilarix.b2b.ui.userinfo.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.AddressLauncher;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.common.utils.CompressHelper;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.common.ImageUploadRequest;
import cn.prilarix.b2b.struct.common.ImageUploadResponse;
import cn.prilarix.b2b.struct.mylehu.myaddress.AreaInfo;
import cn.prilarix.b2b.struct.newregister.ChangeStoreInfoRequest;
import cn.prilarix.b2b.struct.newregister.ChangeStoreInfoResponse;
import cn.prilarix.b2b.struct.newregister.UserStoreInfoRequest;
import cn.prilarix.b2b.struct.newregister.UserStoreInfoResponse;

import com.bumptech.glide.Glide;

import me.iwf.photopicker.PhotoPicker;

import java.io.File;
import java.util.ArrayList;

/**
 * 商户信息
 */
public class StoreInfoActivity extends BaseActivity {

    private RelativeLayout storeLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout detailsAddressLayout;
    private RelativeLayout ownerNameLayout;
    /**
     * These text views are the working copy of the form: fillStoreInfo and the edit dialogs write
     * to them, and saveStoreInfo reads the store name, detailed address, owner name and phone back
     * from them.
     */
    private TextView storeNameText, addressText, detailsAddressText;
    private TextView ownerNameText, ownerPhoneText;
    // 保存
    private TextView saveButton;

    // 营业执照
    private ImageView licenseImage;
    // 店铺门面
    private ImageView storeFaceImage;
    /**
     * Stays null until the address picker replies through messageHandler. While it is null,
     * saveStoreInfo resends the address parts held in storeInfo.
     */
    private AreaInfo selectedArea = null; // 获取地址控件传来的区域信息

    /**
     * Set only when the info request succeeds with a non-null userStoreVO. onClick ignores the
     * save button while this is null, so nothing can be saved before the current info has loaded.
     */
    private UserStoreInfoResponse.UserStoreInfo storeInfo = null;  // 商户信息


    // 上传图片请求码
    private final int licensePhotoCode = 10000;  // 营业执照
    /**
     * Each request code links three things: the picker call in pickPhotos, the list filled in
     * onActivityResult, and the upload reply code chosen in uploadImage.
     */
    private final int storeFacePhotoCode = 10001;  // 商户门面
    private final int extraPhotoCodeA = 10002;
    private final int extraPhotoCodeB = 10003;
    private final int extraPhotoCodeC = 10004;

    // 图片的URL路径
    private String licenseUrl = null;  // 营业执照的urlPath
    /**
     * The license and storefront URLs are what saveStoreInfo sends. Each is set either from
     * storeInfo when it loads or from a successful upload reply, and whichever arrives last is
     * kept.
     */
    private String storeFrontUrl = null;
    private String extraUrl = null;
    private String ownerIdUrl = null;
    private String pendingText = null;

    private PreferenceHelper prefs;
    /**
     * Read from the "user_name_key" preference, empty if unset, and used only as the uploader id
     * in image requests. The info and save requests take AppApplication.loadUserId instead.
     */
    private String userId;


    // 店铺名称
    private final int storeNameKey = 1;
    // 店铺输入的详细地址
    private final int detailsAddressKey = 2;
    // 店主姓名名称
    private final int ownerNameKey = 3;
    // 所在地址
    private final int addressKey = 4;
    /**
     * These keys are shared by showEditDialog and setFieldText to pick the length limit, the
     * empty-input warning and the target view. addressKey matches no case in either, because the
     * area text is written by the address reply in messageHandler.
     */
    private final int ownerPhoneKey = 5;

    /**
     * Paths returned by the photo picker for each slot. pickPhotos limits a pick to one photo, so
     * only element 0 is uploaded or previewed, and the list is passed back to the picker as the
     * current selection.
     */
    private ArrayList<String> licensePhotos;
    private ArrayList<String> storeFacePhotos;
    private ArrayList<String> extraPhotosA;
    private ArrayList<String> extraPhotosB;
    private ArrayList<String> extraPhotosC;

    /**
     * Filled on the upload thread from the compressed file and read on that same thread when the
     * request is built.
     */
    private byte[] imageBytes;


    /**
     * 设置文本内容
     */
    private void setFieldText(int key, String text) {

        // Only the four edited text fields have a case here; any other key, such as addressKey,
        // leaves the views unchanged.
        switch (key) {
            case storeNameKey:
                storeNameText.setText(text);
                break;
            case detailsAddressKey:
                detailsAddressText.setText(text);
                break;
            case ownerNameKey:
                ownerNameText.setText(text);
                break;
            case ownerPhoneKey:
                ownerPhoneText.setText(text);
                break;
            default:
                break;
        }
    }

    /**
     * 照片选择
     */
    private void pickPhotos(ArrayList<String> photos, int photoCode) {

        // Opens the picker for a single photo with the camera shown, GIFs hidden and preview off,
        // and preselects the current list. The chosen paths come back to onActivityResult under
        // photoCode.
        PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(false).setPreviewEnabled(false).setSelected(photos)
                .start(StoreInfoActivity.this, photoCode);
    }


    /**
     * 请求图片上传
     *
     * @param photoCode 请求码
     */
    private void uploadImage(final int photoCode) {

        // For the license and storefront codes, the handler closes this dialog when the upload
        // reply arrives; onDestroy also closes it.
        LoadingDialog.show(StoreInfoActivity.this);

        // Compression and file reading run on a new thread so they do not block the UI thread. The
        // HTTP reply is routed to messageHandler by its callback.
        new Thread(new Runnable() {
            @Override
            public void run() {

                File file = null;
                switch (photoCode) {
                    case licensePhotoCode:
                        if (licensePhotos != null && licensePhotos.size() > 0)
                            file = new File(licensePhotos.get(0));
                        break;
                    case storeFacePhotoCode:
                        if (storeFacePhotos != null && storeFacePhotos.size() > 0)
                            file = new File(storeFacePhotos.get(0));
                        break;
                    case extraPhotoCodeA:
                        if (extraPhotosA != null && extraPhotosA.size() > 0)
                            file = new File(extraPhotosA.get(0));
                        break;
                    case extraPhotoCodeB:
                        if (extraPhotosB != null && extraPhotosB.size() > 0)
                            file = new File(extraPhotosB.get(0));
                        break;
                    case extraPhotoCodeC:
                        if (extraPhotosC != null && extraPhotosC.size() > 0)
                            file = new File(extraPhotosC.get(0));
                        break;
                    default:
                        break;
                }
                // The chosen file is compressed first, and the bytes are read from the compressed
                // copy, so the upload carries the compressed image rather than the original file.
                if (file != null) {

                    // 压缩选中的照片
                    File compressFile = CompressHelper.getInstance(StoreInfoActivity.this).compressFile(file);
                    //读取压缩后的照片
                    imageBytes = AppUtils.readFileBytes(compressFile.toString());
                }

                // The request carries userId, a fixed "jpeg" file type and flag 2. Data is
                // attached only when image bytes exist.
                ImageUploadRequest request = new ImageUploadRequest();
                request.userId = userId;
                request.fileType = "jpeg";
                request.flag = 2;
                if (imageBytes != null) {
                    request.data = imageBytes;
                }

                // Each photo code is paired with its own reply code, from 65624 for the license to
                // 65628 for the last extra slot, so the handler can tell which image a reply
                // belongs to.
                switch (photoCode) {
                    case licensePhotoCode:
                        HttpRequest.postWithUserInfo(ApiUrls.imgUploadUrl, request,
                                new HttpCallback(StoreInfoActivity.this, messageHandler,
                                        ImageUploadResponse.class, 65624));
                        break;
                    case storeFacePhotoCode:
                        HttpRequest.postWithUserInfo(ApiUrls.imgUploadUrl, request,
                                new HttpCallback(StoreInfoActivity.this, messageHandler,
                                        ImageUploadResponse.class, 65625));
                        break;
                    case extraPhotoCodeA:
                        HttpRequest.postWithUserInfo(ApiUrls.imgUploadUrl, request,
                                new HttpCallback(StoreInfoActivity.this, messageHandler,
                                        ImageUploadResponse.class, 65626));
                        break;
                    case extraPhotoCodeB:
                        HttpRequest.postWithUserInfo(ApiUrls.imgUploadUrl, request,
                                new HttpCallback(StoreInfoActivity.this, messageHandler,
                                        ImageUploadResponse.class, 65627));
                        break;
                    case extraPhotoCodeC:
                        HttpRequest.postWithUserInfo(ApiUrls.imgUploadUrl, request,
                                new HttpCallback(StoreInfoActivity.this, messageHandler,
                                        ImageUploadResponse.class, 65628));
                        break;
                    default:
                        break;
                }
            }
        }).start();
    }


    /**
     * The handler is created along with the activity on its thread, so each message is handled
     * there and may update views. Codes 65619 to 65623 mean a photo was picked, 65624 and 65625
     * are upload replies, 65642 is the address pick, 65632 is the info reply and 65633 is the save
     * reply.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {

                // 选择照片
                // 营业执照
                case 65619:
                    // An empty or null list from the picker starts no upload, which leaves the
                    // previous image and URL in place.
                    if (licensePhotos != null && licensePhotos.size() > 0) {
                        uploadImage(licensePhotoCode);
                    }
                    break;
                // 店铺门面
                case 65620:
                    if (storeFacePhotos != null && storeFacePhotos.size() > 0) {
                        uploadImage(storeFacePhotoCode);
                    }
                    break;
                case 65621:
                    if (extraPhotosA != null && extraPhotosA.size() > 0) {
                        uploadImage(extraPhotoCodeA);
                    }
                    break;
                case 65622:
                    if (extraPhotosB != null && extraPhotosB.size() > 0) {
                        uploadImage(extraPhotoCodeB);
                    }
                    break;
                case 65623:
                    if (extraPhotosC != null && extraPhotosC.size() > 0) {
                        uploadImage(extraPhotoCodeC);
                    }
                    break;


                // 图片上传结果
                // 营业执照
                case 65624:
                    // 停止加载框
                    LoadingDialog.dismiss();

                    // An arg1 of 1 marks success, with the parsed response in obj; otherwise obj
                    // is taken as an error string and shown as a toast.
                    if (msg.arg1 == 1) {  // 上传成功
                        if (msg.obj instanceof ImageUploadResponse) {
                            ImageUploadResponse response = (ImageUploadResponse) msg.obj;

                            // The preview is loaded from the local path only after the server
                            // accepts the file, so a failed upload keeps the old image and URL.
                            Glide.with(StoreInfoActivity.this)
                                    .load(licensePhotos.get(0))
                                    .into(licenseImage);

                            // This URL replaces any URL copied from storeInfo and is what the next
                            // save sends.
                            licenseUrl = response.response.uploadurl;
                        }
                    } else {  // 上传失败
                        ToastUtils.showShort(StoreInfoActivity.this, (String) msg.obj);
                    }
                    break;
                // 店铺门面
                case 65625:
                    LoadingDialog.dismiss();

                    if (msg.arg1 == 1) {  // 上传成功

                        if (msg.obj instanceof ImageUploadResponse) {
                            ImageUploadResponse response = (ImageUploadResponse) msg.obj;

                            Glide.with(StoreInfoActivity.this)
                                    .load(storeFacePhotos.get(0))
                                    .into(storeFaceImage);

                            storeFrontUrl = response.response.uploadurl;
                        }
                    } else {  // 上传失败
                        ToastUtils.showShort(StoreInfoActivity.this, (String) msg.obj);
                    }
                    break;


                // 选择地址
                case 65642:

                    // The picked area is kept for saveStoreInfo and shown as province, city and
                    // district separated by spaces, with the street added only when it is
                    // non-empty. For example, an empty street gives "P C D", and a street S gives
                    // "P C D S".
                    if (msg.obj instanceof AreaInfo) {

                        AreaInfo address = (AreaInfo) msg.obj;
                        selectedArea = address;

                        // 显示区域信息
                        if (StringUtils.isEmpty(address.getStreet())) {
                            addressText.setText(address.getProvince()
                                    + " " + address.getCity() + " " + address.getDistrict());
                        } else {
                            addressText.setText(address.getProvince()
                                    + " " + address.getCity() + " " + address.getDistrict()
                                    + " " + address.getStreet());
                        }

                    }
                    break;


                // 请求商户信息结果
                case 65632:
                    // 停止加载框
                    LoadingDialog.dismiss();

                    // Only a success whose body carries a non-null userStoreVO fills the form. Any
                    // other success leaves storeInfo null, so the save button keeps doing nothing.
                    if (msg.arg1 == 1) {  // 请求成功
                        if (msg.obj instanceof UserStoreInfoResponse) {

                            UserStoreInfoResponse response = (UserStoreInfoResponse) msg.obj;

                            if (response != null && response.response != null
                                    && response.response.userStoreVO != null) {

                                // storeInfo is assigned before fillStoreInfo runs, because that
                                // method reads every field from it.
                                storeInfo = response.response.userStoreVO;

                                fillStoreInfo();

                            }
                        }
                    } else {  // 请求失败
                        ToastUtils.showShort(StoreInfoActivity.this, (String) msg.obj);
                    }
                    break;

                // 改变商户信息结果
                case 65633:
                    // 停止加载框
                    LoadingDialog.dismiss();

                    // SettingAccountActivity started this screen with request code 200 and checks
                    // for result 101, so a successful save closes both screens.
                    if (msg.arg1 == 1) {  // 更新商户信息成功
                        if (msg.obj instanceof ChangeStoreInfoResponse) {
                            ChangeStoreInfoResponse response = (ChangeStoreInfoResponse) msg.obj;


                            ToastUtils.showShort(StoreInfoActivity.this, "保存成功");
                            setResult(101);
                            finish();

                        }
                    } else {  // 请求失败
                        ToastUtils.showShort(StoreInfoActivity.this, (String) msg.obj);

                    }
                    break;


                default:
                    break;
            }
        }
    };


    /**
     * 请求商户信息
     */
    private void requestStoreInfo() {

        // The 65632 case of messageHandler closes this dialog before it checks the result.
        LoadingDialog.show(this);

        UserStoreInfoRequest request = new UserStoreInfoRequest();
        request.userId = AppApplication.loadUserId();

        HttpRequest.postSigned(ApiUrls.userStoreInfoUrl, request,
                new HttpCallback(this, messageHandler, UserStoreInfoResponse.class,
                        65632));
    }


    /**
     * 填充商户信息
     */
    private void fillStoreInfo() {

        // Each field is overwritten only when the server value is non-empty, so a missing value
        // leaves the view's existing text.
        if (!StringUtils.isEmpty(storeInfo.storeName)) {
            storeNameText.setText(storeInfo.storeName);
        }

        // 地址
        if (!StringUtils.isEmpty(storeInfo.province) || !StringUtils.isEmpty(storeInfo.city) || !StringUtils.isEmpty(storeInfo.area)) {
            // The area line is set when any of province, city or area is non-empty, and the town
            // is appended only when present, for example "P C A" or "P C A T".
            if (StringUtils.isEmpty(storeInfo.town)) {
                addressText.setText(storeInfo.province + " " + storeInfo.city + " " + storeInfo.area);
            } else {
                addressText.setText(storeInfo.province + " " + storeInfo.city + " " + storeInfo.area + " " + storeInfo.town);
            }
        }
        if (!StringUtils.isEmpty(storeInfo.address)) {
            detailsAddressText.setText(storeInfo.address);
        }
        if (!StringUtils.isEmpty(storeInfo.ownerName)) {
            ownerNameText.setText(storeInfo.ownerName);
        }
        if (!StringUtils.isEmpty(storeInfo.ownerPhone)) {
            ownerPhoneText.setText(storeInfo.ownerPhone);
        }


        // Existing image URLs are copied into the fields that saveStoreInfo sends, so saving
        // without picking new photos keeps the current images.
        if (!StringUtils.isEmpty(storeInfo.storeFrontUrl)) {
            storeFrontUrl = storeInfo.storeFrontUrl;
            Glide.with(this)
                    .load(storeInfo.storeFrontUrl)
                    .into(storeFaceImage);
        }

        if (!StringUtils.isEmpty(storeInfo.licenseUrl)) {
            licenseUrl = storeInfo.licenseUrl;
            Glide.with(this)
                    .load(storeInfo.licenseUrl)
                    .into(licenseImage);
        }
    }


    /**
     * 保存商户信息
     */
    private void saveStoreInfo() {

        LoadingDialog.show(this);

        // Address parts come from a newly picked area when there is one, and otherwise from
        // storeInfo unchanged, cityId included. If both are null, the address fields are left
        // unset.
        ChangeStoreInfoRequest request = new ChangeStoreInfoRequest();
        // userId
        request.userId = AppApplication.loadUserId();

        // 地址
        if (selectedArea != null) {

            // 展示时使用的地址名称
            request.province = selectedArea.getProvince();
            request.city = selectedArea.getCity();
            request.area = selectedArea.getDistrict();

            request.cityId = selectedArea.getCityId();
            request.town = selectedArea.getStreet();

        } else {

            if (storeInfo != null) {

                request.province = storeInfo.province;
                request.city = storeInfo.city;
                request.area = storeInfo.area;
                request.cityId = storeInfo.cityId;
                request.town = storeInfo.town;
            }
        }

        // 店铺名称
        request.storeName = storeNameText.getText().toString().trim();
        // 详细地址
        request.address = detailsAddressText.getText().toString().trim();
        // 店主姓名
        request.ownerName = ownerNameText.getText().toString().trim();
        // 店主手机号码
        request.ownerPhone = ownerPhoneText.getText().toString().trim();

        // 营业执照信息
        request.licenseUrl = licenseUrl;
        // 门面信息
        request.storeFrontUrl = storeFrontUrl;

        // The request also carries the trimmed text of the four field views and the current image
        // URLs. Reply 65633 closes the loading dialog and, on success, sets result 101 and
        // finishes.
        HttpRequest.postSigned(ApiUrls.changeUserStoreInfoUrl, request,
                new HttpCallback(this, messageHandler, ChangeStoreInfoResponse.class,
                        65633));

    }


    /**
     * 检查当前账号修改资料是否被锁
     */
    private boolean isAuditLocked() {

        // -1 is the default when no audit state is stored.
        int state = prefs.getInt("audit_state", -1);

        // States -1 and 2 leave editing open. Any other value, for example 0 or 1, locks editing
        // and makes this return true.
        if (state != -1 && state != 2) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 弹出框：请输入 ?
     */
    public void showEditDialog(final String title, final int type) {

        // When editing is locked, the method returns without showing a dialog.
        if (!isAuditLocked()) {

            final CustomDialog.Builder builder = new CustomDialog.Builder(this);
            View layout = getLayoutInflater().inflate(R.layout.user_info_nickname_layout,
                    (ViewGroup) findViewById(R.id.user_info_nickname_content));
            builder.setView(layout);

            TextView text = (TextView) layout.findViewById(R.id.user_info_nickname_title);
            final EditText editText = (EditText) layout
                    .findViewById(R.id.user_info_nickname_edit);


            // Input limits by field: the owner phone gets a phone keypad and at most 11
            // characters, the store name 20, the detailed address 50 and the owner name 10.
            if (type == ownerPhoneKey) {
                // 设置限制输入类型为电话
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                // 限制输入的长度
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        11)});
            } else if (type == storeNameKey) {  // 店铺名称
                //添加字符大小限制
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        20)});
            } else if (type == detailsAddressKey) {  // 详细地址
                //添加字符大小限制
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        50)});
            } else if (type == ownerNameKey) {
                //添加字符大小限制
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        10)});
            }

            text.setText(title);
            builder.setPositiveButton(getString(R.string.label_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The text is trimmed before the check, so input of only spaces counts
                            // as empty. That case shows the field's warning toast and leaves the
                            // view unchanged, and the dialog closes either way.
                            String name = editText.getText().toString().trim();

                            if (name == null || name.length() <= 0) {
                                switch (type) {
                                    case storeNameKey:
                                        ToastUtils.showShort(StoreInfoActivity.this, "店铺名称不能为空");
                                        break;
                                    case detailsAddressKey:
                                        ToastUtils.showShort(StoreInfoActivity.this, "详细地址不能为空");
                                        break;
                                    case ownerNameKey:
                                        ToastUtils.showShort(StoreInfoActivity.this, "店主姓名不能为空");
                                        break;
                                    case ownerPhoneKey:
                                        ToastUtils.showShort(StoreInfoActivity.this, "店主手机不能为空");
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                switch (type) {

                                    case storeNameKey:  // 店铺名称
                                        setFieldText(storeNameKey, name);
                                        break;
                                    case detailsAddressKey:  // 详细地址
                                        setFieldText(detailsAddressKey, name);
                                        break;
                                    case ownerNameKey:  // 店主姓名
                                        setFieldText(ownerNameKey, name);
                                        break;
                                    case ownerPhoneKey:  // 店主手机
                                        setFieldText(ownerPhoneKey, name);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            dialog.dismiss();
                        }
                    });

            builder.setNegativeButton(getString(R.string.label_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }


    @Override
    public int getLayoutId() {

        return R.layout.store_info_activity;
    }


    @Override
    public void initViews() {

        // 店铺名称
        storeLayout = (RelativeLayout) findViewById(R.id.store_info_store_layout);
        // 店铺地址
        addressLayout = (RelativeLayout) findViewById(R.id.store_info_address_layout);
        // 店铺详细地址
        detailsAddressLayout = (RelativeLayout) findViewById(R.id.store_info_details_address_layout);
        // 店主姓名
        ownerNameLayout = (RelativeLayout) findViewById(R.id.store_info_owner_name_layout);
        // 店铺名称
        storeNameText = (TextView) findViewById(R.id.store_info_store_text);
        // 店铺地址
        addressText = (TextView) findViewById(R.id.store_info_address_text);
        // 店铺详细地址
        detailsAddressText = (TextView) findViewById(R.id.store_info_details_address_text);
        ownerNameText = (TextView) findViewById(R.id.store_info_owner_name_text);
        ownerPhoneText = (TextView) findViewById(R.id.store_info_owner_phone_text);

        // The custom button in the title bar serves as the save button, so onClick matches the
        // save on common_view_back_custom.
        saveButton = (TextView)findViewById(R.id.common_view_back_custom);

        // 营业执照 照片
        licenseImage = (ImageView) findViewById(R.id.store_info_business_license_image);
        // 店铺门面照片
        storeFaceImage = (ImageView) findViewById(R.id.store_info_store_face_image);

    }



    @Override
    public void initData() {

        this.storeLayout.setOnClickListener(this);
        this.addressLayout.setOnClickListener(this);
        this.detailsAddressLayout.setOnClickListener(this);
        this.ownerNameLayout.setOnClickListener(this);
        // The owner phone row has no field of its own and is registered by id here.
        findViewById(R.id.store_info_owner_phone_layout).setOnClickListener(this);

        // 营业执照
        this.licenseImage.setOnClickListener(this);
        // 店铺门面
        this.storeFaceImage.setOnClickListener(this);

        // 保存
        saveButton.setOnClickListener(this);
    }


    @Override
    public void initListeners() {

        // prefs must be set here before isAuditLocked is called, since that method and the click
        // paths read the audit state from it.
        titleText.setText(R.string.setting_account_store_info_title);
        prefs = PreferenceHelper.getInstance(this);
        userId = prefs.getString("user_name_key", "");

        // The save button is shown only when editing is not locked. The info request below runs
        // either way, so a locked account can still view its data.
        if (!isAuditLocked()) {  // 如果未被锁定
            saveButton.setVisibility(View.VISIBLE);

            saveButton.setText("保存");
        }

        // 请求用户信息
        requestStoreInfo();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // For each photo request code, the picker's "SELECTED_PHOTOS" list replaces the slot's
        // list and the matching pick message is posted. A null data leaves the old list and starts
        // nothing.
        switch (requestCode) {
            // 营业执照
            case licensePhotoCode:
                if (data != null) {
                    licensePhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // The upload then starts from messageHandler after this method returns, not
                    // from here.
                    messageHandler.sendEmptyMessage(65619);
                }
                break;
            // 店铺门面照片
            case storeFacePhotoCode:
                if (data != null) {
                    storeFacePhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    messageHandler.sendEmptyMessage(65620);
                }
                break;
            case extraPhotoCodeA:
                if (data != null) {
                    extraPhotosA = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    messageHandler.sendEmptyMessage(65621);
                }
                break;
            case extraPhotoCodeB:
                if (data != null) {
                    extraPhotosB = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    messageHandler.sendEmptyMessage(65622);
                }
                break;
            case extraPhotoCodeC:
                if (data != null) {
                    extraPhotosC = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    messageHandler.sendEmptyMessage(65623);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.common_view_back_custom:  // 保存
                // Saving requires loaded storeInfo and no audit lock; otherwise the click does
                // nothing.
                if (storeInfo != null && !isAuditLocked()) {
                    saveStoreInfo();
                }
                break;
            // The text rows open showEditDialog, which checks the lock itself, while the address
            // and photo rows check it here before launching.
            case R.id.store_info_store_layout:  // 店铺名称
                showEditDialog("请输入店铺名称", storeNameKey);
                break;
            case R.id.store_info_address_layout:  // 地址
                if (!isAuditLocked()) {
                    AddressLauncher.launchAddress(this, messageHandler);
                }
                break;
            case R.id.store_info_details_address_layout:  // 详细地址
                showEditDialog("请输入详细地址", detailsAddressKey);
                break;
            case R.id.store_info_owner_name_layout:  // 店主姓名
                showEditDialog("请输入店主姓名", ownerNameKey);
                break;
            case R.id.store_info_owner_phone_layout:  // 店主手机
                showEditDialog("请输入店主电话", ownerPhoneKey);
                break;
            case R.id.store_info_business_license_image:  // 营业执照
                if (!isAuditLocked()) {
                    pickPhotos(licensePhotos, licensePhotoCode);
                }
                break;
            case R.id.store_info_store_face_image:  // 商铺门面照片
                if (!isAuditLocked()) {
                    pickPhotos(storeFacePhotos, storeFacePhotoCode);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {

        super.onDestroy();

        // 关闭加载框并移除未处理的上传结果消息
        LoadingDialog.dismiss();

        // Queued upload replies 65624 to 65628 are removed so that none of them is handled after
        // the screen is destroyed.
        messageHandler.removeMessages(65624);
        messageHandler.removeMessages(65625);
        messageHandler.removeMessages(65626);
        messageHandler.removeMessages(65627);
        messageHandler.removeMessages(65628);
    }

}
