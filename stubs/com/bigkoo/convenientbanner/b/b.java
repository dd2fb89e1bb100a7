// Replacement of ConvenientBanner's Holder (callers' names): makes a page view and fills it.
package com.bigkoo.convenientbanner.b;

import android.content.Context;
import android.view.View;

public interface b<T> {
    /** createView */
    View a(Context context);

    /** UpdateUI */
    void a(Context context, int position, T data);
}
