/*
 * Stacks the first two children vertically, each measured exactly to the layout's size, and moves
 * between them by scrolling the layout itself: scroll 0 shows the first page, and a scroll equal
 * to the height shows the second. onInterceptTouchEvent takes over a mostly vertical drag past
 * touch slop only when the visible page cannot scroll further that way. onTouchEvent then follows
 * the finger within a third of the height, and on release slideTo animates with the Scroller to
 * whichever page the drag reached. computeScroll drives that animation, while state and the
 * listener change when slideTo starts, not when it ends.
 */
package cn.prilarix.b2b.common.view.dragscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages on top of each other, each as high as the layout: the first (upstairs) and the
 * details (downstairs). Pulling up at the end of the first page slides to the details; pulling
 * down at the top of the details slides back.
 */
public class DragScrollDetailsLayout extends ViewGroup {

	public enum SlideState {
		UPSTAIRS, DOWNSTAIRS
	}

	public interface OnSlideDetailsListener {
		void onSlide(SlideState state);
	}

	private SlideState state = SlideState.UPSTAIRS;
	private OnSlideDetailsListener listener;
	private final Scroller scroller;
	private final int touchSlop;
	private float downX;
	private float downY;
	private float lastY;

	public DragScrollDetailsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSlideDetailsListener(OnSlideDetailsListener l) {
		listener = l;
	}

	/**
	 * Does nothing when the state is already the details page.
	 */
	public void scrollToDetails() {
		if (state == SlideState.UPSTAIRS) {
			slideTo(SlideState.DOWNSTAIRS);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child gets exactly the layout's own measured size, so each page is one layout high
		// whatever its layout params say.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = 0;
		// Children past the second are measured but never laid out.
		for (int i = 0; i < getChildCount() && i < 2; i++) {
			View child = getChildAt(i);
			child.layout(0, top, r - l, top + (b - t));
			top += b - t;
		}
		// Skipped while an animation runs, so a relayout does not cut it short; otherwise the
		// scroll snaps to the current page, which keeps the details page in view after a height
		// change.
		if (scroller.isFinished()) {
			scrollTo(0, state == SlideState.DOWNSTAIRS ? getHeight() : 0);
		}
	}

	private View currentPage() {
		return getChildAt(state == SlideState.UPSTAIRS ? 0 : 1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = lastY = ev.getY();
				return false;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				// Moves within touch slop, and drags more horizontal than vertical, are left to
				// the children; dy is measured from the down point, not from the last move.
				if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(ev.getX() - downX)) {
					return false;
				}
				View page = currentPage();
				if (page == null) {
					return false;
				}
				if (state == SlideState.UPSTAIRS && dy < 0) {
					// A pull up on the first page is taken only when nothing under the finger can
					// scroll further down. downY - page.getTop() + getScrollY() converts the touch
					// into page coordinates: on the details page, top and scrollY both equal the
					// height and cancel out.
					return !canScroll(page, 1, downX, downY - page.getTop() + getScrollY());
				}
				if (state == SlideState.DOWNSTAIRS && dy > 0) {
					return !canScroll(page, -1, downX, downY - page.getTop() + getScrollY());
				}
				return false;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				// base is the current page's resting scroll. The drag is clamped to a third of the
				// height on either side: for a 900 px layout on the details page, the scroll stays
				// between 600 and 1200.
				int base = state == SlideState.DOWNSTAIRS ? getHeight() : 0;
				// A finger moving down (positive delta) lowers scrollY, so the content follows the
				// finger.
				int y = (int) (getScrollY() - (ev.getY() - lastY));
				scrollTo(0, Math.max(Math.min(y, base + getHeight() / 3), base - getHeight() / 3));
				lastY = ev.getY();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float moved = ev.getY() - downY;
				// A drag beyond one eighth of the height toward the other page switches pages, for
				// example more than 100 px up on an 800 px layout. A shorter drag, or one in the
				// other direction, animates back to the current page.
				if (state == SlideState.UPSTAIRS && moved < -getHeight() / 8f) {
					slideTo(SlideState.DOWNSTAIRS);
				} else if (state == SlideState.DOWNSTAIRS && moved > getHeight() / 8f) {
					slideTo(SlideState.UPSTAIRS);
				} else {
					slideTo(state);
				}
				return true;
		}
		return true;
	}

	private void slideTo(SlideState target) {
		int targetY = target == SlideState.DOWNSTAIRS ? getHeight() : 0;
		// Animates from the current scroll to the target over 300 ms; invalidate leads to
		// computeScroll being called on each frame.
		scroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), 300);
		invalidate();
		// The listener hears only real changes, and hears them before the animation finishes.
		if (target != state) {
			state = target;
			if (listener != null) {
				listener.onSlide(state);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each frame applies the Scroller's position and requests another frame until the
			// Scroller reports it has finished.
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	/** Whether a view under (x, y), in v's coordinates, can scroll further in direction. */
	private static boolean canScroll(View v, int direction, float x, float y) {
		if (v.getVisibility() != VISIBLE) {
			return false;
		}
		if (v.canScrollVertically(direction)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			// Children are checked from last to first, and the search only goes down into children
			// that contain the point.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				// Converts the point into the child's coordinates by adding the parent's scroll
				// and subtracting the child's position.
				float cx = x + v.getScrollX() - child.getLeft();
				float cy = y + v.getScrollY() - child.getTop();
				if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
						&& canScroll(child, direction, cx, cy)) {
					return true;
				}
			}
		}
		return false;
	}
}
