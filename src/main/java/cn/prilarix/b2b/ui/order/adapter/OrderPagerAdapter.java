/*
 * Feeds a ViewPager with one page per OrderItem, returning that item's own fragment, and labels
 * each page by position from the order_list_titles string array. The array is read once in the
 * constructor and must hold at least as many titles as there are items, or getPageTitle throws.
 */
package cn.prilarix.b2b.ui.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.ui.order.OrderItem;

import java.util.List;

/**
 * 订单一览的状态页适配器：每页是对应 OrderItem 的列表页面，标题取自 order_list_titles
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {
    private List<OrderItem> items;
    private String[] titles;

    public OrderPagerAdapter(FragmentManager fm, List<OrderItem> items) {
        super(fm);
        this.items = items;
        titles = AppUtils.getStringArray(R.array.order_list_titles);
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).getDetail();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
