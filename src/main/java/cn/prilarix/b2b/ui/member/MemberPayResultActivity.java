/*
 * Shows either a success fragment or a failure fragment inside register_pay_frame_layout, chosen
 * by the boolean payResult intent extra. Both fragments are created new in initViews, and
 * initListeners adds the chosen one if it is not yet attached, shows it, and hides the other in
 * the same transaction.
 */
package cn.prilarix.b2b.ui.member;

import android.content.Intent;
import android.view.View;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.ui.member.payresult.PayFailFragment;
import cn.prilarix.b2b.ui.member.payresult.PaySuccessFragment;

//支付结果Activity
public class MemberPayResultActivity extends BaseActivity {

    private PaySuccessFragment paySuccessFragment;
    private PayFailFragment payFailFragment;
    private boolean paySucceeded = false;

    @Override
    public int getLayoutId() {
        return R.layout.register_pay_result_activity;
    }

    @Override
    public void initViews() {
        paySuccessFragment = new PaySuccessFragment();
        payFailFragment = new PayFailFragment();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        titleText.setText(R.string.register_b2b_title);
        Intent intent = getIntent();
        // A missing extra reads as false, so the failure fragment is shown.
        paySucceeded = intent.getBooleanExtra("payResult", false);
        if (paySucceeded) {
            // The fragment is added only if it is not attached yet; when it is already attached,
            // the transaction only changes which fragment is visible.
            if (!paySuccessFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .hide(payFailFragment)
                        .add(R.id.register_pay_frame_layout, paySuccessFragment)
                        .show(paySuccessFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .hide(payFailFragment)
                        .show(paySuccessFragment).commit();
            }
        } else {
            if (!payFailFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .hide(paySuccessFragment)
                        .add(R.id.register_pay_frame_layout, payFailFragment)
                        .show(payFailFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .hide(paySuccessFragment)
                        .show(payFailFragment).commit();
            }
        }

    }

    @Override
    public void onClick(View v) {

    }
}
