/*
 * Opens the cart as a standalone screen by placing a CartListFragment into the activity's frame
 * when listeners are set up.
 */
package cn.prilarix.b2b.homeUI.car.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;

/**
 * 描述: 购物车页面首页 <br/>
 */
public class ShoppingCartListActivity extends BaseActivity {

    private CartListFragment cartListFragment;
    private FragmentTransaction transaction;

    @Override
    public int getLayoutId() {
        return R.layout.shopping_cart_list_activity;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
        cartListFragment = new CartListFragment();
        Bundle bundle = new Bundle();
        // The "header_alone" value becomes CartListFragment's header mode, which it passes to each
        // page it shows.
        bundle.putString("header_key", "header_alone");
        cartListFragment.setArguments(bundle);
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.cart_list_frame, cartListFragment);
        transaction.commit();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onClick(View v) {

    }
}
