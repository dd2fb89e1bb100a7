package cn.prilarix.b2b.common.view.springindicator.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import java.lang.reflect.Field;

@SuppressWarnings("unused")
public class ScrollerViewPager extends ViewPager {

	/**
	 * Default slide duration, in milliseconds (Scroller durations are in ms).
	 */
	private int scrollDuration = 1000; // 滑动速度
	private static final String TAG = ScrollerViewPager.class.getSimpleName();

	// 通过反射替换ViewPager内部的Scroller，以设置滑动时长
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void setScrollSpeedUsingRefection(int duration) {
		try {
			Class viewpager = ViewPager.class;
			// The internal scroller is looked up by the field name "mScroller". If that field is absent or
			// not writable, the exception is swallowed and the pager keeps its own scroller.
			Field scroller = viewpager.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			// Eases out with factor 1.5, and every page scroll uses the duration given here.
			ScrollSpeedScroller ScrollSpeedScroller = new ScrollSpeedScroller(
					getContext(), new DecelerateInterpolator(1.5f));
			ScrollSpeedScroller.setDuration(duration);
			scroller.set(this, ScrollSpeedScroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean handle = false;
		// An IllegalArgumentException from the superclass is logged and the touch is not
		// intercepted, so handle stays false.
		try {
			handle = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "onInterceptTouchEvent in IllegalArgumentException");
		}
		return handle;
	}

	public ScrollerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollerViewPager(Context context) {
		super(context);
	}

}
