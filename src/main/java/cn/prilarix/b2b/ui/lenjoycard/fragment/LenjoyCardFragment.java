/*
 * Shows a bound card's header (label, number, balance and an icon chosen by card type) above a
 * pager whose only page is a TradingRecordFragment. Card data comes in through setCardInfo and is
 * stored in fields. initView draws the header from those fields, and initData hands the stored
 * number to the records page without loading. Later calls with isRefresh redraw the header and
 * reload records once the pager exists.
 */
package cn.prilarix.b2b.ui.lenjoycard.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.ui.lenjoycard.recharge.CardPagerAdapter;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class LenjoyCardFragment extends BaseFragment {

    private TextView moneyText;
    private TextView labelText;
    private TextView cardNumberText;
    private ImageView cardIcon;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private CardPagerAdapter pagerAdapter;
    private TradingRecordFragment recordFragment;

    private String cardNumber;
    private String cardType;
    private String money;

    /**
     * The label and number are always set. The balance is set only when money is non-empty, with a
     * ¥ prefix, e.g. "120.50" becomes "¥120.50". Card type "3" gets the black image; any other
     * value, null included, gets the orange one.
     */
    private void refreshCardView() {
        if (labelText != null)
            labelText.setText("乐享卡卡号");

        if (cardNumberText != null)
            cardNumberText.setText(cardNumber);

        if (moneyText != null && money != null && money.length() > 0)
            moneyText.setText("¥" + money);

        if (cardType != null && cardType.equals("3")) {
            cardIcon.setImageResource(R.drawable.pic_card_black);
        } else {
            cardIcon.setImageResource(R.drawable.pic_card_orange);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lenjoy_card;
    }

    /**
     * A null or empty card number is ignored entirely, so money and type are not updated either. A
     * refresh needs pagerAdapter, which initData creates, and records reload only when the pager
     * holds at least one page.
     */
    public void setCardInfo(String cardNumber, String money, String cardType, boolean isRefresh) {
        if (cardNumber != null && cardNumber.length() > 0) {
            this.money = money;
            this.cardNumber = cardNumber;
            this.cardType = cardType;
            if (isRefresh && pagerAdapter.getCount() > 0) {
                refreshCardView();

                if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                    recordFragment.setCardNumber(cardNumber, true);
                }
            }
        }

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        recordFragment = new TradingRecordFragment();
        // isLoadRecord is false here because the records fragment loads on its own in its
        // initData, once its list exists.
        recordFragment.setCardNumber(cardNumber, false);
        List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
        fragmentList.add(recordFragment);
        String[] titles = AppUtils.getStringArray(R.array.lenjoy_card_recharge_record);
        // The fragment list holds one page, so the tab layout bound below shows a single tab.
        pagerAdapter = new CardPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void initView(View view) {
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.lenjoy_card_tablayout);
        viewPager = (ViewPager) view.findViewById(R.id.lenjoy_card_viewpager);
        moneyText = (TextView) view.findViewById(R.id.lenjoy_card_money);
        labelText = (TextView) view.findViewById(R.id.lenjoy_card_textview1);
        cardNumberText = (TextView) view.findViewById(R.id.lenjoy_card_textview2);
        cardIcon = (ImageView) view.findViewById(R.id.lenjoy_card_icon);
        refreshCardView();
    }

    @Override
    public void onClick(View v) {

    }

}
