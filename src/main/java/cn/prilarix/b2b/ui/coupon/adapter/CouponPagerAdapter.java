/*
 * Supplies the coupon screen's tab pages. Titles and the page count come from the coupon_titles
 * array. Position 0 builds the unused-coupon fragment and every other position the used-coupon
 * fragment, each created fresh through newInstance. As a FragmentStatePagerAdapter, it can destroy
 * off-screen pages and later rebuild them by calling getItem again.
 */
package cn.prilarix.b2b.ui.coupon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.ui.coupon.fragment.UnusedCouponFragment;
import cn.prilarix.b2b.ui.coupon.fragment.UsedCouponFragment;

public class CouponPagerAdapter extends FragmentStatePagerAdapter {

    String[] titles;

    public CouponPagerAdapter(FragmentManager fm) {
        super(fm);
        titles = AppUtils.getStringArray(R.array.coupon_titles);
    }

    @Override
    public Fragment getItem(int position) {
        if(position == 0){
            return UnusedCouponFragment.newInstance();
        }
        return UsedCouponFragment.newInstance();
    }

    @Override
    public int getCount() {
        // The page count follows the coupon_titles array, so its length decides how many pages getItem()
        // is asked for.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
