// Replacement of ConvenientBanner's Holder: makes a page view and fills it.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    /** createView */
    View createView(Context context);

    /** UpdateUI */
    void UpdateUI(Context context, int position, T data);
}
