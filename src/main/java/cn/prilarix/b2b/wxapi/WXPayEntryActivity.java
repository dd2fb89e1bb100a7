/*
 * Receives WeChat payment results and sends the user to the matching screen. Before a payment
 * starts, the caller must call setPayInfo; it stores the pay type, paying activity, order code and
 * total in static fields that navigateAfterPay reads when the result arrives. A payment response
 * with errCode 0 opens PayResultActivity. Any other code opens the order list for pay type 1, or
 * shows a toast on the paying activity otherwise. Afterwards the order code and activity reference
 * are cleared and this activity finishes.
 */
package cn.prilarix.b2b.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.ui.order.ui.OrderListActivity;
import cn.prilarix.b2b.ui.pay.ui.PayResultActivity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
    private IWXAPI wxApi;
    /**
     * The static fields carry the payment context from the calling screen to this separate
     * activity, which WeChat starts.
     */
    private static int payType;
    private static Activity payActivity;
    private static String orderCode;
    private static double totalPrice;

    public static void setPayInfo(int payType_var, Activity payActivity_var, String orderCode_var, double totalPrice_var){
        payType=payType_var;
        payActivity=payActivity_var;
        orderCode=orderCode_var;
        totalPrice=totalPrice_var;
    }

    private void navigateAfterPay(boolean flag){
        if (flag){//支付成功后的跳转
            Intent intent=new Intent(this, PayResultActivity.class);
            intent.putExtra("totalPrice", totalPrice);
            intent.putExtra("orderCode", orderCode);
            // pay_source is 1 when payType is 4, and 0 for every other type.
            intent.putExtra("pay_source", payType==4? 1:0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else {//支付错误后的跳转
            if (payType==1){
                Intent intent = new Intent(this, OrderListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Opens the order list with PageSelected set to 1.
                intent.putExtra("PageSelected", 1);
                startActivity(intent);
            }else {
                // The toast uses payActivity, so setPayInfo must have supplied a live activity.
                ToastUtils.showLong(payActivity, R.string.pay_error);
            }
        }
        // Only orderCode and payActivity are reset; payType and totalPrice keep their values until
        // the next setPayInfo.
        orderCode=null;
        if (payType==1){
            // For pay type 1, the paying screen is closed on both success and failure.
            payActivity.finish();
        }
        payActivity=null;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi= WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent parses WeChat's intent and calls back onReq or onResp on this activity.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A reused instance gets the new result through onNewIntent, so that intent is dispatched
        // the same way.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq baseReq) {

    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp baseResp) {
        // type 5 is the payment response
        if(baseResp.getType()== 5){
            Log.d("Tag", String.format("errCode==%d errStr==%s", baseResp.errCode, baseResp.errStr));
            // Only errCode 0 counts as success; any other code takes the failure path.
            if (baseResp.errCode==0){
                navigateAfterPay(true);
            }else{
                navigateAfterPay(false);
            }
        }
    }
}
