/*
 * Shares a fixed web link, with a fixed thumbnail, title and description, through the share
 * library when its one button is pressed. The press first checks storage read and write
 * permissions with EasyPermissions. Once both are granted, the check runs again, finds them held
 * and opens the share panel. A permanent denial offers the app settings dialog, and share outcomes
 * appear as toasts.
 */
package cn.prilarix.b2b.ui.web;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.utils.ToastUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class JsBridgeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private Button shareButton;

    /**
     * Shares right away when both permissions are held, otherwise asks for them under request code
     * 101, the code the callbacks below match.
     */
    private void requestStoragePermission() {
        final String[] permissionRequest = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, permissionRequest)) {
            shareWebPage();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.ask_share_storage_permission), 101, permissionRequest);
        }
    }

    /**
     * Everything shared is fixed in code, and the panel offers five targets.
     */
    private void shareWebPage() {
        UMImage image = new UMImage(this, "http://images.example/upload/image/store/2017/20170516/201705161219323058.jpg");
        UMWeb web = new UMWeb("http://203.0.113.10:28080/front/registerhelp.html?from=app");
        web.setTitle("标题");//标题
        web.setDescription("内容");//描述
        if (image != null)
            web.setThumb(image);
        new ShareAction(JsBridgeActivity.this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setCallback(shareListener).open();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 101:
                // Retries only when both requested permissions came back granted; a partial grant
                // does nothing.
                if (perms.size() == 2) {
                    requestStoragePermission();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 101:
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this).setTitle(R.string.request_permissions)
                            .setRationale(R.string.ask_share_storage_permission_denied).setPositiveButton(R.string.label_ok)
                            .setNegativeButton(R.string.label_cancel).setRequestCode(101).build().show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.js_bridge_activity;
    }

    @Override
    public void initViews() {
        shareButton = (Button) findViewById(R.id.share_button);
    }

    @Override
    public void initData() {
        shareButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);//分享需要使用
        // Passes the result to the share library so it can complete the share and call
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any click starts the permission check; initData registers only the one share button.
     */
    @Override
    public void onClick(View v) {
        requestStoragePermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Only result, error and cancel show a toast, and onStart is left empty.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShort(JsBridgeActivity.this, "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            t.printStackTrace();
            ToastUtils.showShort(JsBridgeActivity.this, "分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort(JsBridgeActivity.this, "分享取消了");
        }
    };
}
