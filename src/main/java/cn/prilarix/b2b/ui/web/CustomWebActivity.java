/*
 * Hosts a CustomWebView, loads the url given in the launch intent, and reacts to messages the web
 * view posts to its handler: it shows the share and cart buttons, replaces the title, and reloads
 * the page. On each resume it re-reads the login values and pushes them as cookies for the url. It
 * also reloads once when the static needRefresh flag is set, which CustomWebView does after
 * sending the user to log in. The share button first checks storage permissions through
 * EasyPermissions. It then opens the share panel with the last ShareDataResponse the page sent,
 * and may report the share to the server.
 */
package cn.prilarix.b2b.ui.web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.CookieUtils;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.homeUI.car.ui.ShoppingCartListActivity;
import cn.prilarix.b2b.struct.marketing.AddShareRequest;
import cn.prilarix.b2b.struct.marketing.AddShareResponse;
import cn.prilarix.b2b.struct.marketing.ShareDataResponse;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CustomWebActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Static, so every instance of this screen shares it. CustomWebView sets it to true when the
     * page asks for login, and the next instance to resume reads and clears it.
     */
    private static boolean needRefresh = false;

    private PreferenceHelper prefsHelper;
    private CustomWebView webView;

    private ImageView backButton;
    private TextView titleView;
    private ImageView shoppingCartButton;
    private ImageView shareButton;

    /**
     * Taken from the launch intent's "url" extra in initListeners and stays null if the extra is
     * absent. In that case CustomWebView.loadUrl throws inside loadPage, and the exception is only
     * printed.
     */
    private String url = null;

    /**
     * Re-read on every onResume from AppApplication and the preferences; used to build the cookies
     * and to decide whether a share is reported to the server.
     */
    private String userId = null;
    private String token = null;
    private String userName = null;
    /**
     * Last share data the page posted (handler message 1). While it is null, pressing the share
     * button does nothing after the permission check.
     */
    private ShareDataResponse shareData = null;

    /**
     * Launch helper. CustomWebView also calls it to open every link whose url differs from the
     * current page, so each such link gets its own instance of this screen.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CustomWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }

    /**
     * CustomWebView.loadUrl throws when url is empty or its WebView is missing; the catch keeps
     * either case from closing the screen.
     */
    private void loadPage() {
        Log.e("Tag",url);
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 101 ties this method, the EasyPermissions request and the settings dialog
     * together, so all three must keep the same number.
     */
    @AfterPermissionGranted(101)
    private void requestStoragePermission() {
        final String[] permissionRequest = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, permissionRequest)) {
            shareWebPage();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.ask_share_storage_permission), 101, permissionRequest);
        }
    }

    /**
     * A thumbnail is attached only when the share data carries an image url; title, link and
     * description are passed as they arrive.
     */
    private void shareWebPage() {
        if (shareData != null) {
            Log.e("Tag",shareData.getShareTitle()+"-- "+shareData.getShareUrl()+"-- "+shareData.getShareContent()+"-- "+shareData.getShareImage()+"-- "+shareData.getLuckActiveId());
            UMImage image = null;
            if (!StringUtils.isEmpty(shareData.getShareImage()))
                image = new UMImage(this, shareData.getShareImage());
            UMWeb web = new UMWeb(shareData.getShareUrl());
            web.setTitle(shareData.getShareTitle());
            web.setDescription(shareData.getShareContent());
            if (image != null)
                web.setThumb(image);
            new ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).open();

            // The share is reported only when the page gave a getLuckActiveId value and a valid
            // user is logged in. The reply comes back to handler with what 65603.
            if (!StringUtils.isEmpty(shareData.getLuckActiveId()) &&
                    AppApplication.isValidId(userId)) {
                HttpRequest.postSigned(
                        ApiUrls.luckAddShareUrl,
                        new AddShareRequest(shareData.getLuckActiveId(), userId),
                        new HttpCallback(this, handler, AddShareResponse.class, 65603));
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 101:
                // The share is started by requestStoragePermission, which EasyPermissions reruns
                // through @AfterPermissionGranted(101).
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 101:
                // Only a permanent denial opens the settings dialog. An ordinary denial just
                // leaves the share undone until the button is pressed again.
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
        return R.layout.fragment_home_web;
    }

    @Override
    public void initViews() {
        webView = (CustomWebView) findViewById(R.id.webview);
        titleView = (TextView) findViewById(R.id.home_web_title);
        backButton = (ImageView) findViewById(R.id.home_web_back);
        shareButton = (ImageView) findViewById(R.id.home_web_share);
        shoppingCartButton = (ImageView) findViewById(R.id.home_web_shopping_cart);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        shoppingCartButton.setOnClickListener(this);
        webView.setHandler(handler);
    }

    /**
     * Despite its name this loads the page. It disables pull-to-refresh, picks the 404 page
     * without a back link, reads the url extra and loads it. prefsHelper must be set here before
     * onResume reads it.
     */
    @Override
    public void initListeners() {
        prefsHelper = PreferenceHelper.getInstance(this);
        webView.setOnRefreshEnable(false);
        webView.set404Page(false);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
        }
        loadPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);//分享需要使用
        // Hands the result to the share library so it can finish the share and fire shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_web_back:
                onBackPressed();
                break;
            case R.id.home_web_shopping_cart:
                startActivity(new Intent(this, ShoppingCartListActivity.class));
                break;
            case R.id.home_web_share:
                requestStoragePermission();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions. That library then calls
        // onPermissionsGranted or onPermissionsDenied, and reruns requestStoragePermission once
        // all permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        userId = AppApplication.loadUserId();
        token = AppApplication.loadToken();
        userName = prefsHelper.getString("user_name_key", "0");

        // The cookies are passed in a fixed order: user id, token, user name (defaulting to "0"),
        // audit state. They are synced only when the id is valid and a url is known.
        int auditState = AppApplication.getInstance().getAuditState();

        if (AppApplication.isValidId(userId)) {
            String[] cookies = {userId,token,userName,String.valueOf(auditState)};
            if (!StringUtils.isEmpty(url)) {
                CookieUtils.syncCookies(this, url, cookies);
            }
        }

        // Reloads once per flag set, because the flag is cleared right after. A later resume
        // without a new login request does not reload again.
        if (needRefresh) {
            loadPage();
            needRefresh = false;
        }
    }

    /**
     * Receives messages from CustomWebView (1 share data, 2 cart button, 3 title) and from the
     * share-report HttpCallback (65603). Message 3 may carry any object the page's title_fun call
     * sent, hence the instanceof check.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // get Share Data
                    shareButton.setVisibility(View.VISIBLE);
                    shareData = (ShareDataResponse) msg.obj;
                    break;
                case 2: // goto shopping cart
                    shoppingCartButton.setVisibility(View.VISIBLE);
                    break;
                case 3: // update page title
                    if (msg.obj instanceof String && !StringUtils.isEmpty((String) msg.obj))
                        titleView.setText((String) msg.obj);
                    break;
                case 65603:
                    // Reloads only when the callback set arg1 to 1; any other arg1 leaves the page
                    // as it is.
                    if (msg.arg1 == 1) {
                        loadPage();
                    }
                    break;
            }
        }
    };

    /**
     * Each share outcome shows a short toast, and onError also prints the stack trace.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShort(CustomWebActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort(CustomWebActivity.this, "分享失败");
            t.printStackTrace();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort(CustomWebActivity.this, "分享取消");
        }
    };
}
