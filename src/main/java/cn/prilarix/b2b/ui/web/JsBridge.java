/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface. The phone, image and
 * server getters return fixed empty or null values, and the user id comes from
 * AppApplication.loadUserId(). The back and native calls are forwarded to optional listeners
 * registered by the hosting screen. WebView invokes these methods on its own background thread, so
 * the listeners run there and must post to the main thread before touching views.
 */
package cn.prilarix.b2b.ui.web;

import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.prilarix.b2b.AppApplication;

public class JsBridge {

    @JavascriptInterface
    public String getPhone() {
        return "";
    }

    @JavascriptInterface
    public String getImageUrl() {
        return null;
    }

    @JavascriptInterface
    public String getServerUrl() {
        return "";
    }

    @JavascriptInterface
    public String getUserId() {
        return AppApplication.loadUserId();
    }

    @JavascriptInterface//退回上个界面
    public void backBtnFunction(){
        // A call from the page does nothing until a host registers a listener through
        // setBackCallback.
        if (backCallback!=null){
            backCallback.onBack();
        }
    }

    @JavascriptInterface
    public void login(){

    }

    @JavascriptInterface
    public void nativeFunction(String value) {
        Log.e("Tag","本地nativeFunction");
        if (stringCallback!=null){
            stringCallback.onMessage(value);
        }
    }
    @JavascriptInterface
    public void nativeFunction(String s,String value) {
        Log.e("Tag","本地nativeFunction");
        // The pair is forwarded only when twoStringCallback is non-null.
        if (twoStringCallback!=null){
            twoStringCallback.onMessagePair(s,value);
        }
    }

    private BackCallback backCallback=null;
    private TwoStringCallback twoStringCallback=null;

    public void setBackCallback(BackCallback backCallback) {
        this.backCallback = backCallback;
    }

    public interface BackCallback{
        void onBack();
    }
    public interface TwoStringCallback{
        void onMessagePair(String s, String value);
    }

    private StringCallback stringCallback=null;

    public void setStringCallback(StringCallback stringCallback) {
        this.stringCallback = stringCallback;
    }

    public interface StringCallback{
        void onMessage(String value);
    }
}
