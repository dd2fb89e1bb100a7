/*
 * Toast shortcuts for short, long or chosen durations, taking either a string resource id or text.
 * The static enabled flag is checked in every method, so setting it to false silences all toasts
 * shown through this class without touching any caller.
 */
package cn.prilarix.b2b.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Wrapper Utils
 * 
 */
public class ToastUtils {

	/**
	 * Read on each call, so a change applies to the next toast.
	 */
	public static boolean enabled=true;

    public static void showShort(Context context, int id) {
    	if(enabled)
    	Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int id,int duration) {
    	if(enabled)
    	Toast.makeText(context, id, duration).show();
    }
    
    public static  void showShort(Context context, CharSequence sequence) {
    	if(enabled)
        Toast.makeText(context, sequence, Toast.LENGTH_SHORT).show();
    }


    public static void show(Context context, CharSequence sequence,int duration) {
    	if(enabled)
        Toast.makeText(context, sequence, duration).show();
    }
    
    public static void showLong(Context context, int id) {
    	if(enabled)
        Toast.makeText(context, id, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, CharSequence sequence) {
    	if(enabled)
        Toast.makeText(context, sequence, Toast.LENGTH_LONG).show();
    }
}
