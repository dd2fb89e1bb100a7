/*
 * Caches item views taken out of a wheel's LinearLayout so they can be reused instead of inflated
 * again. recycleItems walks the layout's children alongside their item indexes, removes those
 * outside the given ItemsRange, and files each in either the in-range or the out-of-range pool.
 * getInRangeItem and getOutOfRangeItem then hand views back one at a time, oldest first. Both
 * pools are created on first use and emptied by clearAll.
 */
package cn.prilarix.b2b.common.view.wheelview;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮循环使用类
 */

public class WheelRecycler {
    // 显示项目
    private List<View> itemsInRange;

    // 隐藏项目
    private List<View> itemsOutOfRange;

    // 滚轮视图
    private WheelView wheel;

    /**
     * 构造方法
     * @param wheel 滚轮视图
     */
    public WheelRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /*浏览并删除列表的第一个元素*/
    private View pollFirst(List<View> list) {
        View res = null;
        if (list != null && list.size() > 0) {
            res = list.get(0);
            list.remove(0);
        }
        return res;
    }

    /*添加 View 元素到列表中*/
    private List<View> addToList(View view, List<View> list) {
        if (list == null) {
            list = new LinkedList<View>();
        }
        list.add(view);
        return list;
    }

    /**
     * 回收该项目视图
     * @param view 项目视图
     * @param index 项目视图索引
     */
    private void recycleView(View view, int index) {
        // A view counts as in range when its index lies within the adapter's items, or whenever
        // the wheel is cyclic, since then any index maps onto some item.
        int count = wheel.getViewAdapter().getItemsCount();
        // 该项目不在滚轮范围
        if ((index < 0 || index >= count) && !wheel.isCyclic()) {
            itemsOutOfRange = addToList(view, itemsOutOfRange);
        } else {
            while (index < 0) {
                index = count + index;
            }

            index %= count;
            itemsInRange = addToList(view, itemsInRange);
        }
    }

    /**
     * 回收项目
     * @param layout 滚轮布局
     * @param firstItem 第一个项目的位置
     * @param range 滚轮区域
     * @return 滚轮视图偏移
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range) {
        int index = firstItem;
        // i advances only when a child is kept, because removeViewAt shifts the next child down
        // into slot i, while index advances every pass so it stays paired with that child's item
        // position. Example: firstItem 5, a range covering 7 to 9, three children: indexes 5 and 6
        // are each removed from slot 0, so firstItem becomes 7, and index 7 is kept.
        for (int i = 0; i < layout.getChildCount(); ) {
            if (!range.contains(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                // Only removals from the front move the layout's first item forward; removals
                // after a kept child leave it unchanged.
                if (i == 0) { 
                    firstItem++;
                }
            } else {
                i++; 
            }
            index++;
        }
        return firstItem;
    }

    /**
     * 获取显示项目
     * @return 显示项目
     */
    public View getInRangeItem() {
        return pollFirst(itemsInRange);
    }

    /**
     * 获取隐藏项目
     * @return 隐藏项目
     */
    public View getOutOfRangeItem() {
        return pollFirst(itemsOutOfRange);
    }

    /*清空并删除混乱的视图缓存*/
    public void clearAll() {
        if (itemsInRange != null) {
            itemsInRange.clear();
        }
        if (itemsOutOfRange != null) {
            itemsOutOfRange.clear();
        }
    }
}
