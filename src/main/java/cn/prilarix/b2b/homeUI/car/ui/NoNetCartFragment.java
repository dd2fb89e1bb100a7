/*
 * Cart screen shown when there is no network, with a reload button, a back button and
 * notifications. Reload goes through the CartListFragment set by setCallback, which is asked to
 * load the cart list again. bindViews must run before initListeners and setHeaderMode, which use
 * the views it finds.
 */
package cn.prilarix.b2b.homeUI.car.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.utils.NetworkUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.ui.notification.ui.NotificationActivity;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;

public class NoNetCartFragment extends BaseFragment {

    /** 重新加载按钮 */
    private TextView emptyButton;
    /** 返回 */
    private ImageView backImage;
    /** 通知 */
    private ImageView notifyImage;
    /** 回调对象 */
    private CartListFragment callback;

    @Override
    public int getLayoutId() {
        return R.layout.shopping_cart_no_net_layout;
    }

    public void setCallback(CartListFragment callback) {
        this.callback = callback;
    }

    @Override
    public void initListeners() {
        emptyButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        notifyImage.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindViews(View view) {
        emptyButton = (TextView) view.findViewById(R.id.shopping_cart_nonet_detail_empty_button);
        backImage = (ImageView) view.findViewById(R.id.shopping_cart_no_net_back_image);
        notifyImage = (ImageView) view.findViewById(R.id.shopping_cart_no_net_notify);
    }

    /**
     * Only "header_alone" shows the back image; any other value, null included, hides it.
     */
    public void setHeaderMode(String mode) {
        if ("header_alone".equals(mode)) {
            backImage.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopping_cart_nonet_detail_empty_button:// 有网络时重新加载
                // The tap does nothing unless a callback was set and the network is available at
                // the moment of the click.
                if (callback != null && NetworkUtils.isNetworkAvailable(AppApplication.getInstance())) {
                    callback.loadCartList();
                }
                break;
            case R.id.shopping_cart_no_net_back_image:// 返回
                getActivity().onBackPressed();
                break;
            case R.id.shopping_cart_no_net_notify://消息
                // Notifications need a valid user id; without one a toast is shown and the login
                // screen opened.
                if (AppApplication.isValidId(AppApplication.loadUserId())) {
                    Intent intent = new Intent(getActivity(), NotificationActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getActivity(), getString(R.string.user_info_no_login));
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
        }
    }
}
