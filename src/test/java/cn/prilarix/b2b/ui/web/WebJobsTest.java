/*
 * Covers the web-facing screens: a deep link that resolves to WelcomeActivity and forwards to
 * CustomWebActivity, the guidance pager, CustomWebActivity driven through its JsBridge and share
 * board, CustomWebviewActivity's URL handling and back key, JsBridgeActivity's share button, and
 * the connectivity broadcast that sets AppApplication.initialized. The js helper calls the bridge
 * object registered as JSInterface with a JSON message of funName and params. It then idles the
 * main looper so the screen's reaction can be asserted. TestServer.start runs before each test.
 */
package cn.prilarix.b2b.ui.web;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static cn.prilarix.b2b.TestServer.until;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.prilarix.b2b.ui.coupon.ui.MyCouponActivity;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;
import cn.prilarix.b2b.ui.welcome.ui.GuidanceActivity;
import cn.prilarix.b2b.ui.welcome.ui.WelcomeActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Deep links, guidance, web page with bridge and share, plain web page and share screen, network changes. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    @Rule
    public final TestRule fresh = TestServer.fresh();

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Returns the WebView inside CustomWebActivity's layout.
     */
    private static WebView inner(Activity a) {
        return (WebView) a.findViewById(R.id.webview_custom);
    }

    /**
     * Builds the message by concatenation with params as raw JSON. For example, funName title_fun
     * with params {"title":"x"} sends {"funName":"title_fun","params":{"title":"x"}}.
     */
    private static void js(WebView web, String funName, String params) {
        ((JsBridge) shadowOf(web).getJavascriptInterface("JSInterface"))
                .nativeFunction("{\"funName\":\"" + funName + "\",\"params\":" + params + "}");
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void deepLinkWithKeyOpensTheWebPageOnTheServer() throws Exception {
        // Keeps the URL from :// onward, so the deep link reuses the server host and path under
        // the hylhmagicwindow scheme.
        String path = ApiUrls.activityReduceUrl.substring(ApiUrls.activityReduceUrl.indexOf("://"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hylhmagicwindow" + path + "&mlink=activityreduce&activityId=5"));
        // The manifest must route this link to WelcomeActivity.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(WelcomeActivity.class.getName(), target.name);
        Activity welcome = Robolectric.buildActivity(Class.forName(target.name).asSubclass(Activity.class),
                link.setClassName(target.packageName, target.name)).setup().get();
        // Advancing the main looper 600 ms lets delayed work posted by the welcome screen run
        // before the started activities are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent web = null;
        // Drains every started Intent and keeps the last CustomWebActivity one, because other
        // screens may be started as well.
        for (Intent i; (i = shadowOf(welcome).getNextStartedActivity()) != null; )
            if (CustomWebActivity.class.getName().equals(i.getComponent().getClassName())) web = i;
        // The web screen receives the server URL with the deep link's extra query parameters still
        // attached.
        assertEquals(ApiUrls.activityReduceUrl + "&mlink=activityreduce&activityId=5", web.getStringExtra("url"));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void guidanceLastPageStartsTheAppAndKeepsTheVersion() throws Exception {
        ActivityController<GuidanceActivity> c = Robolectric.buildActivity(GuidanceActivity.class).setup();
        ViewPager pager = (ViewPager) c.get().findViewById(R.id.guidance_viewpage);
        // The pager has three pages. Index 2 is the last one, and the start button is looked up
        // there.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        // ViewPager builds page views as it needs them, so the button can be null until the page
        // switch has been laid out.
        until(() -> c.get().findViewById(R.id.guidance_start) != null);
        c.get().findViewById(R.id.guidance_start).performClick();
        assertEquals(101, shadowOf(c.get()).getResultCode());
        assertTrue(c.get().isFinishing());
        // Finishing the guidance stores the current version name, 1.0 here.
        assertEquals("1.0", PreferenceHelper.getInstance(c.get()).getString("version_name", null));
    }

    @Test
    public void bridgePageDrivesTheScreenAndShareIsRecorded() throws Exception {
        String userId = TestServer.USER_ID;
        TestServer.login();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Swaps the page name in the activity URL for bridge.html on the same server.
        String url = ApiUrls.activityReduceUrl.replace("activityreduce.html?from=app", "bridge.html");
        Activity a = Robolectric.buildActivity(CustomWebActivity.class, new Intent().putExtra("url", url)).setup().get();
        WebView web = inner(a);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The screen writes the logged-in userId into the WebView cookies for the page URL.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("userId=" + userId));

        js(web, "title_fun", "{\"title\":\"活动\"}");
        js(web, "goto_shopping_cart", "{}");
        assertEquals("活动", ((TextView) a.findViewById(R.id.home_web_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_web_shopping_cart).getVisibility());
        // The share button stays hidden until the page asks for sharing.
        assertEquals(View.GONE, a.findViewById(R.id.home_web_share).getVisibility());
        // shouldShare "1" turns the share button on. luckActiveId 7 is the key under which the
        // server counts shares.
        js(web, "shareHandler", "{\"shouldShare\":\"1\",\"shareTitle\":\"活动\",\"shareUrl\":\"" + url
                + "\",\"shareImage\":\"\",\"shareContent\":\"快来参加\",\"luckActiveId\":\"7\"}");
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_web_share).getVisibility());

        // Loading about:blank first lets the later until observe the screen reloading the page
        // after the share.
        web.loadUrl("about:blank");
        a.findViewById(R.id.home_web_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(board).clickOnItem(2);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        until(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(Integer.valueOf(1), TestServer.state().shares.get("7"));
        // With storage denied, the tap does not share at once. Granting the permissions and
        // delivering the result with request code 101 completes that single share. The count
        // therefore goes from 1 to 2 and no further.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        a.findViewById(R.id.home_web_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        a.onRequestPermissionsResult(101, storage, new int[]{0, 0});
        TestServer.settle();
        assertEquals("one share for one tap", Integer.valueOf(2), TestServer.state().shares.get("7"));

        js(web, "goods_detail_fun", "{\"goodsId\":\"101\",\"goodsItemId\":\"1001\"}");
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(CommodityDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1001", details.getStringExtra("goodsItemId"));
        js(web, "back_coupons", "{}");
        assertEquals(MyCouponActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ((JsBridge) shadowOf(web).getJavascriptInterface("JSInterface")).backBtnFunction();
        shadowOf(getMainLooper()).idle();
        assertTrue("the page's back call leaves the screen", a.isFinishing());
    }

    @Test
    public void loginCallReloadsOnReturnLinksOpenNewPagesAndErrorsShow404() throws Exception {
        String url = ApiUrls.activityDonateUrl;
        ActivityController<CustomWebActivity> c = Robolectric.buildActivity(CustomWebActivity.class, new Intent().putExtra("url", url)).setup();
        WebView web = inner(c.get());
        // The page's login call opens LoginActivity.
        js(web, "login", "{}");
        assertEquals(LoginActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // Loading about:blank and then pausing and resuming shows that the screen reloads its
        // original url on return.
        web.loadUrl("about:blank");
        c.pause().resume();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link to another page is not loaded in place. It is intercepted and opened in a new
        // screen carrying that url.
        assertTrue(client.shouldOverrideUrlLoading(web, ApiUrls.hostRegisterHelpUrl));
        assertEquals(ApiUrls.hostRegisterHelpUrl, shadowOf(c.get()).getNextStartedActivity().getStringExtra("url"));
        // Error -2 replaces the page with the bundled 404_noback.html. Opening the asset confirms
        // the file exists.
        client.onReceivedError(web, -2, "net::ERR", url);
        assertEquals("file:///android_asset/404_noback.html", shadowOf(web).getLastLoadedUrl());
        c.get().getAssets().open("404_noback.html").close();
    }

    @Test
    public void plainWebPageHandsPaymentLinksOnAndGoesBackThroughHistory() {
        ActivityController<CustomWebviewActivity> c = Robolectric.buildActivity(CustomWebviewActivity.class,
                new Intent().putExtra("url", ApiUrls.hostRegisterHelpUrl)).setup();
        WebView web = (WebView) c.get().findViewById(R.id.custom_webview);
        assertEquals(ApiUrls.hostRegisterHelpUrl, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A weixin: payment link is intercepted. With no handling app installed, the screen only
        // shows the wx_install_info toast.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?x=1"));
        assertEquals(c.get().getString(R.string.wx_install_info), ShadowToast.getTextOfLatestToast());
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(c.get().getPackageManager()).installPackage(alipay);
        // Once the package com.eg.android.AlipayGphone is installed, an alipays: link is handed to
        // another activity with the link as its data.
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp"));
        assertEquals("alipays://platformapi/startapp", shadowOf(c.get()).getNextStartedActivity().getDataString());
        // An ordinary server page is not intercepted, so it loads in the WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, ApiUrls.activityDonateUrl));

        shadowOf(web).pushEntryToHistory(ApiUrls.hostRegisterHelpUrl);
        shadowOf(web).pushEntryToHistory(ApiUrls.activityDonateUrl);
        // With two history entries, back moves the WebView one page back and onKeyDown reports the
        // key as handled.
        assertTrue(c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ApiUrls.hostRegisterHelpUrl, web.getUrl());
    }

    @Test
    public void shareScreenReportsTheShare() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = Robolectric.setupActivity(JsBridgeActivity.class);
        a.findViewById(R.id.share_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkBroadcastSetsTheOnlineFlag() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is reported disconnected and there is no mobile network, so the device is offline.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // The flag starts true, so only the offline broadcast can have cleared it.
        AppApplication.initialized = true;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertFalse(AppApplication.initialized);

        // Reporting Wi-Fi connected and broadcasting again sets the flag back to true.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertTrue(AppApplication.initialized);
    }
}
