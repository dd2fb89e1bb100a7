/*
 * Feeds a fixed list of fragments to a ViewPager and labels each page by index from the
 * lenjoy_card_recharge_record string array. It also remembers the view of the page currently
 * shown.
 */
package cn.prilarix.b2b.ui.lenjoycard.recharge;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.utils.AppUtils;

import java.util.List;

/**
 * @Description 乐卡交易可滑动卡页适配器
 */
public class CardPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;
    private String[] titles;

    private View currentView;

    public CardPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        titles = AppUtils.getStringArray(R.array.lenjoy_card_recharge_record);
    }

    @Override
    public Fragment getItem(int position) {
        // A null list makes getCount return 0, so there are no pages to request.
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched by index, so the array needs at least as many entries as there are
        // fragments.
        return titles != null ? titles[position] : "";
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        //记录当前展示页面的View
        if (object instanceof View) {
            currentView = (View) object;
        } else if (object instanceof Fragment) {
            // For fragment pages this is the fragment's view, which is null if that view has not
            // been created yet.
            currentView = ((Fragment) object).getView();
        }
    }
}
