/*
 * Clears or writes the WebView cookie store through CookieManager. Below API 21 each method also
 * creates the CookieSyncManager before touching cookies and syncs it afterwards, so the changes
 * reach storage on those older platforms.
 */
package cn.prilarix.b2b.common.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieUtils {

    public static void clearCookies(Context context) {
        // On older platforms the sync manager has to exist before CookieManager is used, and it is
        // created again on each call.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context);
        }

        CookieManager.getInstance().removeSessionCookie();
        CookieManager.getInstance().removeAllCookie();

        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        }
    }

    public static void syncCookies(Context context, String url, String[] cookie) {
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The array is read by position: 0 is userId, 1 token, 2 phone, 3 checkStatus. If it is
        // shorter than four, the earlier cookies are already set when the
        // ArrayIndexOutOfBoundsException is thrown.
        cookieManager.setCookie(url, "userId=" + cookie[0]);
        cookieManager.setCookie(url, "token=" + cookie[1]);
        cookieManager.setCookie(url, "phone=" + cookie[2]);
        cookieManager.setCookie(url, "checkStatus=" + cookie[3]);

        // Sync runs only after all four cookies have been set.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        }
    }
}
