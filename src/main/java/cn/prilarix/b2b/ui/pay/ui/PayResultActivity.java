/*
 * Result screen opened after an order is paid or needs no payment. It reads the amount, order code
 * and pay_source from the launching intent and shows the amount; a pay_source of 1 switches the
 * texts. Back and the two buttons return to MainActivity, clearing the activities above it, or
 * open the order list, depending on pay_source.
 */
package cn.prilarix.b2b.ui.pay.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilarix.b2b.MainActivity;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.ui.order.ui.OrderListActivity;

/**
 * 支付结果界面
 *
 */
public class PayResultActivity extends BaseActivity {

    private TextView moneyText;
    private Button backHomeButton;
    private LinearLayout orderDetailLayout;
    private TextView resultText;
    private TextView openOrderText;
    private String orderCode;
    /**
     * Defaults to 0 when the extra is missing; 1 changes the texts, the back behaviour and the
     * detail button.
     */
    private int paySource;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initViews() {
        moneyText = (TextView) findViewById(R.id.pay_result_money);
        backHomeButton = (Button) findViewById(R.id.pay_back_home);
        orderDetailLayout = (LinearLayout) findViewById(R.id.pay_result_order_detail);
        resultText = (TextView) findViewById(R.id.pay_result_text);
        openOrderText = (TextView) findViewById(R.id.pay_result_open_order);
    }

    @Override
    public void initData() {
        backHomeButton.setOnClickListener(this);
        orderDetailLayout.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        Intent intent = getIntent();
        // A missing extra gives 0.0; the value is joined unformatted, so 92.5 shows as "¥92.5".
        Double totalPrice = intent.getDoubleExtra("totalPrice", 0);
        orderCode = intent.getStringExtra("orderCode");
        paySource = intent.getIntExtra("pay_source", 0);

        moneyText.setText("¥" + totalPrice);
        titleText.setText(R.string.pay_success_title);
        if (paySource == 1) {
            resultText.setText(R.string.member_pay_result);
            openOrderText.setText(R.string.member_my);
        }
    }

    @Override
    public void onBackPressed() {
        // With source 1, back returns to MainActivity and clears the activities above it instead
        // of going to the previous screen.
        if (paySource == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            //清理任务栈中多余的Activity
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            //跳转主Activity
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_back_home://返回首页
            {
                //返回主界面
                Intent intent = new Intent(this, MainActivity.class);
                //清理任务栈中多余的Activity
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                //跳转主Activity
                startActivity(intent);
                finish();
                break;
            }
            case R.id.pay_result_order_detail://订单详情
            {
                // Source 0 opens the order list at page 2 and keeps this screen; any other source
                // returns to MainActivity on tab 3 and closes it.
                if (paySource == 0) {
                    Intent orderIntent = new Intent(PayResultActivity.this, OrderListActivity.class);
                    orderIntent.putExtra("PageSelected", 2);
                    startActivity(orderIntent);
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    //清理任务栈中多余的Activity
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    //回到主界面指定标签页
                    intent.putExtra("tab_index", 3);
                    //跳转主Activity
                    startActivity(intent);
                    finish();
                }
                break;
            }
        }
    }

}
