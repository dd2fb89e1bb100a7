/*
 * Fetches the membership price from the server, displays it, and on tap submits a card order that
 * is then handed to PaySelector for payment. Both network calls post through HttpCallback to one
 * Handler, which tells the replies apart by msg.what and shares totalPrice and amountLoaded with
 * submitMemberOrder. An order is sent only after a successful price reply; a tap before that only
 * repeats the price request. isMember arrives as the is_member intent extra and decides between
 * opening and renewing a card.
 */
package cn.prilarix.b2b.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.PayResultHandler;
import cn.prilarix.b2b.common.utils.StringUtils2;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.mylehu.member.MemberCardOrderRequest;
import cn.prilarix.b2b.struct.mylehu.member.MemberCardOrderResponse;
import cn.prilarix.b2b.struct.mylehu.member.UpgradeAmountRequest;
import cn.prilarix.b2b.struct.mylehu.member.UpgradeAmountResponse;
import cn.prilarix.b2b.ui.pay.ui.PaySelector;

public class MemberPayActivity extends BaseActivity {

    private TextView moneyText, payButton;
    private TextView bottomMoneyText;

    /**
     * Must be non-null by the time submitMemberOrder runs, because equals is called on it there.
     */
    private String isMember;//是否是会员,"0"不是，其他是
    private double totalPrice;//订单总金额
    /**
     * Set only by a successful price reply; submitMemberOrder checks it so an order is never sent
     * with an unloaded price.
     */
    private boolean amountLoaded;

    /**
     * Shows the loading dialog and posts a signed request with upgradeType 1; responseHandler
     * dismisses the dialog when the reply arrives under what 65617.
     */
    private void requestPayAmount() {
        LoadingDialog.show(this);
        UpgradeAmountRequest request = new UpgradeAmountRequest();
        request.upgradeType = 1;
        HttpRequest.postSigned(ApiUrls.upgradeAmountUrl, request, new HttpCallback(this, responseHandler, UpgradeAmountResponse.class, 65617));
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that created the activity. For
     * both codes, arg1 == 1 means success with the parsed response in obj; otherwise obj is an
     * error string shown as a long toast. A successful reply with a null body changes nothing, so
     * amountLoaded stays false.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 65617:
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        UpgradeAmountResponse upgradeAmountResponse = (UpgradeAmountResponse) msg.obj;
                        if (upgradeAmountResponse != null && upgradeAmountResponse.response != null) {
                            // totalPrice keeps its default 0.0 until this response arrives.
                            // submitMemberOrder requests the amount again until it has arrived.
                            totalPrice = upgradeAmountResponse.response.payAmount;
                            amountLoaded = true;
                            // The same amount fills both the top price and the bottom label; for
                            // example, 99.0 becomes the string "99.0" through String.valueOf
                            // before StringUtils2 formats it.
                            moneyText.setText("\u00A5" + StringUtils2.toDisplayString(String.valueOf(totalPrice)));
                            bottomMoneyText.setText("\u5e94\u4ed8\u91d1\u989d\uff1a\u00A5" + StringUtils2.toDisplayString(String.valueOf(totalPrice)));
                        }
                    } else {
                        String errorMsg = (String) msg.obj;
                        ToastUtils.showLong(MemberPayActivity.this, errorMsg);
                    }
                    break;
                case 65616:
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        MemberCardOrderResponse response = (MemberCardOrderResponse) msg.obj;
                        if (response != null && response.response != null) {
                            // PaySelector receives TYPE 4, the order code and the loaded
                            // totalPrice, and its handler is stored in the shared
                            // AppApplication.mainHandler field.
                            Bundle bundle = new Bundle();
                            bundle.putInt("TYPE", 4);
                            bundle.putString("orderCode", response.response.orderCode);
                            bundle.putDouble("totalPrice", totalPrice);
                            PaySelector paySelector = new PaySelector(MemberPayActivity.this, bundle);
                            AppApplication.mainHandler = paySelector.handler;
                        }
                    } else {
                        String errorMsg = (String) msg.obj;
                        ToastUtils.showLong(MemberPayActivity.this, errorMsg);
                    }
                    break;
            }

        }
    };

    //创建会员卡或续费
    private void submitMemberOrder() {
        // Login is checked first, so a user who is not logged in gets a toast and no network call
        // is made.
        if (!AppApplication.isValidId(AppApplication.loadUserId())) {
            ToastUtils.showLong(this, R.string.user_info_no_login);
            return;
        }
        if (!amountLoaded) {
            // This branch only fetches the price again; the user has to tap once more after it
            // arrives to place the order.
            requestPayAmount();
            return;
        }
        LoadingDialog.show(this);
        MemberCardOrderRequest request = new MemberCardOrderRequest();
        request.userId = AppApplication.loadUserId();
        request.source = 1;
        request.cardType = 1;
        // operType is 1 when isMember is "0" and 3 otherwise; the price sent is the amount the
        // server returned earlier.
        request.operType = isMember.equals("0") ? 1 : 3;
        request.price = totalPrice;
        HttpRequest.postSigned(ApiUrls.cardOrderCreateUrl, request, new HttpCallback(this, responseHandler, MemberCardOrderResponse.class, 65616));
    }

    @Override
    public int getLayoutId() {
        return R.layout.member_pay_activity;
    }

    @Override
    public void initViews() {
        moneyText = (TextView) findViewById(R.id.member_pay_money_txt);
        payButton = (TextView) findViewById(R.id.member_pay_start);
        bottomMoneyText = (TextView) findViewById(R.id.member_pay_money_txt_bottom);
    }

    @Override
    public void initData() {
        payButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        titleText.setText(R.string.lehu_huiyuan);
        Intent intent = getIntent();
        isMember = intent.getStringExtra("is_member");
        requestPayAmount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 together with RESULT_OK is forwarded to PayResultHandler; all other
        // results are ignored.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            PayResultHandler.handlePayResult(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_pay_start://提交会员订单
                submitMemberOrder();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that is still open if the activity is destroyed before a reply
        // arrives.
        LoadingDialog.dismiss();
    }
}
