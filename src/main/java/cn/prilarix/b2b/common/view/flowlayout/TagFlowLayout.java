/*
 * Turns each adapter item into a tag: the adapter's view is wrapped in a new FrameLayout child
 * whose click handler applies the selection rules, and the wrapper's selected state mirrors the
 * selected set. setAdapter links this layout to the adapter, so the adapter's notifyDataChanged or
 * setSelectedList rebuilds every tag. A rebuild clears the current selection and reapplies the
 * adapter's preselected positions that are in range. A click goes first to the tag-click listener,
 * and if that returns true the selection is left alone. Listeners receive copies of the selected
 * set.
 */
package cn.prilarix.b2b.common.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.prilarix.b2b.R;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of tags from a TagAdapter. A click toggles the tag's selection: with max_select 1
 * (the default) a new pick replaces the old one, with -1 any number may be picked, otherwise at
 * most max_select. A view inside a tag that takes its own clicks keeps them.
 */
public class TagFlowLayout extends FlowLayout {
	private TagAdapter adapter;
	private int maxSelect;
	private final Set<Integer> selected = new HashSet<>();
	private OnSelectListener onSelectListener;
	private OnTagClickListener onTagClickListener;

	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	public TagFlowLayout(Context context) {
		this(context, null);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
		// Read once from XML; without the attribute, a single selection is allowed.
		maxSelect = a.getInt(R.styleable.TagFlowLayout_max_select, 1);
		a.recycle();
	}

	public void setOnSelectListener(OnSelectListener l) {
		onSelectListener = l;
	}

	public void setOnTagClickListener(OnTagClickListener l) {
		onTagClickListener = l;
	}

	public void setAdapter(TagAdapter adapter) {
		this.adapter = adapter;
		// Linking the adapter lets its later changes call onDataChanged here; the adapter must not
		// be null.
		adapter.attach(this);
		onDataChanged();
	}

	public Set<Integer> getSelectedList() {
		// Returns a copy, so callers cannot change the selection without the views following.
		return new HashSet<>(selected);
	}

	@SuppressWarnings("unchecked")
	void onDataChanged() {
		removeAllViews();
		selected.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tagView = adapter.getView(this, i, adapter.getItem(i));
			FrameLayout tag = new FrameLayout(getContext());
			if (tagView.getLayoutParams() != null) {
				// The tag view's own layout params, margins included, move to the wrapper, because
				// FlowLayout reads margins from its direct children.
				tag.setLayoutParams(generateLayoutParams(tagView.getLayoutParams()));
			}
			tag.addView(tagView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			final int position = i;
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTagClicked(v, position);
				}
			});
			addView(tag);
		}
		// Preselection does not call onSelectListener, and out-of-range positions are skipped.
		for (Object position : adapter.getPreSelected()) {
			int p = (Integer) position;
			if (p >= 0 && p < getChildCount()) {
				select(p, true);
			}
		}
	}

	private void onTagClicked(View tag, int position) {
		if (onTagClickListener != null && onTagClickListener.onTagClick(tag, position, this)) {
			return;
		}
		if (selected.contains(position)) {
			select(position, false);
		} else if (maxSelect == 1) {
			// Iterates over a copy because select removes from selected, which would otherwise
			// throw in the middle of the loop.
			for (Integer old : new HashSet<>(selected)) {
				select(old, false);
			}
			select(position, true);
		} else if (maxSelect < 0 || selected.size() < maxSelect) {
			select(position, true);
		} else {
			return;
		}
		if (onSelectListener != null) {
			onSelectListener.onSelected(new HashSet<>(selected));
		}
	}

	private void select(int position, boolean on) {
		if (on) {
			selected.add(position);
		} else {
			selected.remove(position);
		}
		// Uses getChildAt, so positions must equal child indices; onDataChanged keeps this true by
		// adding one wrapper per item, in order.
		getChildAt(position).setSelected(on);
	}
}
