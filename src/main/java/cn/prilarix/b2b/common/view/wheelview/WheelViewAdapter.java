package cn.prilarix.b2b.common.view.wheelview;

/** What a WheelView shows; its item count. */
public interface WheelViewAdapter {
	int getItemsCount();
}
