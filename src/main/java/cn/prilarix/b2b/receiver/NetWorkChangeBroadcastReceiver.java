/*
 * Tracks connectivity in the static AppApplication.initialized flag: each broadcast reads the
 * mobile and Wi-Fi NetworkInfo and sets the flag true if either is connected, otherwise false.
 */
package cn.prilarix.b2b.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.prilarix.b2b.AppApplication;

public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // && binds tighter than ||, so each null check guards only its own isConnected call and a
        // null info counts as disconnected.
        if (mobNetInfo != null && mobNetInfo.isConnected() || wifiNetInfo != null && wifiNetInfo.isConnected()) {
            // 网络已连接，表示有网络
            AppApplication.initialized = true;
        } else {
            // 网络没连接，表示无网络
            AppApplication.initialized = false;
        }
    }
}
