/*
 * Draws a vertical list of strings centred on the selected index, with rows one fifth of the
 * view's height, and moves it with touch drags. A drag adds to offset. Each half row crossed
 * shifts selected by one and pulls offset back by a full row, stopping at both ends of the list.
 * On release or cancel, offset returns to zero and the listener gets the selected text.
 */
package cn.prilarix.b2b.common.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker over a list of texts. The middle entry starts selected; dragging moves the list
 * and on release the entry nearest the centre is selected and reported.
 */
public class ScrollPickerView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<String> data = new ArrayList<>();
	private int selected;
	private float offset;
	private float lastY;
	private OnSelectListener onSelectListener;

	public interface OnSelectListener {
		void onSelect(String text);
	}

	public ScrollPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> data) {
		this.data = data;
		// For 5 items the selection starts at index 2; for an empty list it is 0, and onTouchEvent
		// then reports nothing.
		selected = data.size() / 2;
		offset = 0;
		invalidate();
	}

	public void setOnSelectListener(OnSelectListener l) {
		onSelectListener = l;
	}

	private float itemHeight() {
		// Until the view has a height, rows are 40 px; after that, five rows fill the view.
		return getHeight() > 0 ? getHeight() / 5f : 40;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = itemHeight();
		float centerY = getHeight() / 2f;
		for (int i = 0; i < data.size(); i++) {
			// Row i is drawn (i - selected) rows from the centre, shifted by the current drag
			// offset.
			float y = centerY + (i - selected) * h + offset;
			if (y < -h || y > getHeight() + h) {
				continue;
			}
			// Distance is 0 at the centre and reaches 1 at two rows away. Text size therefore goes
			// from 0.6 to 0.4 of the row height: a 40 px row gives 24 px text in the middle and 16
			// px at two rows or more.
			float distance = Math.min(1f, Math.abs(y - centerY) / (2 * h));
			paint.setTextSize(h * (0.6f - 0.2f * distance));
			// The dark colour is used only for the selected row while no drag is in progress.
			paint.setColor(i == selected && offset == 0 ? Color.rgb(0x33, 0x33, 0x33) : Color.GRAY);
			// Subtracting half of descent plus ascent centres the glyphs vertically on y.
			canvas.drawText(data.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				offset += event.getY() - lastY;
				lastY = event.getY();
				float h = itemHeight();
				// An offset past half a row moves the selection one step and keeps the list in
				// place on screen. With 40 px rows, an offset of 25 becomes selected - 1 with
				// offset -15.
				while (offset > h / 2 && selected > 0) {
					offset -= h;
					selected--;
				}
				while (offset < -h / 2 && selected < data.size() - 1) {
					offset += h;
					selected++;
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				offset = 0;
				invalidate();
				if (onSelectListener != null && !data.isEmpty()) {
					onSelectListener.onSelect(data.get(selected));
				}
				return true;
		}
		return super.onTouchEvent(event);
	}
}
