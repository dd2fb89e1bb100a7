/*
 * Reads the screen size and density from the context's display metrics.
 */
package cn.prilarix.b2b.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5, which
        // truncates to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
