package cn.prilarix.b2b.common.view.dragscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The gallery's last page. A horizontal drag to the left, past the last picture, reports
 * onSlidePrevious; a drag to the right reports onSlideNext. When the listener returns true the
 * rest of the drag goes to the enclosing pager, otherwise this group keeps it.
 */
public class SlideViewGroup extends FrameLayout {

	public interface SlideListener {
		boolean onSlidePrevious();

		boolean onSlideNext();
	}

	private SlideListener listener;
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean reported;

	public SlideViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSlideLisgener(SlideListener l) {
		listener = l;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		handle(ev);
		return reported;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		handle(ev);
		return true;
	}

	private void handle(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				reported = false;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				if (reported || listener == null || Math.abs(dx) <= touchSlop
						|| Math.abs(dx) < Math.abs(ev.getY() - downY)) {
					break;
				}
				reported = true;
				boolean toPager = dx < 0 ? listener.onSlidePrevious() : listener.onSlideNext();
				if (toPager && getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
		}
	}
}
