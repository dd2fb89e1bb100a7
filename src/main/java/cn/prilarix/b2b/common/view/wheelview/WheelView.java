/*
 * A View that holds the adapter supplying the wheel's items and a flag for whether the wheel wraps
 * around; the getters return them as stored, null and false by default.
 */
package cn.prilarix.b2b.common.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A wheel over a WheelViewAdapter; cyclic wheels wrap around. */
public class WheelView extends View {
	private WheelViewAdapter viewAdapter;
	private boolean cyclic;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public boolean isCyclic() {
		return cyclic;
	}
}
