/*
 * Reserves space for each divider in getItemOffsets and paints into that space in onDraw, both
 * with the same rule. There is a line below every row but the last, below the last as well when
 * drawLast is set, and above row 0 when drawFirst is set. Lines run across the list's width inside
 * its horizontal padding.
 */
package cn.prilarix.b2b.common.view.other;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Horizontal lines of one colour and height between the rows of a vertical list; optionally above the first and below the last. */
public class DividerDecoration extends RecyclerView.ItemDecoration {
	private final Paint paint = new Paint();
	private final int height;
	private final boolean drawFirst;
	private final boolean drawLast;

	public DividerDecoration(int color, int height) {
		this(color, height, false, false);
	}

	public DividerDecoration(int color, int height, boolean drawFirst, boolean drawLast) {
		paint.setColor(color);
		this.height = height;
		this.drawFirst = drawFirst;
		this.drawLast = drawLast;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		int count = state.getItemCount();
		// With 3 items and both flags off, rows 0 and 1 get height below them and row 2 gets
		// nothing.
		outRect.set(0, position == 0 && drawFirst ? height : 0, 0,
				position < count - 1 || drawLast ? height : 0);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		int count = state.getItemCount();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (position == 0 && drawFirst) {
				// Drawn in the gap above the child that getItemOffsets reserved.
				c.drawRect(left, child.getTop() - height, right, child.getTop(), paint);
			}
			if (position < count - 1 || drawLast) {
				c.drawRect(left, child.getBottom(), right, child.getBottom() + height, paint);
			}
		}
	}
}
