/*
 * Runs the whole payment flow on top of a host Activity. The constructor reads the order from a
 * Bundle, shows a bottom dialog listing pay types and fetches those types from the server.
 * Pressing pay sends a signed request for the chosen method, and each HttpCallback posts its reply
 * to payResultHandler under its own what code. That handler starts the matching wallet SDK or the
 * member-card password dialog. Outcomes then reach handler, where code 0 or Alipay status 9000
 * leads onPayFinished to success and 10001, 10002 and 10008 lead it to failure; the fields
 * activity, payStarted and cancelOnDismiss are shared between the dismiss listener and these
 * handlers.
 */
package cn.prilarix.b2b.ui.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.alipay.PayResultParser;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.Md5Utils;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.common.view.other.ClearEditText;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.mylehu.userinfo.UserInfoRequest;
import cn.prilarix.b2b.struct.mylehu.userinfo.UserInfoResponse;
import cn.prilarix.b2b.struct.pay.AlipayReponse;
import cn.prilarix.b2b.struct.pay.BasePayRequest;
import cn.prilarix.b2b.struct.pay.EhkingPayRequest;
import cn.prilarix.b2b.struct.pay.LenjoyCardPayRequest;
import cn.prilarix.b2b.struct.pay.LenjoyCardPayResponse;
import cn.prilarix.b2b.struct.pay.PayTypeRequest;
import cn.prilarix.b2b.struct.pay.PayTypeResponse;
import cn.prilarix.b2b.struct.pay.QQPayResponse;
import cn.prilarix.b2b.struct.pay.ShortcutPayResponse;
import cn.prilarix.b2b.struct.pay.UnionPayResponse;
import cn.prilarix.b2b.struct.pay.WXPayResponse;
import cn.prilarix.b2b.ui.order.ui.OrderListActivity;
import cn.prilarix.b2b.ui.pay.adapter.PayTypeAdapter;
import cn.prilarix.b2b.ui.userinfo.ui.ChangePayPwdActivity;
import cn.prilarix.b2b.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.Map;

/**
 * 此类为了代码重用，把支付后的整个流程都封装起来，
 * 会调用到这个类对象的地方，必须继承{@link Activity}。
 *
 * 使用方法：
 * 在使用的界面中new PaySelector对象，就会启动支付流程，支付过程中显示{@link LoadingDialog},
 * 弹出一个支付方式窗口，如果调用成功，显示{@link PayResultActivity}。
 *
 */

public class PaySelector {

    /**
     * Inflated once in the constructor and used as the pay dialog's content; initViews looks up
     * the price text, the list and the pay button inside it.
     */
    private View contentView;
    /**
     * Host activity. onPayFinished sets it to null, so after one outcome any later call to
     * onPayFinished or showErrorDialog returns at its null check.
     */
    private Activity activity;

    /**
     * Value of the TYPE extra. If it is 1, onPayFinished finishes the host and sends failures to
     * the order list. If it is 4, the pay-type request sends payway "1" and the result page gets
     * pay_source 1.
     */
    private int sourceType;
    private String orderCode;
    private String orderTime;
    private double totalPrice;
    /**
     * Set to the first type in the server list and changed through payTypeListener; doPay reads
     * its id to choose the request to send.
     */
    private PayTypeResponse.PayType selectedPayType;
    private ArrayList<PayTypeResponse.PayType> payTypes;
    private RecyclerView payTypeList;
    private PayTypeAdapter payTypeAdapter;
    private TextView totalPriceText;
    private TextView carriageText;
    private TextView payButton;
    private Dialog payDialog;

    /**
     * Set in submitPassword just before buildPayRequest(4) reads it.
     */
    private String encryptedPassword;// 加密后的支付密码
    private String cardCode;// 会员卡号

    private ClearEditText passwordEdit;

    private Dialog passwordDialog;
    private CustomDialog messageDialog;
    /**
     * While true, closing the pay dialog counts as giving up and posts 10008. The pay click clears
     * it before closing the dialog, so a deliberate close is not reported as failure.
     */
    private boolean payStarted;

    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;

    /**
     * Lets a successful card payment close the password dialog without dismissListener reporting
     * failure; the listener sets it back to true after every password-dialog close.
     */
    private boolean cancelOnDismiss = true;

    /**
     * Created in checkQQPay before the QQ pay request is sent, then used by startQQPay when the
     * reply arrives.
     */
    private com.tencent.mobileqq.openpay.api.IOpenApi qqApi;

    /**
     * With null extras nothing is shown or requested. Otherwise the order matters: views must be
     * found before initPayTypeList uses them, and the dialog is shown before the request so the
     * list fills in when code 65576 arrives.
     */
    public PaySelector(Activity activity, Bundle extras) {

        this.activity = activity;

        contentView = LayoutInflater.from(this.activity).inflate(R.layout.pay_select_window, null);

        if (extras != null) {
            readArguments(extras);
            initViews(contentView);
            initPayTypeList();

            showPayDialog();

            loadPayTypes();
        }

    }

    /**
     * Receives the final outcome of every flow; each case other than default ends in
     * onPayFinished.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 10009:
                    // Code 10009 comes from startAlipay's worker thread, with the SDK's result map
                    // as obj.
                    PayResultParser resultObj = new PayResultParser((Map) msg.obj);

                    String resultStatus = resultObj.getResultStatus();
                    /**
                     * 判断 resultStatus 为“9000”则代表支付成功
                     */
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPayFinished(true);
                    }else {
                        onPayFinished(false);
                    }
                    break;
                // 0 is success, while 10001, 10002 and 10008 are failures; 10008 is what this
                // class posts itself on cancels and errors.
                case 0:
                    onPayFinished(true);
                    break;
                case 10001:
                case 10002:
                case 10008:
                    onPayFinished(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives every HTTP reply. arg1 == 1 marks a parsed response object in obj, and the other
     * branches treat obj as an error text. The loading dialog is dismissed first for every reply.
     */
    private Handler payResultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingDialog.dismiss();
            // Pay-type list reply. An empty or failed list closes the pay dialog, and because
            // payStarted is still true, dismissListener reports that close as failure.
            if (65576 == msg.what) {
                if (msg.arg1 == 1) {
                    PayTypeResponse response = (PayTypeResponse) msg.obj;
                    if (response != null && response.response != null && response.response.size() > 0) {
                        payTypes = response.response;
                        // Preselecting the first type lets the user press pay without touching the
                        // list.
                        selectedPayType = payTypes != null ? payTypes.get(0) : null;

                        payTypeAdapter.setPayTypes(payTypes);
                    } else {
                        payDialog.dismiss();
                    }
                } else {
                    payDialog.dismiss();
                }
            } else if (65543 == msg.what) {
                if (msg.arg1 == 1) {
                    WXPayResponse wxPayResponse = (WXPayResponse) msg.obj;
                    if (wxPayResponse != null && wxPayResponse.response != null) {

                        // WeChat must be installed; otherwise the flow ends as a failure before
                        // the SDK is registered.
                        if (!AppUtils.isAppInstalled(activity, "com.tencent.mm")) {
                            handler.sendEmptyMessage(10008);
                            ToastUtils.showShort(activity, activity.getString(R.string.wx_install_info));
                            return;
                        }

                        wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
                        // 将该app注册到微信
                        wxApi.registerApp("YOUR_WX_APP_ID");
                        // The installed WeChat must report a supported API level of at least this
                        // value before a pay request is sent.
                        boolean success = wxApi.getWXAppSupportAPI() >= 570425345;
                        if(success){
                            com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
                            request.appId = wxPayResponse.response.appid;
                            request.partnerId = wxPayResponse.response.partnerid;
                            request.prepayId = wxPayResponse.response.prepayid;
                            // Fixed package value the WeChat SDK expects for app payments; the
                            // other fields are copied from the server's signed reply.
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = wxPayResponse.response.noncestr;
                            request.timeStamp = wxPayResponse.response.timestamp;
                            request.sign = wxPayResponse.response.sign;
                            wxApi.sendReq(request);
                            // The WeChat outcome arrives in WXPayEntryActivity, not here, so the
                            // order data is handed over to it.
                            WXPayEntryActivity.setPayInfo(sourceType, activity, orderCode, totalPrice);
                        }else{
                            handler.sendEmptyMessage(10008);
                            ToastUtils.showShort(activity, activity.getString(R.string.wx_pay_support_no));
                        }
                    } else {
                        handler.sendEmptyMessage(10008);
                        ToastUtils.showShort(activity, activity.getString(R.string.pay_error));
                    }
                } else {
                    handler.sendEmptyMessage(10008);
                    ToastUtils.showShort(activity, (String) msg.obj);
                }

            } else if(65594 == msg.what){
                if (msg.arg1 == 1) {
                    AlipayReponse alipayReponse = (AlipayReponse) msg.obj;
                    if (alipayReponse == null || StringUtils.isEmpty(alipayReponse.response)) {
                        handler.sendEmptyMessage(10008);
                        ToastUtils.showShort(activity, activity.getString(R.string.pay_error));
                        return;
                    }
                    // The server's response string is passed unchanged to the Alipay SDK as the
                    // full order info.
                    startAlipay(alipayReponse.response);

                } else {
                    handler.sendEmptyMessage(10008);
                    ToastUtils.showShort(activity, (String) msg.obj);
                }

            } else if (65554 == msg.what) {
                // 快捷支付的返回不做处理
            } else if (65544 == msg.what) {
                if (msg.arg1 == 1) {
                    // Reply to the profile lookup that payByLenjoyCard sends when no card code is
                    // cached.
                    handleLenjoyCardInfo(msg);
                } else {
                    handler.sendEmptyMessage(10008);
                    ToastUtils.showShort(activity, R.string.no_bind_lenjoycard);
                }
            } else if (65602 == msg.what) {
                if (msg.arg1 == 1) {
                    if (passwordDialog != null) {
                        // Cleared before the dismiss so dismissListener treats this close as
                        // success rather than a cancel.
                        cancelOnDismiss = false;
                        passwordDialog.dismiss();
                        passwordDialog = null;
                    }
                    onPayFinished(true);
                } else {
                    // A failed card payment leaves the password dialog open, so the user can read
                    // the server's message and try again.
                    showErrorDialog((String) msg.obj);
                }
            } else if (65613 == msg.what) {
                if (msg.arg1 == 1) {
                    QQPayResponse qqPayResponse = (QQPayResponse) msg.obj;
                    if (qqPayResponse != null) {
                        startQQPay(qqPayResponse.response);
                    }
                } else {
                    handler.sendEmptyMessage(10008);
                    ToastUtils.showShort(activity, (String) msg.obj);
                }

            } else if (65618 == msg.what) {
                if (msg.arg1 == 1) {
                    UnionPayResponse unionPayResponse = (UnionPayResponse) msg.obj;
                    if (unionPayResponse != null && unionPayResponse.response != null && !StringUtils.isEmpty(unionPayResponse.response.tn)) {
                        // Hands the server-issued transaction number to the UnionPay plugin; its
                        // result is not handled in this class.
                        UPPayAssistEx.startPay(activity, null, null, unionPayResponse.response.tn, "00");
                    }else{
                        handler.sendEmptyMessage(10008);
                        ToastUtils.showShort(activity, activity.getString(R.string.pay_error));
                    }
                }else{
                   handler.sendEmptyMessage(10008);
                   ToastUtils.showShort(activity, (String) msg.obj);
                }
            }
        }

    } ;

    /**
     * 处理乐友卡返回数据，如果有乐友卡号，显示密码对话框，否则提示未绑定乐友卡。
     */
    private void handleLenjoyCardInfo(Message msg) {
        // Accepts only a UserInfoResponse. A card code that is null, empty or "0" counts as no
        // card bound.
        if (msg != null && msg.obj instanceof UserInfoResponse) {
            UserInfoResponse response = (UserInfoResponse) msg.obj;
            UserInfoResponse.CardInfo cardInfo = response.getResponse().getCardInfo();
            if (cardInfo != null && cardInfo.cardCode != null && !cardInfo.cardCode.isEmpty() && !cardInfo.cardCode.equals("0")) {
                PreferenceHelper config = PreferenceHelper.getInstance(activity);
                // Caching the card code lets later card payments skip this lookup, because
                // payByLenjoyCard checks card_key first.
                config.putString("card_key",cardInfo.cardCode);
                config.putString("gradeId_key",cardInfo.gradeId);
                showPasswordDialog();
            } else {
                handler.sendEmptyMessage(10008);
                ToastUtils.showShort(activity, R.string.no_bind_lenjoycard);
            }
        } else {
            handler.sendEmptyMessage(10008);
            ToastUtils.showShort(activity,R.string.no_bind_lenjoycard);
        }
    }

    private void initViews(View contentView) {
        payTypeList = (RecyclerView) contentView.findViewById(R.id.common_pay_selector_recycler);
        totalPriceText = (TextView) contentView.findViewById(R.id.pay_total_price);
        carriageText = (TextView) contentView.findViewById(R.id.pay_carriage);
        // The carriage line is always hidden in this dialog.
        carriageText.setVisibility(View.GONE);
        payButton = (TextView) contentView.findViewById(R.id.pay_start);

        payButton.setOnClickListener(clickListener);
    }

    /**
     * Builds the QQ Wallet request from the server's signed fields and runs it through qqApi,
     * which checkQQPay set up; the result returns through the callback scheme, not to this class.
     */
    private void startQQPay(QQPayResponse.Response response) {

        if (response != null) {
            com.tencent.mobileqq.openpay.data.pay.PayApi payInfo = new com.tencent.mobileqq.openpay.data.pay.PayApi();
            payInfo.appId = "YOUR_QQ_APP_ID";
            payInfo.callbackScheme = "qwalletYOUR_QQ_APP_ID";
            payInfo.nonce = response.nonce_str;
            payInfo.pubAcc = "";
            payInfo.pubAccHint = "";
            // The server sends the timestamp as a string, and it is parsed into the long that the
            // SDK field needs.
            payInfo.timeStamp = Long.parseLong(response.timestamp);
            payInfo.bargainorId = response.mch_id;
            payInfo.tokenId = response.prepay_id;
            payInfo.sig = response.sign;
            payInfo.sigType = response.sign_ype;
            if (payInfo.checkParams()) {
                qqApi.execApi(payInfo);
            }
        }
    }

    private void startAlipay(final String orderInfo) {

        // payV2 blocks until the user finishes in Alipay, so it runs on a new thread and posts the
        // result map back to the main-thread handler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);

                /**
                 * 完整的符合支付宝参数规范的订单信息
                 */
                String payInfo = orderInfo;

                // The second argument asks the SDK to show its own loading indicator.
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = handler.obtainMessage(10009, result);
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Maps a pay type id to its request body. For ids 1 to 6, orderNo, userId and an orderType
     * equal to the id are set. Types 2, 3 and 6 use EhkingPayRequest with isCross "1", and type 4
     * adds the card number and hashed password. Any other id returns null.
     */
    private BasePayRequest buildPayRequest(int payType) {

        BasePayRequest payRequest = null;

        if (payType == 1) {//支付宝支付

            payRequest = new BasePayRequest();
            payRequest.orderNo = orderCode;
            payRequest.orderType = 1;
            payRequest.userId = AppApplication.loadUserId();

        } else if (payType == 2) {//微信支付

            payRequest = new EhkingPayRequest();

            ((EhkingPayRequest) payRequest).isCross = "1";
            payRequest.orderType = 2;
            payRequest.orderNo = orderCode;
            payRequest.userId = AppApplication.loadUserId();

        } else if (payType == 3) {//快捷支付

            payRequest = new EhkingPayRequest();

            ((EhkingPayRequest) payRequest).isCross = "1";
            payRequest.orderType = 3;
            payRequest.orderNo = orderCode;
            payRequest.userId = AppApplication.loadUserId();

        } else if (payType == 4) {//乐友卡支付

            payRequest = new LenjoyCardPayRequest();

            payRequest.orderType = 4;
            ((LenjoyCardPayRequest) payRequest).payType = "4";
            ((LenjoyCardPayRequest) payRequest).orderNo = orderCode;
            ((LenjoyCardPayRequest) payRequest).password = encryptedPassword;
            ((LenjoyCardPayRequest) payRequest).memberCard = cardCode;
            payRequest.userId = AppApplication.loadUserId();

        } else if (payType == 5) {//QQ 钱包支付

            payRequest = new BasePayRequest();

            payRequest.orderType = 5;
            payRequest.orderNo = orderCode;
            payRequest.userId = AppApplication.loadUserId();

        } else if (payType == 6) {//银联支付
            payRequest = new EhkingPayRequest();

            ((EhkingPayRequest) payRequest).isCross = "1";
            payRequest.orderType = 6;
            payRequest.orderNo = orderCode;
            payRequest.userId = AppApplication.loadUserId();
        }

        return payRequest;
    }

    private void showPayDialog() {

        // Anchored to the bottom at full width. Touching outside does not close it, but back does,
        // and every close goes through dismissListener.
        payDialog = new Dialog(activity, R.style.ParameterDialog);
        payDialog.setContentView(contentView);
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.setCancelable(true);
        payDialog.setOnDismissListener(dismissListener);

        Window win = payDialog.getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(layoutParams);
        payDialog.show();
    }

    /**
     * orderTime and totalPrice default to "" and 0 when missing; orderCode falls back to null and
     * TYPE to 0.
     */
    private void readArguments(Bundle extras) {
        if (extras != null) {
            sourceType = extras.getInt("TYPE");
            orderCode = extras.getString("orderCode");
            orderTime = extras.getString("orderTime", "");
            totalPrice = extras.getDouble("totalPrice", 0);
        }
    }

    /**
     * position indexes payTypes, the same list that was given to the adapter.
     */
    private PayTypeAdapter.OnPayTypeSelectedListener payTypeListener = new PayTypeAdapter.OnPayTypeSelectedListener() {
        @Override
        public void onPayTypeSelected(int position) {
            selectedPayType = payTypes.get(position);
        }
    };

    /**
     * Success opens PayResultActivity and clears the activities above it. On failure, sourceType 1
     * opens the order list on tab 1 and any other source shows a toast. Clearing activity at the
     * end makes every later call return at the first check.
     */
    private void onPayFinished(boolean isSuccess) {

        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }

        if (isSuccess) {
            Intent resultPage = new Intent(activity, PayResultActivity.class);
            resultPage.putExtra("totalPrice", totalPrice);
            resultPage.putExtra("orderCode", orderCode);
            // For example, sourceType 4 gives pay_source 1 and any other source gives 0.
            resultPage.putExtra("pay_source", sourceType == 4 ? 1 : 0);
            resultPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(resultPage);
        } else {
            if (sourceType == 1) {//支付失败跳到订单列表
                Intent resultPage = new Intent(activity, OrderListActivity.class);
                resultPage.putExtra("PageSelected", 1);
                activity.startActivity(resultPage);
            } else {
                ToastUtils.showLong(activity, R.string.pay_error);
            }
        }
        if (sourceType == 1) {
            activity.finish();
        }
        activity = null;
    }

    private void initPayTypeList() {

        // Set before the list is fetched, so closing the pay dialog or a failed list load that
        // dismisses it reports a cancel.
        payStarted = true;

        payTypeAdapter = new PayTypeAdapter(activity, payTypes);
        payTypeAdapter.setPayTypeListener(payTypeListener);
        payTypeList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        payTypeList.setAdapter(payTypeAdapter);

        // For example, a totalPrice of 12.5 is shown as ¥12.50.
        String price = String.format("%.2f", totalPrice);
        totalPriceText.setText("¥" + price);
    }

    /**
     * Shows nothing for an empty message or for a host that is finishing or destroyed.
     */
    private void showErrorDialog(String message) {
        if (message == null || message.isEmpty()) {
            return;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (activity.isDestroyed()) {
            return;
        }

        messageDialog = new CustomDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(true)
                .create();

        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.show();
    }

    private void loadPayTypes() {
        requestPayTypes();
    }

    private void requestPayTypes() {
        PayTypeRequest payRequest = new PayTypeRequest();
        // Only sourceType 4 sends payway "1"; for any other source the field stays null.
        payRequest.payway = sourceType == 4 ? "1" : null;

        HttpRequest.postSigned(ApiUrls.payWayUrl
                , payRequest
                , new HttpCallback(activity,
                payResultHandler,
                PayTypeResponse.class,
                65576));
    }

    /**
     * Sends the request for the selected type, each tagged with its own what code so
     * payResultHandler knows which class to parse. Types 1, 2 and 6 show the loading dialog first.
     * Type 4 goes through the card flow, and type 7 opens OffLinePayActivity for a result with
     * request code 10002.
     */
    private void doPay() {
        int type = selectedPayType.id;
        if (type == 1) {

            LoadingDialog.show(activity);

            HttpRequest.postSigned(ApiUrls.userPayUrl
                    , buildPayRequest(1)
                    , new HttpCallback(activity,
                    payResultHandler,
                    AlipayReponse.class,
                    65594));

        } else if (type == 2) {

            LoadingDialog.show(activity);
            //请求微信支付参数
            HttpRequest.postSigned(ApiUrls.userPayUrl
                    , buildPayRequest(2)
                    , new HttpCallback(activity,
                    payResultHandler,
                    WXPayResponse.class,
                    65543));


        } else if (type == 3) {
            //快捷支付
            HttpRequest.postSigned(ApiUrls.userPayUrl
                    , buildPayRequest(3)
                    , new HttpCallback(activity,
                    payResultHandler,
                    ShortcutPayResponse.class,
                    65554));

        } else if (type == 4) {

            payByLenjoyCard();

        } else if (type == 7) {
            Intent intent = new Intent(activity, OffLinePayActivity.class);
            intent.putExtra("orderCode", orderCode);
            intent.putExtra("orderTime", orderTime);
            activity.startActivityForResult(intent, 10002);
        } else if (type == 5) {

            // The install and pay-support checks run before any request; if either fails,
            // checkQQPay itself posts 10008.
            if (checkQQPay()) {
                //发起网络请求返回qq支付内容
                HttpRequest.postSigned(ApiUrls.userPayUrl
                        , buildPayRequest(5)
                        , new HttpCallback(activity,
                        payResultHandler,
                        QQPayResponse.class,
                        65613));
            }
        }
        else if(type==6){
            LoadingDialog.show(activity);

            HttpRequest.postSigned(ApiUrls.userPayUrl
                    , buildPayRequest(6)
                    , new HttpCallback(activity,
                    payResultHandler,
                    UnionPayResponse.class,
                    65618));
        }
    }

    /**
     * 乐友卡支付
     */
    private void payByLenjoyCard() {

        // A logged-in user id is required; without one only a toast is shown.
        String uid = AppApplication.loadUserId();
        if (!AppApplication.isValidId(uid)) {
            ToastUtils.showShort(activity, R.string.user_info_no_login);
            return;
        }

        PreferenceHelper config = PreferenceHelper.getInstance(activity);
        String userCard = config.getString("card_key","");
        // With no cached card code, the profile is fetched first, and handleLenjoyCardInfo caches
        // the card and then shows the password dialog.
        if (StringUtils.isEmpty(userCard)) {// 先获取用户卡号
            LoadingDialog.show(activity);
            HttpRequest.postSigned(ApiUrls.userInfoUrl
                    , new UserInfoRequest(uid)
                    , new HttpCallback(activity,
                    payResultHandler,
                    UserInfoResponse.class,
                    65544));
        } else {// 已获取卡号，直接显示密码窗口
            showPasswordDialog();
        }

    }

    /**
     * Shared by the pay and password dialogs, it decides whether a close means the user gave up.
     * The password dialog reports failure unless cancelOnDismiss was cleared for success. The pay
     * dialog reports failure only while payStarted is true.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (messageDialog == dialog) {
                handler.sendEmptyMessage(10008);
            } else if (passwordDialog == dialog) {
                if (cancelOnDismiss) {
                    handler.sendEmptyMessage(10008);
                }
                cancelOnDismiss = true;
            } else if (payStarted) {
                handler.sendEmptyMessage(10008);
            }
        }
    };

    /**
     * Every button routes to clickListener. The dialog is rebuilt on each call, and passwordEdit
     * is pointed at the new field.
     */
    private void showPasswordDialog() {

        View view = LayoutInflater.from(activity).inflate(R.layout.lenjoy_pay_layout, null);

        RelativeLayout close = (RelativeLayout) view.findViewById(R.id.lenjoy_pay_close);
        close.setOnClickListener(clickListener);

        TextView price = (TextView) view.findViewById(R.id.lenjoy_pay_money);
        price.setText("¥" + String.format("%.2f", totalPrice));

        passwordEdit = (ClearEditText) view.findViewById(R.id.lenjoy_pay_password);

        TextView cancel = (TextView) view.findViewById(R.id.lenjoy_pay_cancel);
        TextView ok = (TextView) view.findViewById(R.id.lenjoy_pay_ok);
        cancel.setOnClickListener(clickListener);
        ok.setOnClickListener(clickListener);
        LinearLayout forget = (LinearLayout) view.findViewById(R.id.lenjoy_pay_forget);
        forget.setOnClickListener(clickListener);

        passwordDialog = new Dialog(activity, R.style.CustomDialog);
        passwordDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.setOnDismissListener(dismissListener);
        passwordDialog.show();

    }

    /**
     * Checks the password, the order code and the cached card, in that order, before sending; the
     * password is hashed with Md5Utils.md5Upper and stored in encryptedPassword for
     * buildPayRequest.
     */
    private void submitPassword() {
        if (passwordEdit.getText() != null && passwordEdit.getText().toString() != null && !passwordEdit.getText().toString().isEmpty()) {

            if (orderCode == null || orderCode.isEmpty()) {
                ToastUtils.showShort(activity, R.string.order_is_null);
                return;
            }

            PreferenceHelper config = PreferenceHelper.getInstance(activity);
            cardCode = config.getString("card_key","");

            if (StringUtils.isEmpty(cardCode)) {
                ToastUtils.showShort(activity, R.string.no_bind_lenjoycard);
            } else {
                LoadingDialog.show(activity);
                encryptedPassword = Md5Utils.md5Upper(passwordEdit.getText().toString());
                HttpRequest.postSigned(ApiUrls.userPayUrl
                        , buildPayRequest(4)
                        , new HttpCallback(activity,
                        payResultHandler,
                        LenjoyCardPayResponse.class,
                        65602));
            }

        } else {
            ToastUtils.showShort(activity, R.string.please_input_password);
        }
    }

    /**
     * Creates qqApi here, so startQQPay relies on this check having run first.
     */
    private boolean checkQQPay(){
        boolean success = false;
        qqApi = OpenApiFactory.getInstance(activity, "YOUR_QQ_APP_ID");
        boolean isAppInstalled = qqApi.isMobileQQInstalled();
        if (!isAppInstalled) {
            ToastUtils.showShort(activity,R.string.no_install_QQ);
            handler.sendEmptyMessage(10008);
            return success;
        }
        boolean isQQSupportPay = qqApi.isMobileQQSupportApi("pay");
        if (!isQQSupportPay) {
            ToastUtils.showShort(activity,R.string.no_support_QQ_pay);
            handler.sendEmptyMessage(10008);
            return success;
        }

        success = true;
        return success;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (R.id.pay_start == v.getId()) {

                // Double clicks are ignored, and nothing happens until a pay type is selected.
                // payStarted is cleared around doPay so the close below is not reported as a
                // cancel.
                if(!AppUtils.isDoubleClick() && selectedPayType != null) {
                    payStarted = false;
                    doPay();
                    // sourceType 为 1 时 QQ 支付保留支付窗口
                    if (selectedPayType.id == 5 && sourceType == 1) {
                        // Restoring payStarted means a later close of the still-open dialog counts
                        // as a cancel.
                        payStarted = true;
                    } else {
                        payDialog.dismiss();
                        payDialog = null;
                    }
                }
            } else if (R.id.lenjoy_pay_close == v.getId() || R.id.lenjoy_pay_cancel == v.getId()) {
                if (passwordDialog != null) {
                    // This close goes through dismissListener with cancelOnDismiss true, so it
                    // reports failure.
                    passwordDialog.dismiss();
                }

            } else if (R.id.lenjoy_pay_ok == v.getId()) {
                if(!AppUtils.isDoubleClick()) {
                    submitPassword();
                }
            } else if(R.id.lenjoy_pay_forget == v.getId()){
                // Opens the screen for changing the pay password; the password dialog stays open.
                Intent resultPage = new Intent(activity, ChangePayPwdActivity.class);
                activity.startActivity(resultPage);
            }
        }
    };
}
