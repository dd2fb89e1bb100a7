/*
 * Avatar editing screen built on PicSelectFragment. It shows the current avatar from the "header"
 * argument and opens the picker when the layout is tapped. When a crop finishes it reads the
 * cropped file, derives its suffix and uploads the bytes with the stored user id. The upload
 * result returns through uploadHandler, and the new bitmap replaces the shown avatar only on
 * success, so a failed upload leaves the old image in place.
 */
package cn.prilarix.b2b.ui.userinfo.selectpic;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.circleimage.CustomShapeImageView;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.struct.common.ImageUploadResponse;
import cn.prilarix.b2b.struct.mylehu.userinfo.UserImageRequest;

/**
 * 头像回调父布局
 */

public class AvatarFragment extends PicSelectFragment {

    private CustomShapeImageView avatarImage;
    private RelativeLayout avatarLayout;
    private String userId;
    /**
     * These three fields are filled by the crop callback just before uploadImage runs; each new
     * crop overwrites them.
     */
    private byte[] imageBytes;
    private String imageSuffix;
    private Bitmap pickedBitmap;

    public AvatarFragment() {

    }

    public static AvatarFragment newInstance() {
        return new AvatarFragment();
    }

    private void uploadImage() {
        LoadingDialog.show(getActivity());
        // The callback posts to uploadHandler with what = 65584, matching the handler's case.
        HttpRequest.postWithUserInfo(ApiUrls.imgUploadUrl,
                new UserImageRequest(userId, imageSuffix, "1", imageBytes),
                new HttpCallback(getActivity(), uploadHandler,
                        ImageUploadResponse.class, 65584));
    }

    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingDialog.dismiss();
            switch (msg.what) {
                case 65584:
                    if (1 == msg.arg1) {
                        // The parent passes a null bitmap when decoding failed; in that case a
                        // successful upload leaves the view unchanged.
                        if (null != pickedBitmap) {
                            avatarImage.setImageBitmap(pickedBitmap);
                        }
                    } else {
                        // On failure obj is cast to String without a type check.
                        ToastUtils.showShort(getActivity(), (String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.user_info_pic_fragment;
    }

    @Override
    public void initListeners() {
        avatarLayout.setOnClickListener(this);
        setCallback(new CropCallback() {
            @Override
            public void onCropped(Uri outputUri, Bitmap bitmap) {
                pickedBitmap = bitmap;
                // Decoding turns percent escapes in the Uri path back into a plain file path for
                // readFileBytes.
                String encodedPath = Uri.decode(outputUri.getEncodedPath());
                // The suffix is the text after the last dot, so ".../cropImage.jpeg" gives "jpeg".
                // With no dot, or a dot only at index 0, it falls back to "jpeg".
                int index = encodedPath.lastIndexOf(".");
                if (index > 0) {
                    imageSuffix = encodedPath.substring(index + 1);
                } else {
                    imageSuffix = "jpeg";
                }
                imageBytes = AppUtils.readFileBytes(encodedPath);
                uploadImage();
            }
        });
    }

    @Override
    public void initData() {
        // getArguments() must be non-null here. A missing "header" key yields "", and
        // R.drawable.avatar_empty is passed as the placeholder.
        String headImage = getArguments().getString("header", "");
        ImageLoader.loadCenterCrop(headImage, getActivity(), avatarImage, R.drawable.avatar_empty);
        userId = AppApplication.loadUserId();
    }

    @Override
    public void bindViews(View view) {
        avatarImage = (CustomShapeImageView) view.findViewById(R.id.user_info_pic_image);
        avatarLayout = (RelativeLayout) view.findViewById(R.id.user_info_pic_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_pic_layout:
                // 显示选项
                initPicker();
                break;
            default:
                break;

        }
    }

}
