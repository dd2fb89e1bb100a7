package cn.prilarix.b2b.common.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Supplies the tag views of a TagFlowLayout and the positions selected in advance. */
public abstract class TagAdapter<T> {
	private List<T> data;
	private final Set<Integer> preSelected = new HashSet<>();
	private TagFlowLayout layout;

	public TagAdapter(List<T> data) {
		this.data = data;
	}

	public abstract View getView(FlowLayout parent, int position, T t);

	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public T getItem(int position) {
		return data.get(position);
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	/** Replaces the selection with these positions and shows it. */
	public void setSelectedList(int... positions) {
		preSelected.clear();
		for (int position : positions) {
			preSelected.add(position);
		}
		notifyDataChanged();
	}

	Set<Integer> getPreSelected() {
		return preSelected;
	}

	void attach(TagFlowLayout layout) {
		this.layout = layout;
	}

	/** Rebuilds every tag view from the data. */
	public void notifyDataChanged() {
		if (layout != null) {
			layout.onDataChanged();
		}
	}
}
