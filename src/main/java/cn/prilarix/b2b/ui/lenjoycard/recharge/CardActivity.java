/*
 * Shows the card number and balance read from PreferenceHelper and hosts a swipeable two-page
 * ViewPager, with recharge first and transaction records second, tied to a SlidingTabLayout.
 * initViews looks up the widgets, initListeners loads the stored card data and then builds and
 * attaches both fragments, and initData adds the tab listener. The card number reaches
 * RecordFragment only through its arguments Bundle.
 */
package cn.prilarix.b2b.ui.lenjoycard.recharge;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.StringUtils;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 乐卡充值、交易记录页面
 */
public class CardActivity extends BaseActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private CardPagerAdapter pagerAdapter;
    private TextView balanceView; //余额
    private TextView cardNoView; //卡号

    private RechargeFragment rechargeFragment;
    private RecordFragment recordFragment;

    private PreferenceHelper prefs;
    private String cardNo;
    private String balance;

    /**
     * An empty or missing balance is shown as "0", and the field itself is overwritten with "0"
     * too.
     */
    private void showCardInfo() {
        cardNoView.setText(cardNo);
        if (StringUtils.isEmpty(balance)) {
            balance = "0";
        }
        balanceView.setText(balance);

    }
    @Override
    public int getLayoutId() {
        return R.layout.lenjoy_card_recharge_activity;
    }

    @Override
    public void initViews() {
        cardNoView = (TextView) findViewById(R.id.card_recharge_textview2);
        balanceView = (TextView) findViewById(R.id.card_recharge_money);
        tabLayout = (SlidingTabLayout) findViewById(R.id.card_recharge_tablayout);
        viewPager = (ViewPager) findViewById(R.id.card_recharge_viewpager);
    }

    /**
     * Uses tabLayout, so initViews must have run first.
     */
    @Override
    public void initData() {
        //TabLayout点击监听
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Every tab change re-binds the recharge grid so its highlight is redrawn;
                // rechargeFragment is null until initListeners builds it.
                if (rechargeFragment != null) {
                    rechargeFragment.refreshItems();
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    public void initListeners() {
        titleText.setText(R.string.card_remainder);

        prefs = PreferenceHelper.getInstance(this);
        // Both keys default to "", so with no saved card the number is blank, the balance reads
        // "0" and RecordFragment sends no request.
        cardNo = prefs.getString("card_key", "");
        balance = prefs.getString("card_balance", "");
        showCardInfo();

        rechargeFragment = new RechargeFragment();
        recordFragment = new RecordFragment();

        //传递卡号
        Bundle bundle = new Bundle();
        // The key must match the one RecordFragment.initData reads; RechargeFragment gets no
        // arguments.
        bundle.putString("cardNo", cardNo);
        recordFragment.setArguments(bundle);

        // List order sets page order and is matched to tab titles by index.
        List<BaseFragment> fragments = new ArrayList<BaseFragment>();
        fragments.add(rechargeFragment);
        fragments.add(recordFragment);
        pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Only two pages exist, so this keeps the off-screen one alive and tab switches neither
        // rebuild it nor repeat its load.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onClick(View v) {
    }
}
