// Replacement of the SwipeToLoadLayout widget: pull down on its content to refresh, pull up at its end to load more.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
    private static final int IDLE = 0, SWIPING_REFRESH = 1, REFRESHING = 2, SWIPING_LOAD = -1, LOADING_MORE = -2;

    private SwipeRefreshHeaderLayout header;
    private SwipeLoadMoreFooterLayout footer;
    private View target;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private int status = IDLE;
    private int offset;
    private float downY;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are told apart by their type here, and the target is the first other child
        // unless one carries the swipe_target id; the library finds header, target and footer by
        // the ids swipe_refresh_header, swipe_target and swipe_load_more_footer.
        int targetId = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshHeaderLayout) header = (SwipeRefreshHeaderLayout) child;
            else if (child instanceof SwipeLoadMoreFooterLayout) footer = (SwipeLoadMoreFooterLayout) child;
            else if (target == null || child.getId() == targetId) target = child;
        }
        if (header != null) header.bringToFront();
        if (footer != null) footer.bringToFront();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** isLoadingMore */
    public boolean isLoadingMore() {
        return status == LOADING_MORE;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!refreshEnabled || header == null || status == REFRESHING) return;
            if (status != SWIPING_REFRESH) header.onPrepare();
            moveTo(header.getMeasuredHeight(), true);
            startRefresh();
        } else if (status == REFRESHING) {
            header.onComplete();
            finish();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!loadMoreEnabled || footer == null || status == LOADING_MORE) return;
            if (status != SWIPING_LOAD) footer.onPrepare();
            moveTo(-footer.getMeasuredHeight(), true);
            startLoadMore();
        } else if (status == LOADING_MORE) {
            footer.onComplete();
            finish();
        }
    }

    private void startRefresh() {
        status = REFRESHING;
        header.onRefresh();
        if (refreshListener != null) refreshListener.onRefresh();
    }

    private void startLoadMore() {
        status = LOADING_MORE;
        footer.onLoadMore();
        if (loadMoreListener != null) loadMoreListener.onLoadMore();
    }

    private void finish() {
        final int done = status;
        // Resetting waits a fixed 200 ms after completion; in the library the completion delay and
        // the scroll durations are settable values.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (status == done) reset();
            }
        }, 200);
    }

    private void reset() {
        int was = status;
        status = IDLE;
        moveTo(0, true);
        if (was == REFRESHING || was == SWIPING_REFRESH) header.onReset();
        else if (footer != null && (was == LOADING_MORE || was == SWIPING_LOAD)) footer.onReset();
    }

    /**
     * Each new offset takes effect at once through a new layout; the library animates the move
     * back, to refreshing and to loading more with a scroller.
     */
    private void moveTo(int y, boolean automatic) {
        offset = y;
        if (y > 0 && header != null) header.onMove(y, status == REFRESHING, automatic);
        if (y < 0 && footer != null) footer.onMove(y, status == LOADING_MORE, automatic);
        requestLayout();
    }

    private boolean canPullDown() {
        return refreshEnabled && header != null && target != null && !target.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return loadMoreEnabled && footer != null && target != null && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return status == IDLE && startSwipe(ev);
    }

    private boolean startSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    status = SWIPING_REFRESH;
                    header.onPrepare();
                    return true;
                }
                if (dy < -touchSlop && canPullUp()) {
                    status = SWIPING_LOAD;
                    footer.onPrepare();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (status == IDLE) {
            startSwipe(ev);
            if (status == IDLE) return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        }
        if (status != SWIPING_REFRESH && status != SWIPING_LOAD) return true;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int dy = (int) ((ev.getY() - downY) / 2);
                if (status == SWIPING_REFRESH) moveTo(Math.max(0, Math.min(dy, 2 * header.getMeasuredHeight())), false);
                else moveTo(Math.min(0, Math.max(dy, -2 * footer.getMeasuredHeight())), false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (status == SWIPING_REFRESH) {
                    header.onRelease();
                    if (offset >= header.getMeasuredHeight()) {
                        moveTo(header.getMeasuredHeight(), true);
                        startRefresh();
                    } else {
                        reset();
                    }
                } else {
                    footer.onRelease();
                    if (-offset >= footer.getMeasuredHeight()) {
                        moveTo(-footer.getMeasuredHeight(), true);
                        startLoadMore();
                    } else {
                        reset();
                    }
                }
                return true;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        if (header != null) measureChild(header, widthMeasureSpec, heightMeasureSpec);
        if (footer != null) measureChild(footer, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        if (target != null) {
            target.layout(left, top + offset, left + target.getMeasuredWidth(), top + offset + target.getMeasuredHeight());
        }
        if (header != null) {
            header.layout(left, top + offset - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top + offset);
        }
        if (footer != null) {
            footer.layout(left, bottom + offset, left + footer.getMeasuredWidth(), bottom + offset + footer.getMeasuredHeight());
        }
    }
}
