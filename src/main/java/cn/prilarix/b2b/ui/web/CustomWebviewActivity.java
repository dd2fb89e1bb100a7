/*
 * Shows one url from the launch intent in a plain WebView with a progress bar, without the
 * JavaScript bridge that CustomWebView adds. Links with either of two app schemes go to the
 * matching installed app through an ACTION_VIEW intent, and all other links load inside the
 * WebView. The back key walks the WebView history before the screen closes.
 */
package cn.prilarix.b2b.ui.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;

public class CustomWebviewActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private String url;

    /**
     * Same settings as CustomWebView.initWebView, minus the database and cache paths. initViews
     * calls it, so the settings are in place before initListeners loads the url.
     */
    private void initWebSettings() {
        webView.requestFocusFromTouch();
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
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_webpage;
    }

    @Override
    public void initViews() {
        webView = (WebView) findViewById(R.id.custom_webview);
        progressBar = (ProgressBar) findViewById(R.id.custom_progressbar);
        initWebSettings();
    }

    @Override
    public void initData() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Returns true when the url was handed to another app or stopped, and false to let the
            // WebView load it. Example: the first scheme with its app missing shows a toast and
            // returns true, so nothing loads. The second scheme with its app missing returns
            // false, and the WebView tries the url itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = true;

                // contains rather than startsWith, so the scheme text anywhere in the url counts
                // as a match.
                if (url.contains("weixin://")) {
                    if (AppUtils.isAppInstalled(CustomWebviewActivity.this, "com.tencent.mm")) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(CustomWebviewActivity.this, getString(R.string.wx_install_info));
                    }
                } else if (url.contains("alipays://")) {
                    if (AppUtils.isAppInstalled(CustomWebviewActivity.this, "com.eg.android.AlipayGphone")) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        handled = false;
                    }
                } else {
                    handled = false;
                }

                return handled;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the bar at 100 and otherwise shows it at the current value, so it
                // reappears on each new load.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        // The intent must carry extras; getExtras returns null otherwise and this line throws.
        url = getIntent().getExtras().getString("url");
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history. Only when there is none does it fall through
        // to the default handling, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
