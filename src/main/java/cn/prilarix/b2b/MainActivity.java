/*
 * Hosts the four bottom tabs. initViews builds one TabIndicator per tab and adds its view to the
 * bar, tagged with its index, so onClick can pass that index to selectTab. selectTab shows the
 * chosen tab's fragment and hides the others; it creates the fragment on first use under the tag
 * "tab" + index, so each tab keeps one fragment and its state across switches. The first tab comes
 * from the launching Intent, later Intents can switch it, and initData also opens the guide screen
 * when the stored version name differs from the installed one.
 */
package cn.prilarix.b2b;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.utils.PhoneUtils;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.homeUI.TabIndicator;
import cn.prilarix.b2b.homeUI.car.ui.CartListFragment;
import cn.prilarix.b2b.homeUI.mylehu.MyLehuFragment;
import cn.prilarix.b2b.homeUI.shoptype.ShopTypeFragment;
import cn.prilarix.b2b.homeUI.tabs.home.HomeTabFragment;
import cn.prilarix.b2b.ui.welcome.ui.GuidanceActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: 底部四个标签页 (首页, 分类, 购物车, 我的); Intent 参数 tab_index 选中标签页
 */
public class MainActivity extends BaseActivity {
    private final List<TabIndicator> tabs = new ArrayList<>();
    /**
     * -1 means no tab is shown yet, so the first selectTab call, even for index 0, passes the
     * same-tab check.
     */
    private int currentTab = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        // List order is the tab index used by tab_index, the view tags and the "tab" + index
        // fragment tags.
        tabs.add(new TabIndicator(this, R.drawable.ic_tab_home, R.drawable.ic_tab_home_selected, R.string.tab_home, HomeTabFragment.class));
        tabs.add(new TabIndicator(this, R.drawable.ic_tab_category, R.drawable.ic_tab_category_selected, R.string.tab_category, ShopTypeFragment.class));
        tabs.add(new TabIndicator(this, R.drawable.ic_tab_cart, R.drawable.ic_tab_cart_selected, R.string.tab_cart, CartListFragment.class));
        tabs.add(new TabIndicator(this, R.drawable.ic_tab_my, R.drawable.ic_tab_my_selected, R.string.tab_my, MyLehuFragment.class));
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.main_tab_bar);
        for (int i = 0; i < tabs.size(); i++) {
            View tabView = tabs.get(i).createView();
            tabView.setTag(i);
            tabView.setOnClickListener(this);
            // Width 0 with weight 1 gives each of the four tabs an equal share of the bar.
            tabBar.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // Without a tab_index extra the home tab, index 0, opens.
        selectTab(getIntent().getIntExtra("tab_index", 0));
        String version = PhoneUtils.getVersionName(this);
        // The stored default is "", so a first launch or a launch with a new version name opens
        // the guide, with request code 101.
        if (!version.equals(PreferenceHelper.getInstance(this).getString("version_name", ""))) {
            startActivityForResult(new Intent(this, GuidanceActivity.class), 101);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only an Intent that carries tab_index switches tabs; any other keeps the current one.
        if (intent.hasExtra("tab_index")) {
            selectTab(intent.getIntExtra("tab_index", 0));
        }
    }

    @Override
    public void onClick(View view) {
        // The tag set in initViews is the tab's index.
        selectTab((Integer) view.getTag());
    }

    public void selectTab(int index) {
        // Out-of-range indexes and the current tab do nothing; for example, tab_index 7 leaves the
        // screen as it is.
        if (index < 0 || index >= tabs.size() || index == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Fragments are looked up by tag, so any the manager already holds are hidden rather than
        // added a second time.
        for (int i = 0; i < tabs.size(); i++) {
            Fragment current = manager.findFragmentByTag("tab" + i);
            if (i != index && current != null) {
                transaction.hide(current);
            }
        }
        TabIndicator tab = tabs.get(index);
        Fragment fragment = manager.findFragmentByTag("tab" + index);
        if (fragment == null) {
            // Made once, with the indicator's arguments; later selections only show it again.
            fragment = Fragment.instantiate(this, tab.getFragmentClass().getName(), tab.getArguments());
            transaction.add(R.id.main_content, fragment, "tab" + index);
        } else {
            transaction.show(fragment);
        }
        // Lets the switch commit even after the activity's state has been saved, as can happen
        // when onNewIntent runs; such a change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
        // Set last so that a repeat of this index returns early at the top.
        currentTab = index;
    }
}
