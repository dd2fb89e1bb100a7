/*
 * Cart screen shown to a user who is not logged in, offering login, notifications and, in the
 * "header_alone" header mode, a back button. bindViews finds the three views that initListeners
 * and setHeaderMode then use; onClick routes every tap.
 */
package cn.prilarix.b2b.homeUI.car.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.homeUI.car.CartCallback;
import cn.prilarix.b2b.ui.notification.ui.NotificationActivity;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;

public class NoLoginCartFragment extends BaseFragment {

    /** 回调对象 */
    private CartCallback callback;

    /** 未登录时去登录按钮 */
    private Button loginButton;
    /** 通知 */
    private ImageView noLoginNotifyImage;
    /** 返回 */
    private ImageView noLoginBackImage;

    @Override
    public int getLayoutId() {
        return R.layout.shopping_cart_no_login_layout;
    }

    public void setCallback(CartCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initListeners() {
        loginButton.setOnClickListener(this);
        noLoginBackImage.setOnClickListener(this);
        noLoginNotifyImage.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindViews(View view) {
        loginButton = (Button) view.findViewById(R.id.shopping_cart_none_login_button);
        noLoginNotifyImage = (ImageView) view.findViewById(R.id.shopping_cart_none_notify);
        noLoginBackImage = (ImageView) view.findViewById(R.id.shopping_cart_no_login_back_image);
    }

    /**
     * Must run after bindViews. Only "header_alone" shows the back image; any other value, null
     * included, hides it.
     */
    public void setHeaderMode(String mode) {
        if ("header_alone".equals(mode)) {
            noLoginBackImage.setVisibility(View.VISIBLE);
        } else {
            noLoginBackImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopping_cart_none_login_button://登录
                Intent loginButtonIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(loginButtonIntent);
                break;
            case R.id.shopping_cart_none_notify://消息
                // Login is checked again here: a valid user id opens notifications; otherwise a
                // toast is shown and the login screen opened.
                if (AppApplication.isValidId(AppApplication.loadUserId())) {
                    Intent intent = new Intent(getActivity(), NotificationActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getActivity(), getString(R.string.user_info_no_login));
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.shopping_cart_no_login_back_image:// 返回
                getActivity().onBackPressed();
                break;
        }
    }
}
