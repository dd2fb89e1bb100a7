/*
 * Shows a web page for a product detail tab and turns a leftward fling into a reset callback to
 * the host. The page address comes from the arguments bundle and is loaded once the WebView's
 * settings are applied. Links using http or https open inside the same WebView, and other schemes
 * are not loaded. Touches on the WebView go to a GestureDetector whose fling handler calls the
 * host.
 */
package cn.prilarix.b2b.ui.commoditydetails.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.ui.commoditydetails.CommodityDetailsCallback;

public class WebPageFragment extends BaseFragment implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private CommodityDetailsCallback detailsListener;
    private GestureDetector gestureDetector;

    private WebView webView;

    /**
     * The address travels in the arguments bundle and is read back in initData.
     */
    public static WebPageFragment newInstance(String url) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.commodity_webpage_fragment;
    }

    /**
     * Must be set before a fling reaches onFling, which calls it without a null check.
     */
    public void setDetailsListener(CommodityDetailsCallback detailsListener) {
        this.detailsListener = detailsListener;
    }

    @Override
    public void initListeners() {
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Only http and https addresses are loaded here, in this same WebView.
                if(s.startsWith("http://") || s.startsWith("https://")){
                    webView.loadUrl(s);
                }

                // Returning true stops the WebView from loading the link itself, so any other
                // scheme is dropped.
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }
        });
    }

    @Override
    public void initData() {
        String url = getArguments().getString("url");
        WebSettings settings = webView.getSettings();
        //支持Javascript
        settings.setJavaScriptEnabled(true);
        //不启用内置缩放
        settings.setBuiltInZoomControls(false);
        //大视图模式
        settings.setUseWideViewPort(true);
        //和setUseWideViewPort(true)一起解决网页自适应问题
        settings.setLoadWithOverviewMode(true);
        // Loaded after the settings above so the page renders with them.
        webView.loadUrl(url);
    }

    @Override
    public void bindViews(View view) {
        webView = view.findViewById(R.id.commodity_webview);
        gestureDetector = new GestureDetector(context, this);
        // Touches on the page go to the detector; its callbacks all return false, so it does not
        // claim the events.
        webView.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null | e2 == null) {
            return false;
        } else if (e1.getX() - e2.getX() >= 200 & Math.abs(e2.getY() - e1.getY()) <= 100) {
            detailsListener.onReset();
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }
}
