/*
 * Wraps a WebView in a SwipeRefreshLayout and connects it to page JavaScript through a JsBridge
 * exposed under the name JSInterface. Calls from the page arrive as a JSON string, and
 * JsMessageListener splits each one into funName and params. handleJsCall then either starts
 * another screen or posts a Message to the host's handler (1 share data, 2 show cart, 3 title).
 * The WebViewClient keeps all navigation in the app: a link to the current url reloads it, any
 * other link opens a new CustomWebActivity, and load errors show a bundled 404 page. The refresh
 * spinner follows load progress.
 */
package cn.prilarix.b2b.ui.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.JsonUtils;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.struct.marketing.ShareDataResponse;
import cn.prilarix.b2b.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.prilarix.b2b.ui.coupon.ui.MyCouponActivity;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomWebView extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener {

    private Context context;
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private WebView webView;
    private String url;
    /**
     * Set by the host through setHandler. While it is null, every message to the host is skipped.
     */
    private Handler handler;

    private JsBridge jsInterface = new JsBridge();

    /**
     * Asset page shown on load errors; set404Page switches between the version with a back link
     * and the version without one.
     */
    private String errorPageUrl = "file:///android_asset/404.html";

    public CustomWebView(Context context) {
        super(context);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Inflated without a parent, then added as a child at the end of init, once the refresh
        // layout and WebView inside it are set up.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.custom_web_view, null);
        initRefreshLayout();
        initWebView();
        addView(rootView);
    }

    /**
     * funName values not listed in the switch are ignored. For goods_detail_fun, missing keys
     * become empty strings through optString, and malformed params JSON is only printed.
     */
    private void handleJsCall(String funName, String params) {
        switch (funName) {
            case "goods_detail_fun": //跳转到商品详情
                try {
                    JSONObject jsonData = new JSONObject(params);
                    Intent intent = new Intent(context, CommodityDetailsActivity.class);
                    Bundle extras = new Bundle();
                    Log.e("Tag","商品详情参数:"+jsonData.optString("goodsId")+" "+jsonData.optString("goodsItemId"));
                    extras.putString("goodsId", jsonData.optString("goodsId"));
                    extras.putString("goodsItemId", jsonData.optString("goodsItemId"));
                    intent.putExtras(extras);
                    context.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "login": //跳转登录页面
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                // Marks the web screen to reload on its next resume, so the page then sees the
                // cookies synced after login.
                CustomWebActivity.setNeedRefresh(true);
                break;
            case "back_coupons":
                intent = new Intent(context, MyCouponActivity.class);
                context.startActivity(intent);
                break;
            case "goto_shopping_cart": //通知主线程显示购物车跳转按钮
                if (handler != null)
                    handler.sendEmptyMessage(2);
                break;
            case "shareHandler": //通知主线程显示分享按钮并更新分享按钮点击事件的分享数据
                ShareDataResponse share = JsonUtils.parseObject(params, ShareDataResponse.class);
                // The share button is shown only when the parsed data has shouldShare equal to
                // "1". A null parse result or any other value sends nothing.
                if (share != null && "1".equals(share.getShouldShare()) && handler != null) {
                    Message message = Message.obtain();
                    message.obj = share;
                    message.what = 1; // get share button data
                    handler.sendMessage(message);
                }
                break;
            case "title_fun": // update page title
                try {
                    JSONObject jsonData = new JSONObject(params);
                    if (handler != null) {
                        Message message = Message.obtain();
                        // opt returns whatever the title key holds, or null, so the receiving
                        // handler has to check the type.
                        message.obj = jsonData.opt("title");
                        message.what = 3; // get page title
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initWebView() {
        webView = (WebView) rootView.findViewById(R.id.webview_custom);

        //webview配置
        WebSettings webSettings = webView.getSettings();
        //允许与js进行交互
        webSettings.setJavaScriptEnabled(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        //不显示缩放控件
        webView.getSettings().setBuiltInZoomControls(false);
        //允许弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        // These two setters exist only from API 16, hence the guard. They keep pages loaded from
        // file URLs from reading other files or other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        //内容访问， 默认为 true
        webSettings.setAllowContentAccess(true);
        //概览模式
        webSettings.setLoadWithOverviewMode(true);
        //開啟焦點
        webSettings.setNeedInitialFocus(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //開啟H5應用緩存支持
        webSettings.setAppCacheEnabled(true);

        // Mode 0 is Context.MODE_PRIVATE, so the database and cache folders stay private to the
        // app.
        String dbPath = context.getApplicationContext().getDir("database", 0).getPath();
        String appCaceDir = context.getApplicationContext().getDir("cache", 0).getPath();
        Log.d("Tag","dbPath = "+dbPath);
        Log.d("Tag","appCaceDir = "+appCaceDir);
        webSettings.setDatabasePath(dbPath);
        webSettings.setAppCachePath(appCaceDir);

        // Page scripts reach jsInterface as window.JSInterface; its string and back callbacks are
        // set just below.
        webView.addJavascriptInterface(jsInterface, "JSInterface");
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomChromeClient());

        jsInterface.setStringCallback(new JsMessageListener());
        // context is cast to Activity to press back, so this view has to live inside an Activity.
        jsInterface.setBackCallback(new JsBridge.BackCallback() {
            @Override
            public void onBack() {
                // The bridge is called on the WebView's own thread, so the screen goes back on the
                // main thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) context).onBackPressed();
                    }
                });
            }
        });
    }

    /**
     * Reloads the last url given to loadUrl. It runs on pull-down when refresh is enabled, and
     * from shouldOverrideUrlLoading when a link points at the current page.
     */
    @Override
    public void onRefresh() {
        if (webView != null)
            webView.loadUrl(url);
    }

    /**
     * Stores url before checking it. Throws a checked Exception when url is null or empty or the
     * WebView is missing, so callers must catch it.
     */
    public void loadUrl(String url) throws Exception {
        this.url = url;
        if (StringUtils.isEmpty(this.url))
            throw new Exception("url is null");
        if (webView == null)
            throw new Exception("webview is null");
        Log.d("Tag","loadUrl = "+this.url);
        webView.loadUrl(this.url);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public WebSettings getWebSetings() {
        return webView.getSettings();
    }

    /**
     * needBack true selects 404.html and false selects 404_noback.html; CustomWebActivity passes
     * false.
     */
    public void set404Page(boolean needBack) {
        if (needBack)
            errorPageUrl = "file:///android_asset/404.html";
        else
            errorPageUrl = "file:///android_asset/404_noback.html";
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnRefreshEnable(boolean isEnble){
        refreshLayout.setEnabled(isEnble);
    }

    private class JsMessageListener implements JsBridge.StringCallback {

        @Override
        public void onMessage(String str) {
            Log.d("Tag","args : " + str);
            // params is read as a JSON object string and passed as is to handleJsCall.
            String funName = JsonUtils.getJsonString(str, "funName");
            String jsonParams = JsonUtils.getJsonObject(str, "params");
            handleJsCall(funName, jsonParams);
        }
    }

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("Tag","onReceivedError : errorCode = "+errorCode+" description = "+description+" failingUrl = "+failingUrl);
            // Replaces the failed load with the asset error page chosen by set404Page.
            view.loadUrl(errorPageUrl);
        }

        /**
         * Always returns true, so the WebView never follows a link on its own. Example: with url
         * set to page A, a link to A reloads A through onRefresh, while a link to B starts
         * CustomWebActivity with B. Before loadUrl has stored a url, links are dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("Tag","shouldOverrideUrlLoading : url = "+url);
            if (CustomWebView.this.url != null) {
                if (CustomWebView.this.url.equals(url)) {
                    CustomWebView.this.url = url;
                    onRefresh();
                } else {
                    CustomWebActivity.start(context, url);
                }
            }
            return true;
        }
    }

    private class CustomChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the spinner stops. Below 100 it is started only if it is not already running,
            // so repeated progress events do not restart it.
            if (newProgress == 100) {
                refreshLayout.setRefreshing(false);
            } else {
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles that look like a url or file name are skipped. Example: "Order list" is
            // posted as message 3, but "index.html" and "a/b" are not, so the header keeps its
            // last title.
            if (handler != null && !StringUtils.isEmpty(title) && !title.contains("html") &&
                    !title.contains("/") && !title.contains("?")) {
                Message message = Message.obtain();
                message.obj = title;
                message.what = 3; // get page title
                handler.sendMessage(message);
            }
        }
    }
}
