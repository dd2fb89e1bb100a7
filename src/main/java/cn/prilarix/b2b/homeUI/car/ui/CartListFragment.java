/*
 * Hosts the shopping cart screen and swaps four child pages in one frame: cart content, empty
 * cart, not logged in, and no network. On each resume it chooses a page. With no network it shows
 * the no-network page, with no valid user id the login page, and otherwise it requests the cart
 * list. The reply reaches the handler as message 65546: a non-empty carts list shows the content
 * page, an empty one the empty page, and a failure a toast plus the no-network page. Each page
 * switch posts a follow-up message so the handler fills that page after the switch is queued.
 */
package cn.prilarix.b2b.homeUI.car.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.utils.NetworkUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.homeUI.car.CartCallback;
import cn.prilarix.b2b.struct.shopcart.cart.CartListRequest;
import cn.prilarix.b2b.struct.shopcart.cart.CartListResponse;

/**
 * 描述: 购物车列表页面 <br/>
 */
public class CartListFragment extends BaseFragment implements CartCallback {

    private CartListFragment2 contentFragment;//购物车有商品列表
    private CartEmptyFragment emptyFragment;//购物车空页面
    private NoLoginCartFragment loginFragment;//未登录页面
    private NoNetCartFragment errorFragment;//无网络页面

    /**
     * Header mode handed to whichever page is shown. It defaults to "header" and is replaced by
     * the "header_key" argument when arguments exist, which yields null if that key is absent.
     */
    private String header;
    /**
     * Reused by every switch; each show method starts a fresh transaction here before committing.
     */
    private FragmentTransaction transaction;
    /**
     * Set from every successful list reply, empty or not; message 65595 renders it only when it is
     * non-null.
     */
    private CartListResponse cartResponse = null;

    //handler
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, including the page follow-ups, dismisses the loading dialog.
            LoadingDialog.dismiss();

            switch (msg.what) {
                case 65546:
                    // arg1 of 1 marks success with the parsed reply in obj; any other value
                    // carries the error text in obj.
                    if (msg.arg1 == 1) {
                        if (msg.obj instanceof CartListResponse) {
                            cartResponse = (CartListResponse) msg.obj;

                            if (cartResponse != null) {

                                // Only a reply with at least one store reaches the content page; a
                                // missing response, null carts or zero carts all go to the empty
                                // page.
                                if(cartResponse != null && cartResponse.getResponse() != null
                                        && cartResponse.getResponse().getCarts() != null
                                        && cartResponse.getResponse().getCarts().size() > 0) {
                                    showContentFragment();

                                } else {
                                    onLoadingChanged(false);
                                }
                            }
                        }

                    } else {//请求失败，提示错误信息并显示无网络页面
                        ToastUtils.showShort(getActivity(), (String) msg.obj);
                        refreshCart();
                    }
                    break;
                case 65596:
                    // Follow-up from onLoadingChanged(false); the empty page loads its history
                    // only while it is visible.
                    if (emptyFragment.isVisible()) {
                        emptyFragment.loadCartHistory();
                        emptyFragment.setHeaderType(header);
                    }
                    break;
                case 65595:
                    // Follow-up from showContentFragment; it is skipped when no reply is stored or
                    // the content page is not visible.
                    if (cartResponse != null && contentFragment.isVisible()) {
                        contentFragment.renderCart(cartResponse.getResponse());
                        contentFragment.setHeaderMode(header);
                    }
                    break;
                case 65597:
                    // The login and no-network follow-ups only apply the header mode, with no
                    // visibility check.
                    loginFragment.setHeaderMode(header);
                    break;
                case 65605:
                    errorFragment.setHeaderMode(header);
                    break;

            }
        }
    };

    /**
     * 初始化各种Fragment
     */
    private void initFragments() {
        header = "header";
        Bundle bundle = getArguments();
        if (bundle != null) {
            header = bundle.getString("header_key");
        }

        contentFragment = new CartListFragment2();//购物车有商品列表
        emptyFragment = new CartEmptyFragment();//购物车空页面
        loginFragment = new NoLoginCartFragment();//未登录页面
        errorFragment = new NoNetCartFragment();//无网络页面
        // Every page gets this fragment as its callback, so pages can call back into this host.
        contentFragment.setCallback(this);
        emptyFragment.setCartCallback(this);
        loginFragment.setCallback(this);
        errorFragment.setCallback(this);
        // Shows the empty page at once; passing true skips the 65596 follow-up, so no history is
        // loaded yet.
        onLoadingChanged(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shopping_cart_layout;
    }

    @Override
    public void bindViews(View mRootView) {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // On first use the empty page is added to the frame, and later only shown; the other three
        // pages are hidden in the same transaction.
        transaction = getChildFragmentManager().beginTransaction();
        if (emptyFragment.isAdded()) {
            transaction.show(emptyFragment);
            transaction.hide(contentFragment);
            transaction.hide(loginFragment);
            transaction.hide(errorFragment);

        } else {
            transaction.add(R.id.shopping_cart_frame, emptyFragment);
            transaction.show(emptyFragment);
            transaction.hide(contentFragment);
            transaction.hide(loginFragment);
            transaction.hide(errorFragment);

        }

        // Allowing state loss lets the switch commit even after state has been saved, at the cost
        // of it possibly not being restored.
        transaction.commitAllowingStateLoss();

        // 通知空页面加载数据
        if (!loading && getView() != null) {
            Message msg = Message.obtain();
            msg.what = 65596;
            handler.sendMessage(msg);
        }

        ImageLoader.clearMemory(getActivity());
    }

    @Override
    public void initData() {
        initFragments();
    }

    @Override
    public void onClick(View v) {
    }

    public void loadCartList() {
        // The dialog opens before the login check too; on the login path, the 65597 follow-up
        // dismisses it.
        LoadingDialog.show(getActivity());
        // 刷新购物车列表数据
        if (AppApplication.isValidId(AppApplication.loadUserId())) {
            CartListRequest cartListRequest = new CartListRequest(AppApplication.loadUserId());
            // The reply is parsed as CartListResponse and comes back on handler as message 65546.
            HttpRequest.postSigned(ApiUrls.cartListUrl, cartListRequest, new HttpCallback(getActivity(), handler, CartListResponse.class, 65546));

        } else {  // 用户未登录
            showLoginFragment();
        }
    }

    public void showContentFragment() {
        // Skipped when the fragment has no view, so a late reply does not switch pages.
        if(getView()!=null) {
            transaction = getChildFragmentManager().beginTransaction();
            if (contentFragment.isAdded()) {
                transaction.show(contentFragment);
                transaction.hide(emptyFragment);
                transaction.hide(loginFragment);
                transaction.hide(errorFragment);
            } else {
                transaction.add(R.id.shopping_cart_frame, contentFragment);
                transaction.show(contentFragment);
                transaction.hide(emptyFragment);
                transaction.hide(loginFragment);
                transaction.hide(errorFragment);
            }
            transaction.commitAllowingStateLoss();
            // Rendering is posted as 65595 instead of being done here, so it runs from the handler
            // after this call returns.
            handler.sendEmptyMessage(65595);
        }
    }

    public void showLoginFragment() {
        transaction = getChildFragmentManager().beginTransaction();
        if (loginFragment.isAdded()) {
            transaction.show(loginFragment);
            transaction.hide(emptyFragment);
            transaction.hide(contentFragment);
            transaction.hide(errorFragment);
        } else {
            transaction.add(R.id.shopping_cart_frame, loginFragment);
            transaction.show(loginFragment);
            transaction.hide(emptyFragment);
            transaction.hide(contentFragment);
            transaction.hide(errorFragment);
        }
        transaction.commitAllowingStateLoss();
        handler.sendEmptyMessage(65597);
        ImageLoader.clearMemory(getActivity());
    }

    @Override
    public void refreshCart() {
        transaction = getChildFragmentManager().beginTransaction();
        if (errorFragment.isAdded()) {
            transaction.show(errorFragment);
            transaction.hide(loginFragment);
            transaction.hide(emptyFragment);
            transaction.hide(contentFragment);
        } else {
            transaction.add(R.id.shopping_cart_frame, errorFragment);
            transaction.show(errorFragment);
            transaction.hide(loginFragment);
            transaction.hide(emptyFragment);
            transaction.hide(contentFragment);
        }
        transaction.commitAllowingStateLoss();
        handler.sendEmptyMessage(65605);
        ImageLoader.clearMemory(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // 1.如果用户没有网络，直接进入无网界面
        if (!NetworkUtils.isNetworkAvailable(AppApplication.getInstance())) {
            refreshCart();

        } else {

            // 2.如果用户没有登录，直接进入登录界面
            if (!AppApplication.isValidId(AppApplication.loadUserId())) {
                showLoginFragment();

            } else {
                loadCartList();

            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // Only touched once the content page has been added; on every pause the complete label is
        // passed to its edit-mode toggle.
        if (contentFragment.isAdded()) {
            contentFragment.toggleEditMode(getString(R.string.shopping_cart_complete));
        }
    }


}
