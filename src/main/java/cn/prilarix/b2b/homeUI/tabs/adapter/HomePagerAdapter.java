/*
 * Feeds the home ViewPager from the list of home index entries, one page per entry, titled by the
 * entry's trimmed title name. Entries of type 1 get a news fragment and all other types a list
 * fragment, each built from the entry's id and given the HomeTabFragment as its host.
 */
package cn.prilarix.b2b.homeUI.tabs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.prilarix.b2b.common.base.LazyFragment;
import cn.prilarix.b2b.homeUI.tabs.home.HomeTabFragment;
import cn.prilarix.b2b.struct.homepage.HomeIndexResponse;
import cn.prilarix.b2b.ui.home.list.HomeListFragment;
import cn.prilarix.b2b.ui.home.list.HomeNewsFragment;

import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
    private List<HomeIndexResponse.HomeIndexInfo> items;
    private HomeTabFragment tabListener;

    public HomePagerAdapter(FragmentManager fm, List<HomeIndexResponse.HomeIndexInfo> items, HomeTabFragment listener) {
        super(fm);
        this.items = items;
        this.tabListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment instance; a null items list is reported as zero pages by
        // getCount.
        LazyFragment fragment;
        //首页专提Fragment
        if (items.get(position).getType() == 1) {
            fragment = HomeNewsFragment.newInstance(items.get(position).getId());
            ((HomeNewsFragment)fragment).setHomeHost(tabListener);
        } else {
            fragment = HomeListFragment.newInstance(items.get(position).getId());
            ((HomeListFragment)fragment).setHomeHost(tabListener);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitlename().trim();
    }
}
