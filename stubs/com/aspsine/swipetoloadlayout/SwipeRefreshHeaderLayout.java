// Replacement of SwipeToLoadLayout's SwipeRefreshHeaderLayout: base of the refresh view, with the hooks SwipeToLoadLayout calls.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshHeaderLayout extends FrameLayout {

    public SwipeRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** onPrepare */
    public void onPrepare() {
    }

    /** y: the offset of the content, positive when pulled down, negative when pulled up */
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    /** onRefresh */
    public void onRefresh() {
    }

    /** onRelease */
    public void onRelease() {
    }

    /** onComplete */
    public void onComplete() {
    }

    /** onReset */
    public void onReset() {
    }
}
