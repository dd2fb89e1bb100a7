/*
 * Image view the user drags around the screen by moving its layout bounds on each touch move. The
 * bounds are clamped to a region from ScreenUtils.getScreenSize: its first value is the right edge
 * and its second, less 200, the bottom edge. A short touch that barely moves fires a click.
 */
package cn.prilarix.b2b.common.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class MoveImageView extends ImageView {
	private Context context;
	private int lastX = 0;
	private int lastY = 0;
	private int maxRight = 0;
	private int maxBottom = 0;
	private int[] screenSize;
	private long downTime = 0;
	private int downX = 0;
	private int downY = 0;

	public MoveImageView(Context context) {
		super(context);
		init(context);
	}

	public MoveImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		screenSize = ScreenUtils.getScreenSize(context);
		maxRight = screenSize[0];
		maxBottom = screenSize[1] - 200;
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		switch (evt.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downTime = System.currentTimeMillis();
			// 获取触摸事件触摸位置的原始X坐标
			lastX = (int) evt.getRawX();
			lastY = (int) evt.getRawY();
			downX = lastX;
			downY = lastY;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) evt.getRawX() - lastX;
			int dy = (int) evt.getRawY() - lastY;

			int left = getLeft() + dx;
			int top = getTop() + dy;
			int right = getRight() + dx;
			int bottom = getBottom() + dy;
			// Each clamp keeps the view's size: a 100 px wide view with maxRight 1080, heading for
			// 1000 to 1100, is placed at 980 to 1080.
			if (left < 0) {
				left = 0;
				right = left + getWidth();
			}
			if (right > maxRight) {
				right = maxRight;
				left = right - getWidth();
			}
			if (top < 0) {
				top = 0;
				bottom = top + getHeight();
			}
			if (bottom > maxBottom) {
				bottom = maxBottom;
				top = bottom - getHeight();
			}
			layout(left, top, right, bottom);
			// Recorded after the move, so the next delta counts only new motion.
			lastX = (int) evt.getRawX();
			lastY = (int) evt.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			long upTime = System.currentTimeMillis();
			// A touch shorter than the long-press timeout that stays within the touch slop is treated
			// as a click; a drag is not. The view consumes every touch event, so the click has to be
			// fired here.
			int slop = ViewConfiguration.get(context).getScaledTouchSlop();
			if (upTime - downTime < ViewConfiguration.getLongPressTimeout()
					&& Math.abs(evt.getRawX() - downX) <= slop && Math.abs(evt.getRawY() - downY) <= slop) {
				this.callOnClick();
			}
			break;
		default:
			break;
		}
		// Consuming every event keeps the down, move and up of one gesture coming to this view.
		return true;
	}
}
