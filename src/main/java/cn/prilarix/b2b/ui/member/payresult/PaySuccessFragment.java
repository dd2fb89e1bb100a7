/*
 * Shows the payment-success screen from register_pay_success_layout; it binds no views, registers
 * no listeners, loads no data and ignores clicks.
 */
package cn.prilarix.b2b.ui.member.payresult;

import android.view.View;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;

public class PaySuccessFragment extends BaseFragment{

    @Override
    public int getLayoutId() {
        return R.layout.register_pay_success_layout;
    }

    @Override
    public void bindViews(View view) {
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
