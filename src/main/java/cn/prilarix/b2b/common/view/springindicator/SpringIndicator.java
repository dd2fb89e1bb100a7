/*
 * Draws one grey dot per adapter page and a red dot at a fractional page index fed by the
 * ViewPager's scroll callbacks, so the red dot glides between the grey ones while paging.
 * setViewPager seeds the index and registers this view as a page listener. Until then, or while
 * the pager has no adapter, nothing is drawn.
 */
package cn.prilarix.b2b.common.view.springindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one per page of a ViewPager, with a dot that follows the pages as they scroll. */
public class SpringIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private float position;

	public SpringIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotPaint.setColor(Color.LTGRAY);
		currentPaint.setColor(Color.RED);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		position = viewPager.getCurrentItem();
		viewPager.addOnPageChangeListener(this);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// The radius is a quarter of the height and centres are four radii apart, leaving one
		// diameter of space between dots. For a 40 px height and 3 pages, the radius is 10, the
		// gap is 40, and the first centre is at half the width minus 40.
		float radius = getHeight() / 4f;
		float gap = radius * 4;
		float start = (getWidth() - gap * (count - 1)) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(start + gap * i, y, radius, dotPaint);
		}
		canvas.drawCircle(start + gap * position, y, radius, currentPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The page plus its offset, so 1.25 puts the red dot a quarter of the way from page 1 to
		// page 2.
		this.position = position + positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		this.position = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
