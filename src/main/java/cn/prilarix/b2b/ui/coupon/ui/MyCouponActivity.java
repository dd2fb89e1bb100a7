/*
 * Hosts a pager of coupon pages with a sliding tab strip and turns the title bar's back view into
 * an exchange button that opens an activation dialog. When the dialog reports a successful
 * exchange, the activity swaps in a new CouponPagerAdapter and re-binds the tabs.
 */
package cn.prilarix.b2b.ui.coupon.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.ui.coupon.adapter.CouponPagerAdapter;
import cn.prilarix.b2b.ui.coupon.dialog.ActivationDialog;
import cn.prilarix.b2b.ui.coupon.dialog.ActivationDialog.ActivationListener;

import com.flyco.tablayout.SlidingTabLayout;

public class MyCouponActivity extends BaseActivity {

    private TextView backButton;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public void initViews() {
        // This view is relabelled and used as the exchange button rather than for going back.
        backButton = (TextView) findViewById(R.id.common_view_back_custom);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        titleText.setText(R.string.my_coupon);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText(R.string.coupon_exchange);

        CouponPagerAdapter adapter = new CouponPagerAdapter(getSupportFragmentManager());
        // Keeps up to two pages on each side of the current one alive, so swiping between coupon
        // pages does not destroy and reload them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_view_back_custom:
                ActivationDialog dialog = new ActivationDialog(this);
                dialog.setListener(new ActivationListener() {
                    @Override
                    public void onExchangeSuccess() {
                        // rebuild the pages so both lists reload
                        CouponPagerAdapter adapter = new CouponPagerAdapter(getSupportFragmentManager());
                        viewPager.setOffscreenPageLimit(2);
                        viewPager.setAdapter(adapter);
                        // Binding the tab strip again after setAdapter makes it read the new
                        // adapter's pages.
                        tabLayout.setViewPager(viewPager);
                    }
                });
                dialog.show();
                break;
        }
    }
}
