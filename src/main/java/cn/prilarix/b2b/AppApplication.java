package cn.prilarix.b2b;

import android.app.Application;
import android.os.Handler;

import cn.prilarix.b2b.common.utils.PreferenceHelper;

/**
 * The application. The login (user id and token) and the store's audit state are kept in the
 * preferences, so they outlive the process; "0" stands for no user.
 */
public class AppApplication extends Application {
    private static final String KEY_USER_ID = "login_user_id";
    private static final String KEY_TOKEN = "login_token";
    private static final String KEY_AUDIT_STATE = "audit_state";

    private static AppApplication instance;

    /** The pay screen currently waiting for a payment result; PayResultHandler clears it. */
    public static Handler mainHandler;
    /** True while a mobile or wifi network is connected (NetWorkChangeBroadcastReceiver). */
    public static boolean initialized;
    public static int updateState;

    private long cityId;
    private long areaId;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppApplication getInstance() {
        return instance;
    }

    private static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(instance);
    }

    public static void saveLoginInfo(String userId, String token) {
        prefs().putString(KEY_USER_ID, userId);
        prefs().putString(KEY_TOKEN, token);
    }

    /** Forgets the user, the token and the store's audit state. */
    public static void clearLoginInfo() {
        prefs().putString(KEY_USER_ID, "0");
        prefs().putString(KEY_TOKEN, "");
        prefs().putInt(KEY_AUDIT_STATE, -1);
    }

    public static String loadUserId() {
        return prefs().getString(KEY_USER_ID, "0");
    }

    public static String loadToken() {
        return prefs().getString(KEY_TOKEN, "");
    }

    /** A user id names a logged-in user unless it is empty or "0". */
    public static boolean isValidId(String id) {
        return id != null && id.trim().length() > 0 && !"0".equals(id);
    }

    /** 1 = the store is approved, and only then are prices shown; -1 = unknown. */
    public int getAuditState() {
        return prefs().getInt(KEY_AUDIT_STATE, -1);
    }

    public void setAuditState(int state) {
        prefs().putInt(KEY_AUDIT_STATE, state);
    }

    public long getCityId() {
        return cityId;
    }

    public long getAreaId() {
        return areaId;
    }
}
