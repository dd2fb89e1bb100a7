package cn.prilarix.b2b.common.view.wheelview;

/** The run of item positions a wheel shows: first and count. */
public class ItemsRange {
	private final int first;
	private final int count;

	public ItemsRange(int first, int count) {
		this.first = first;
		this.count = count;
	}

	public boolean contains(int index) {
		return index >= first && index < first + count;
	}
}
