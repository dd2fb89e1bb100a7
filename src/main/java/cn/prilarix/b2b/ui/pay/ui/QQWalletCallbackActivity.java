/*
 * Receives the intent returned by the QQ Wallet app, both at creation and when the activity is
 * reused, and passes it to the SDK, which calls back onOpenResponse. A pay response then opens the
 * result page on success or the order list on failure.
 */
package cn.prilarix.b2b.ui.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.prilarix.b2b.ui.order.ui.OrderListActivity;

import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

/**
 * QQ 钱包支付回调界面
 */

public class QQWalletCallbackActivity extends Activity implements IOpenApiListener {

    private com.tencent.mobileqq.openpay.api.IOpenApi payApi;

    /**
     * Both targets start with FLAG_ACTIVITY_CLEAR_TOP, and no order data is put in either intent.
     */
    private void showResult(boolean isPaySuccess){

        if (isPaySuccess) {
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }else{
            Intent intent = new Intent(this, OrderListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PageSelected", 1);
            this.startActivity(intent);
        }

    }

    @Override
    public void onOpenResponse(com.tencent.mobileqq.openpay.data.base.BaseResponse resp) {

        // Responses of any other type are ignored.
        if (resp != null && resp instanceof com.tencent.mobileqq.openpay.data.pay.PayResponse) {
            com.tencent.mobileqq.openpay.data.pay.PayResponse payResp = (com.tencent.mobileqq.openpay.data.pay.PayResponse) resp;
            if (payResp.isSuccess()){
                showResult(true);
            }else{
                showResult(false);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        payApi = OpenApiFactory.getInstance(this, "");

        //调用此方法，解析返回的信息并回调
        payApi.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // setIntent keeps getIntent pointing at the newest callback intent.
        setIntent(intent);

        // 调用此方法，解析返回的信息并回调
        payApi.handleIntent(intent, this);

    }

}
