/*
 * Stores and reads one on/off notification flag through PreferenceHelper. When nothing has been
 * saved yet, it reads as enabled.
 */
package cn.prilarix.b2b.common.utils;

import android.content.Context;

public class NotificationSettings {
    public static void setNotificationEnabled(Context context, boolean enabled) {
        PreferenceHelper.getInstance(context).putBoolean("NOTIFICAITON_STATUS_KEY", enabled);
    }

    public static boolean isNotificationEnabled(Context context) {
        return PreferenceHelper.getInstance(context).getBoolean("NOTIFICAITON_STATUS_KEY", true);
    }
}
