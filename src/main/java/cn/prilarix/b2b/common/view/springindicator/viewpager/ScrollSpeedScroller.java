/*
 * A Scroller that ignores any duration passed to startScroll and uses its own duration field
 * instead, so every scroll it runs lasts the configured time, 1000 ms unless setDuration changes
 * it.
 */
package cn.prilarix.b2b.common.view.springindicator.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollSpeedScroller extends Scroller {
	private int duration = 1000; // 滑动速度
	boolean enabled = false;

	public ScrollSpeedScroller(Context context, Interpolator interpolatilayoutr) {
		super(context, interpolatilayoutr);
	}

	/**
	 * Only scrolls started after this call use the new value.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

}
