package cn.prilarix.b2b.common.utils;

import android.util.Log;

/**
 * Logging of the network path; switched off with enabled = false.
 */
public class AppConfigUtil {
    public static boolean enabled = true;

    public static void log(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }
}
