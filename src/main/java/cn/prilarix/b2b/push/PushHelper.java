package cn.prilarix.b2b.push;

import android.content.Context;

import cn.prilarix.b2b.common.utils.PreferenceHelper;

import java.util.UUID;

/**
 * The push registration of this device, kept locally: a device token made once and sent as the
 * phoneToken at login and registration, and whether pushes are wanted.
 */
public class PushHelper {
    private static final String KEY_DEVICE_TOKEN = "push_device_token";
    private static final String KEY_PUSH_ENABLED = "push_enabled";
    private static PushHelper instance;
    private final PreferenceHelper prefs;

    private PushHelper(Context context) {
        prefs = PreferenceHelper.getInstance(context);
    }

    public static synchronized PushHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PushHelper(context);
        }
        return instance;
    }

    public String getDeviceToken() {
        String token = prefs.getString(KEY_DEVICE_TOKEN, "");
        if (token.length() == 0) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.putString(KEY_DEVICE_TOKEN, token);
        }
        return token;
    }

    /** Receives the settings' notification switch: true turns pushes on, false off. */
    public void setNoDisturb(boolean on) {
        prefs.putBoolean(KEY_PUSH_ENABLED, on);
    }
}
