/*
 * Pairs one order status page with the list fragment created when the item is built, and a flag
 * that callers toggle through setSelected.
 */
package cn.prilarix.b2b.ui.order;

import cn.prilarix.b2b.ui.order.list.OrderListFragment;

/**
 * 订单一览的一个状态页：该页的列表页面与是否已载入的标记
 */
public class OrderItem {
    private OrderListFragment detail = new OrderListFragment();
    private boolean selected;

    public OrderListFragment getDetail() {
        return detail;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
