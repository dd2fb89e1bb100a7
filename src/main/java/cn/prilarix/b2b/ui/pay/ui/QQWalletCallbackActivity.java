package cn.prilarix.b2b.ui.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.prilarix.b2b.ui.order.ui.OrderListActivity;

import com.tencent.c.a.a.b;
import com.tencent.c.a.a.c;

/**
 * QQ 钱包支付回调界面
 */

public class QQWalletCallbackActivity extends Activity implements b {

    private com.tencent.c.a.a.a_2 payApi;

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
    public void a(com.tencent.c.a.b.a.b resp) {

        if (resp != null && resp instanceof com.tencent.c.a.b.b.b) {
            com.tencent.c.a.b.b.b payResp = (com.tencent.c.a.b.b.b) resp;
            if (payResp.a()){
                showResult(true);
            }else{
                showResult(false);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        payApi = c.a(this, "");

        //调用此方法，解析返回的信息并回调
        payApi.a(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        setIntent(intent);

        // 调用此方法，解析返回的信息并回调
        payApi.a(intent, this);

    }

}
