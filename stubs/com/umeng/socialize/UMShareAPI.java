// Stand-in for Umeng share's UMShareAPI (QQ sign-in): no sign-in host here, sign-in answers cancelled unless a test gives the next identity.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private static Map<String, String> nextIdentity;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /** A test's own call: the next sign-in completes with these user data (e.g. "openid", "accessToken"). */
    public static synchronized void setNextIdentity(Map<String, String> identity) {
        nextIdentity = identity == null ? null : new HashMap<>(identity);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> identity;
        synchronized (UMShareAPI.class) {
            identity = nextIdentity;
            nextIdentity = null;
        }
        listener.onStart(platform);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (identity != null) listener.onComplete(platform, ACTION_GET_PROFILE, identity);
                else listener.onCancel(platform, ACTION_GET_PROFILE);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
