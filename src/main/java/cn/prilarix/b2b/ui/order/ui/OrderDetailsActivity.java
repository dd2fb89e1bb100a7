/*
 * Shows one order's details screen, fetches the order from the server and lets the user act on it
 * according to its status. The order key from the launching intent is posted to the order endpoint
 * on every resume, and each reply comes back to the shared handler as a message whose what field
 * carries the code passed to HttpCallback. On success the order is stored in the order field and
 * bindOrderData fills every view, puts the status string in both action buttons' tags and copies
 * the line items into the adapter's list. Button clicks read that tag and either open another
 * screen or, after a confirmation dialog, post a status change, delete or buy-again request whose
 * reply lands in handleOperateResult. The customer-service number is fetched once, cached, then
 * dialled through an EasyPermissions CALL_PHONE check.
 */
package cn.prilarix.b2b.ui.order.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.InputUtils;
import cn.prilarix.b2b.common.utils.OrderStatusUtils;
import cn.prilarix.b2b.common.utils.PayResultHandler;
import cn.prilarix.b2b.common.utils.PhoneUtils;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.homeUI.car.ui.ShoppingCartListActivity;
import cn.prilarix.b2b.struct.mylehu.evaluate.EvaluateRequest;
import cn.prilarix.b2b.struct.mylehu.order.AgainBuyRequest;
import cn.prilarix.b2b.struct.mylehu.order.ChangeOrderStateRequest;
import cn.prilarix.b2b.struct.mylehu.order.DeleteOrderRequest;
import cn.prilarix.b2b.struct.mylehu.order.OrderDetailsRequest;
import cn.prilarix.b2b.struct.mylehu.order.OrderDetailsResponse;
import cn.prilarix.b2b.struct.mylehu.order.OrderOperateResponse;
import cn.prilarix.b2b.struct.mylehu.userinfo.CustomerServiceResponse;
import cn.prilarix.b2b.ui.logistics.ui.LogisticsInformationActivity;
import cn.prilarix.b2b.ui.order.adapter.OrderDetailsAdapter;
import cn.prilarix.b2b.ui.orderevaluate.ui.EvaluateActivity;
import cn.prilarix.b2b.ui.pay.ui.OffLinePayActivity;
import cn.prilarix.b2b.ui.pay.ui.PaySelector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so CALL_PHONE results requested in callHotLine come
 * back to this screen under request code 102.
 */
public class OrderDetailsActivity extends BaseActivity
        implements EasyPermissions.PermissionCallbacks {

    private RecyclerView recyclerView;
    private LinearLayout logisticsLayout;
    private LinearLayout invoiceLayout;
    private RelativeLayout invoiceTitleLayout;
    private RelativeLayout buyMessageLayout;
    private TextView backTitleText;
    private TextView statusText;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private TextView logisticsText;
    private TextView storeNameText;
    private TextView totalGoodsPriceText;
    private TextView discountText;
    private TextView freightText;
    private TextView orderTotalPriceText;
    private TextView invoiceTitleText;
    private TextView buyMessageText;
    private TextView orderNumText;
    private TextView copyOrderNumView;
    private TextView storeAddressText;
    private TextView orderTimeText;
    private TextView actualPayText;
    private Button firstButton;
    private Button secondButton;
    /**
     * Key read from the "order_details_key" intent extra in initListeners; every details request
     * sends it, so it must be set before onResume loads the order.
     */
    private String orderKey;
    private OrderDetailsAdapter adapter;
    /**
     * The list instance handed to the adapter; bindOrderData refills it in place because the
     * adapter keeps this same reference.
     */
    private List<OrderDetailsResponse.OrderDetails> orderDetails;
    /**
     * Last order received on message 65558; it stays null until the first successful reply, and
     * the click handlers read their codes, prices and details from it.
     */
    private OrderDetailsResponse.Orders order;
    /**
     * Cached customer-service number; once a reply has filled it, callCustomerService dials
     * directly without asking the server again.
     */
    private String hotLine = null;
    /**
     * Formats the creation time in bindOrderData, for example as 2024-01-31 09:05 style text in
     * the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Built with no Looper argument, so it runs messages on the thread that creates the activity,
     * which lets the HTTP callbacks update views. Each request passes its own code to HttpCallback
     * and the switch routes the reply by that code; arg1 equal to 1 marks success with a parsed
     * response in obj, any other value carries an error string in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Order details reply, used for both the first load and the refresh after an
                // operation, so it is also what closes a loading dialog left open by
                // handleOperateResult.
                case 65558:
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if ((msg.obj instanceof OrderDetailsResponse)) {
                            OrderDetailsResponse response = (OrderDetailsResponse) msg.obj;
                            // A success reply without a body or order leaves the previous order
                            // and views untouched.
                            if (response.getResponse() != null && response.getResponse().getOrder() != null) {
                                order = response.getResponse().getOrder();
                                bindOrderData();
                            }
                        }
                    } else {
                        // On failure obj is expected to be the error text, which is why it is cast
                        // to String.
                        ToastUtils.showShort(OrderDetailsActivity.this, (String)msg.obj);
                    }
                    break;
                // The five operation codes share one handler method, which keys its follow-up on
                // the same code.
                case 65579:
                    handleOperateResult(msg, 65579);
                    break;
                case 65580:
                    handleOperateResult(msg, 65580);
                    break;
                case 65581:
                    handleOperateResult(msg, 65581);
                    break;
                case 65582:
                    handleOperateResult(msg, 65582);
                    break;
                case 65589:
                    handleOperateResult(msg, 65589);
                    break;
                // Customer-service number reply; a non-empty number is cached and
                // callCustomerService is re-entered, which now takes the dial branch instead of
                // another request.
                case 65604:
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if ((msg.obj instanceof CustomerServiceResponse)) {
                            CustomerServiceResponse response = (CustomerServiceResponse) msg.obj;
                            if (response != null && response.getResponse() != null && !StringUtils.isEmpty(response.getResponse().getHotLine())) {
                                hotLine = response.getResponse().getHotLine();
                                callCustomerService();
                            }
                        }
                    } else {
                        ToastUtils.showShort(OrderDetailsActivity.this, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * Finishes an order operation: cancel and delete toast then close the screen, confirm-receipt
     * and return-goods toast then reload the order, buy-again opens the shopping cart. The action
     * argument repeats the message code so each case knows what was requested.
     */
    private void handleOperateResult(Message msg, int action) {
        if (msg.arg1 == 1) {
            if ((msg.obj instanceof OrderOperateResponse)) {
                OrderOperateResponse response = (OrderOperateResponse) msg.obj;
                if (response != null) {
                    switch (action) {
                        case 65579:
                            ToastUtils.showShort(OrderDetailsActivity.this, getString(R.string.order_cancel));
                            finish();
                            break;
                        case 65580:
                            ToastUtils.showShort(OrderDetailsActivity.this, getString(R.string.order_ok));
                            // refreshOrderDetails shows no loading dialog of its own, so the one
                            // opened before this request stays up until the 65558 reply dismisses
                            // it.
                            refreshOrderDetails();
                            break;
                        case 65581:
                            // Buy-again is not followed by a refresh, so the dialog has to be
                            // dismissed here before moving to the cart.
                            LoadingDialog.dismiss();
                            startActivity(new Intent(OrderDetailsActivity.this, ShoppingCartListActivity.class));
                            break;
                        case 65582:
                            ToastUtils.showShort(OrderDetailsActivity.this, getString(R.string.order_delete));
                            finish();
                            break;
                        case 65589:
                            ToastUtils.showShort(OrderDetailsActivity.this, getString(R.string.order_return_good));
                            refreshOrderDetails();
                            break;
                    }
                }
            }
        } else {
            // A failed operation leaves the order as it was and only reports the server's message.
            LoadingDialog.dismiss();
            ToastUtils.showShort(OrderDetailsActivity.this, (String)msg.obj);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mylehu_order_details_activity;
    }

    /**
     * Binds every view field by id; bindOrderData and the click handlers use these references, so
     * they must be bound before any reply arrives.
     */
    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.mylehu_order_detail_recyclerview);
        backTitleText = findViewById(R.id.common_view_back_text);
        statusText = findViewById(R.id.mylehu_order_details_order_state);
        nameText = findViewById(R.id.mylehu_order_details_name);
        phoneText = findViewById(R.id.mylehu_order_details_phone_num);
        addressText = findViewById(R.id.mylehu_order_details_address);
        logisticsText = findViewById(R.id.mylehu_order_details_logistics_text);
        storeNameText = findViewById(R.id.mylehu_order_details_store);
        totalGoodsPriceText = findViewById(R.id.mylehu_order_details_total_price);
        discountText = findViewById(R.id.mylehu_order_details_manjian);
        freightText = findViewById(R.id.mylehu_order_details_total_express);
        orderTotalPriceText = findViewById(R.id.mylehu_order_details_order_total_price);
        invoiceTitleText = findViewById(R.id.mylehu_order_details_invoice_header);
        buyMessageText = findViewById(R.id.mylehu_order_details_invoice_note);
        orderNumText = findViewById(R.id.mylehu_order_details_order_num);
        copyOrderNumView = findViewById(R.id.mylehu_order_details_copy_order_num);
        storeAddressText = findViewById(R.id.mylehu_order_details_shop_address);
        orderTimeText = findViewById(R.id.mylehu_order_details_order_time);
        actualPayText = findViewById(R.id.mylehu_order_details_actual_pay);
        firstButton = findViewById(R.id.mylehu_order_details_button1);
        secondButton = findViewById(R.id.mylehu_order_details_button2);
        logisticsLayout = findViewById(R.id.mylehu_order_details_logistics);
        invoiceLayout = findViewById(R.id.mylehu_order_details_invoice_info);
        invoiceTitleLayout = findViewById(R.id.mylehu_order_details_invoice_up);
        buyMessageLayout = findViewById(R.id.mylehu_order_details_buy_msg);
    }

    @Override
    public void initData() {
        // The logistics row and copy link go through this activity's own onClick by view id, while
        // both action buttons share buttonClickListener, which dispatches on their tag.
        logisticsLayout.setOnClickListener(this);
        copyOrderNumView.setOnClickListener(this);
        firstButton.setOnClickListener(buttonClickListener);
        secondButton.setOnClickListener(buttonClickListener);
    }

    /**
     * Chooses the action from the pair of the button's tag, the order status stored by
     * bindOrderData, and which of the two buttons was pressed. Before the first successful load
     * the tags are unset, so no branch matches and a click does nothing. Several statuses funnel
     * into callCustomerService, and the cancel and return-goods dialogs are repeated under more
     * than one status.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String orderStatus = (String)v.getTag();
            if ("1".equals(orderStatus)
                    && v == firstButton) { //待付款-取消订单
                // Cancel asks for confirmation first; the positive button posts status code "7"
                // and its reply arrives as 65579, which closes the screen on success.
                CustomDialog.Builder builder = new CustomDialog.Builder(OrderDetailsActivity.this);
                builder.setMessage(R.string.cancel_order);
                builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoadingDialog.show(OrderDetailsActivity.this);
                        // The loading dialog is opened before this check, and the request is sent
                        // only when an order code exists.
                        if (order != null && order.getOrderCode() != null) {
                            HttpRequest.postSigned(ApiUrls.orderChangeStatusUrl,
                                    new ChangeOrderStateRequest(order.getOrderCode(), "7"),
                                    new HttpCallback(OrderDetailsActivity.this, handler,
                                            OrderOperateResponse.class, 65579));
                        }
                    }
                });
                builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Dialog dialog = builder.create();
                dialog.show();
            } else if ("1".equals(orderStatus)
                    && v == secondButton) { //待付款-付款
                // Payment is handed to PaySelector with a bundle of type 3, the order code, the
                // total price and the creation time.
                if (order != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 3);
                    bundle.putString("orderCode", order.getOrderCode());
                    // The total price arrives as a string and is parsed here, for example "12.50"
                    // becomes 12.5.
                    bundle.putDouble("totalPrice", Double.parseDouble(order.getTotalPrice()));
                    bundle.putString("orderTime", order.getCreateTime());
                    // The selector's handler is stored in the application-wide mainHandler field,
                    // replacing whatever handler was stored there before.
                    AppApplication.mainHandler = new PaySelector(OrderDetailsActivity.this, bundle).handler;
                }
            } else if ("2".equals(orderStatus)
                    && v == secondButton) { // 已付款-提醒发货
                callCustomerService();
            } else if ("3".equals(orderStatus)
                    && v == secondButton) { //待接单-提醒接单
                callCustomerService();
            } else if ("4".equals(orderStatus)
                    && v == firstButton) {
                // Opens tracking with the carrier code lowercased, for example "SF" becomes "sf",
                // and the tracking number; when either is empty both extras are sent as empty
                // strings.
                Intent intent = new Intent(OrderDetailsActivity.this, LogisticsInformationActivity.class);
                if (!StringUtils.isEmpty(order.getCompanyNo()) && !StringUtils.isEmpty(order.getLogisticsNumber())) {
                    intent.putExtra("company", order.getCompanyNo().toLowerCase());
                    intent.putExtra("number", order.getLogisticsNumber());
                } else {
                    intent.putExtra("company", "");
                    intent.putExtra("number", "");
                }
                startActivity(intent);
            } else if ("4".equals(orderStatus)
                    && v == secondButton) { //已发货-确认收货
                // Confirm receipt posts status code "5"; the 65580 reply refreshes the order in
                // place instead of closing the screen.
                CustomDialog.Builder builder = new CustomDialog.Builder(OrderDetailsActivity.this);
                builder.setMessage(R.string.sure_received);
                builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoadingDialog.show(OrderDetailsActivity.this);
                        if (order != null && order.getOrderCode() != null) {
                            HttpRequest.postSigned(ApiUrls.orderChangeStatusUrl,
                                    new ChangeOrderStateRequest(order.getOrderCode(), "5"),
                                    new HttpCallback(OrderDetailsActivity.this, handler,
                                            OrderOperateResponse.class, 65580));
                        }
                    }
                });
                builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Dialog dialog = builder.create();
                dialog.show();
            } else if ("5".equals(orderStatus)
                    && v == firstButton) { //待评价-评价
                // Builds the evaluation request from the order's store id, order id and one entry
                // per line item with its image, goods item id and detail id, then passes it to
                // EvaluateActivity as the "orderInfo" extra.
                if (order != null && order.getOrderDetails() != null) {
                    EvaluateRequest request = new EvaluateRequest();
                    request.setStoreId(order.getStoreId());
                    request.setOrderId(order.getOrderId());
                    List<EvaluateRequest.EvaluateList> evaluateLists = new ArrayList<EvaluateRequest.EvaluateList>();
                    List<OrderDetailsResponse.OrderDetails> details = order.getOrderDetails();
                    // The list size is read once into n; an empty detail list still opens the
                    // screen with no entries.
                    for (int i = 0, n = details.size(); i < n; i++) {
                        EvaluateRequest.EvaluateList evaluateList = new EvaluateRequest.EvaluateList();
                        evaluateList.setGoodsImg(details.get(i).getImg());
                        evaluateList.setGoodsItemId(details.get(i).getGoodsItemId());
                        evaluateList.setOrderDetailId(details.get(i).getOrderDetailId());
                        evaluateLists.add(evaluateList);
                    }
                    request.setOrderDetail(evaluateLists);
                    Intent intent = new Intent(OrderDetailsActivity.this, EvaluateActivity.class);
                    intent.putExtra("orderInfo", request);
                    startActivity(intent);
                }
            } else if ("5".equals(orderStatus)
                    && v == secondButton) { //待评价-申请退货
                // Return goods posts status code "11" and its reply arrives as 65589, which
                // refreshes the order.
                CustomDialog.Builder builder = new CustomDialog.Builder(OrderDetailsActivity.this);
                builder.setMessage(R.string.request_return_goods);
                builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoadingDialog.show(OrderDetailsActivity.this);
                        if (order != null && order.getOrderCode() != null) {
                            HttpRequest.postSigned(ApiUrls.orderChangeStatusUrl,
                                    new ChangeOrderStateRequest(order.getOrderCode(), "11"),
                                    new HttpCallback(OrderDetailsActivity.this, handler,
                                            OrderOperateResponse.class, 65589));
                        }
                    }
                });
                builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Dialog dialog = builder.create();
                dialog.show();
            }  else if ("6".equals(orderStatus)
                    && v == firstButton) { //已失效-申请退货
                // Same return-goods request and reply code as the branch above, offered here on
                // the first button under status "6".
                CustomDialog.Builder builder = new CustomDialog.Builder(OrderDetailsActivity.this);
                builder.setMessage(R.string.request_return_goods);
                builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoadingDialog.show(OrderDetailsActivity.this);
                        if (order != null && order.getOrderCode() != null) {
                            HttpRequest.postSigned(ApiUrls.orderChangeStatusUrl,
                                    new ChangeOrderStateRequest(order.getOrderCode(), "11"),
                                    new HttpCallback(OrderDetailsActivity.this, handler,
                                            OrderOperateResponse.class, 65589));
                        }
                    }
                });
                builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Dialog dialog = builder.create();
                dialog.show();
            } else if ("6".equals(orderStatus)
                    && v == secondButton) { //已失效-再次购买
                // Buy-again uses its own endpoint with just the order code; reply 65581 opens the
                // shopping cart.
                CustomDialog.Builder builder = new CustomDialog.Builder(OrderDetailsActivity.this);
                builder.setMessage(R.string.again_to_buy);
                builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoadingDialog.show(OrderDetailsActivity.this);
                        if (order != null && order.getOrderCode() != null) {
                            HttpRequest.postSigned(ApiUrls.orderBuyAgainUrl,
                                    new AgainBuyRequest(order.getOrderCode()),
                                    new HttpCallback(OrderDetailsActivity.this, handler,
                                            OrderOperateResponse.class, 65581));
                        }
                    }
                });
                builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Dialog dialog = builder.create();
                dialog.show();
            } else if ("7".equals(orderStatus)
                    && v == secondButton) { //取消交易-删除订单
                // Delete posts the order code with flag "1" to the delete endpoint; reply 65582
                // closes the screen.
                CustomDialog.Builder builder = new CustomDialog.Builder(OrderDetailsActivity.this);
                builder.setMessage(R.string.delete_order);
                builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoadingDialog.show(OrderDetailsActivity.this);
                        if (order != null && order.getOrderCode() != null) {
                            HttpRequest.postSigned(ApiUrls.orderDeleteUrl,
                                    new DeleteOrderRequest(order.getOrderCode(), "1"),
                                    new HttpCallback(OrderDetailsActivity.this, handler,
                                            OrderOperateResponse.class, 65582));
                        }
                    }
                });
                builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Dialog dialog = builder.create();
                dialog.show();
            } else if ("21".equals(orderStatus)
                    && v == secondButton) { //货到付款-线下付款
                // Offline payment passes only the order code and creation time; the amount is not
                // sent with the intent.
                Intent intent = new Intent(OrderDetailsActivity.this, OffLinePayActivity.class);
                intent.putExtra("orderCode", order.getOrderCode());
                intent.putExtra("orderTime", order.getCreateTime());
                startActivity(intent);
            } else if ("21".equals(orderStatus)
                    && v == firstButton) { //货到付款状态订单取消
                // Cancelling under status "21" sends the same "7" status change and reply code
                // 65579 as the status "1" cancel.
                CustomDialog.Builder builder = new CustomDialog.Builder(OrderDetailsActivity.this);
                builder.setMessage(R.string.cancel_order);
                builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoadingDialog.show(OrderDetailsActivity.this);
                        if (order != null && order.getOrderCode() != null) {
                            HttpRequest.postSigned(ApiUrls.orderChangeStatusUrl,
                                    new ChangeOrderStateRequest(order.getOrderCode(), "7"),
                                    new HttpCallback(OrderDetailsActivity.this, handler,
                                            OrderOperateResponse.class, 65579));
                        }
                    }
                });
                builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Dialog dialog = builder.create();
                dialog.show();
            } else if ("11".equals(orderStatus)
                    && v == secondButton) {
                // Statuses "11", "40", "41" and "51" all offer customer service on the second
                // button.
                callCustomerService();
            } else if ("40".equals(orderStatus)
                    && v == secondButton) {
                callCustomerService();
            } else if ("41".equals(orderStatus)
                    && v == secondButton) {
                callCustomerService();
            } else if ("51".equals(orderStatus)
                    && v == secondButton) { //联系客服
                callCustomerService();
            }
        }
    };

    /**
     * Used on every resume; it shows the loading dialog that the 65558 reply dismisses.
     */
    private void loadOrderDetails() {
        LoadingDialog.show(OrderDetailsActivity.this);
        HttpRequest.postSigned(ApiUrls.orderUrl,
                new OrderDetailsRequest(orderKey),
                new HttpCallback(OrderDetailsActivity.this, handler,
                        OrderDetailsResponse.class, 65558));
    }

    /**
     * Sends the same details request without opening a dialog, because after an operation the
     * operation's dialog is still showing and the 65558 reply closes it.
     */
    private void refreshOrderDetails() {
        HttpRequest.postSigned(ApiUrls.orderUrl,
                new OrderDetailsRequest(orderKey),
                new HttpCallback(OrderDetailsActivity.this, handler,
                        OrderDetailsResponse.class, 65558));
    }

    @Override
    public void initListeners() {
        backTitleText.setText(R.string.mylehu_order_details);
        // Must run before onResume triggers loadOrderDetails, since that request sends this key.
        orderKey = getIntent().getStringExtra("order_details_key");
        // The adapter gets this empty list now and sees rows once bindOrderData fills it.
        orderDetails = new ArrayList<OrderDetailsResponse.OrderDetails>();
        adapter = new OrderDetailsAdapter(this, orderDetails);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off and the layout manager auto-measures, so the list sizes to its
        // content instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fills every view from the order field, so it must only run after a successful 65558 reply
     * has set that field.
     */
    private void bindOrderData() {
        String orderStatus = order.getStatus();
        if (!StringUtils.isEmpty(orderStatus)) {
            statusText.setText(OrderStatusUtils.getInstance().getStatusText(orderStatus));
        }
        // The tracking row is shown only when both the carrier code and the tracking number are
        // non-empty, which is the same test the status "4" button uses.
        if (!StringUtils.isEmpty(order.getCompanyNo()) && !StringUtils.isEmpty(order.getLogisticsNumber())) {
            logisticsLayout.setVisibility(View.VISIBLE);
            logisticsText.setText(getString(R.string.order_details_express_num, order.getLogisticsNumber()));
        } else {
            logisticsLayout.setVisibility(View.GONE);
        }
        OrderDetailsResponse.Address address = order.getAddress();
        if (address != null) {
            nameText.setText(address.getName());
            phoneText.setText(address.getPhone());
            // Joins the non-empty address parts with a space after each; with province "A", city
            // "B", no area or town and street "C" the text is "A B C". If only the street part is
            // empty, a trailing space is left.
            StringBuffer stringBuffer = new StringBuffer();
            if (!StringUtils.isEmpty(address.getProvince())) {
                stringBuffer.append(address.getProvince() + " ");
            }
            if (!StringUtils.isEmpty(address.getCity())) {
                stringBuffer.append(address.getCity() + " ");
            }
            if (!StringUtils.isEmpty(address.getArea())) {
                stringBuffer.append(address.getArea() + " ");
            }
            if (!StringUtils.isEmpty(address.getTown())) {
                stringBuffer.append(address.getTown() + " ");
            }
            if (!StringUtils.isEmpty(address.getAddress())) {
                stringBuffer.append(address.getAddress());
            }
            addressText.setText(stringBuffer.toString());
        }
        storeNameText.setText(getString(R.string.shopping_cart, order.getStoreName()));
        totalGoodsPriceText.setText(getString(R.string.shopping_cart_price, StringUtils.trimTrailingZeros(order.getTotalGoodsPrice())));
        // Shows "--" when the trimmed deduction is empty or exactly "0"; any other value goes into
        // the reduce format.
        if (StringUtils.isEmpty(StringUtils.trimTrailingZeros(order.getDeductionAmount())) ||
                "0".equals(StringUtils.trimTrailingZeros(order.getDeductionAmount()))) {
            discountText.setText("--");
        } else {
            discountText.setText(getString(R.string.order_details_to_reduce, StringUtils.trimTrailingZeros(order.getDeductionAmount())));
        }
        // Freight only tests for "0", so an empty trimmed fare still goes into the increase
        // format.
        if ("0".equals(StringUtils.trimTrailingZeros(order.getLogisticsFare()))) {
            freightText.setText("--");
        } else {
            freightText.setText(getString(R.string.order_details_to_increase, StringUtils.trimTrailingZeros(order.getLogisticsFare())));
        }
        // The order total uses the trimmed price while the actual-pay line below uses the raw
        // string from the server.
        orderTotalPriceText.setText(getString(R.string.shopping_cart_price, StringUtils.trimTrailingZeros(order.getTotalPrice())));
        actualPayText.setText(getString(R.string.shopping_cart_price, order.getTotalPrice()));
        //发票和留言部分逻辑
        if (!StringUtils.isEmpty(order.getInvoiceTitle()) && !StringUtils.isEmpty(order.getBuyMessage())) {
            // The four branches cover each combination of title and message; the outer block is
            // visible when at least one of them is present, and each inner row only when its own
            // value is.
            invoiceLayout.setVisibility(View.VISIBLE);
            invoiceTitleLayout.setVisibility(View.VISIBLE);
            buyMessageLayout.setVisibility(View.VISIBLE);
            invoiceTitleText.setText(order.getInvoiceTitle());
            buyMessageText.setText(order.getBuyMessage());
        } else if (!StringUtils.isEmpty(order.getInvoiceTitle()) && StringUtils.isEmpty(order.getBuyMessage())) {
            invoiceLayout.setVisibility(View.VISIBLE);
            invoiceTitleLayout.setVisibility(View.VISIBLE);
            buyMessageLayout.setVisibility(View.GONE);
            invoiceTitleText.setText(order.getInvoiceTitle());
        } else if (StringUtils.isEmpty(order.getInvoiceTitle()) && !StringUtils.isEmpty(order.getBuyMessage())) {
            invoiceLayout.setVisibility(View.VISIBLE);
            invoiceTitleLayout.setVisibility(View.GONE);
            buyMessageLayout.setVisibility(View.VISIBLE);
            buyMessageText.setText(order.getBuyMessage());
        } else if (StringUtils.isEmpty(order.getInvoiceTitle()) && StringUtils.isEmpty(order.getBuyMessage())) {
            invoiceLayout.setVisibility(View.GONE);
            invoiceTitleLayout.setVisibility(View.GONE);
            buyMessageLayout.setVisibility(View.GONE);
        }
        orderNumText.setText(order.getOrderCode());
        // The store-address view is filled with the store name, the same value used in the store
        // line above.
        storeAddressText.setText(order.getStoreName());
        Calendar calendar = Calendar.getInstance();
        // The creation time is parsed as epoch milliseconds, so it must be a numeric string.
        calendar.setTimeInMillis(Long.parseLong(order.getCreateTime()));
        orderTimeText.setText(dateFormat.format(calendar.getTime()));

        //根据状态设置两个操作按钮
        OrderStatusUtils.getInstance().setButtonsByStatus(order.getStatus(), firstButton, secondButton);
        // Both tags carry the status string that buttonClickListener compares against on each
        // click.
        firstButton.setTag(order.getStatus());
        secondButton.setTag(order.getStatus());
        //如果此订单是被拆分的订单，那么就隐藏操作部分
        if (("1".equals(order.getStatus()) || "21".equals(order.getStatus()))
                && !StringUtils.isEmpty(order.getParentId())) {
            // This hiding runs after setButtonsByStatus so it overrides whatever visibility that
            // call set.
            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
        }
        // When the reply has no line items the earlier rows are kept rather than cleared.
        if (order.getOrderDetails() != null && order.getOrderDetails().size() > 0) {
            orderDetails.clear();
            orderDetails.addAll(order.getOrderDetails());
            adapter.notifyDataSetChanged();
        }
        // Focus is requested last, after the list has been refreshed.
        statusText.setFocusable(true);
        statusText.setFocusableInTouchMode(true);
        statusText.requestFocus();
        statusText.requestFocusFromTouch();
    }

    @Override
    public void onClick(View v) {
        // The logistics row is only visible when bindOrderData found both a carrier code and a
        // tracking number, so that click comes after an order has been loaded.
        switch (v.getId()) {
            case R.id.mylehu_order_details_logistics:
                Intent intent = new Intent(OrderDetailsActivity.this, LogisticsInformationActivity.class);
                // The carrier code is lowercased when present and sent as an empty string when
                // null; the number is passed as it stands.
                intent.putExtra("company", (order.getCompanyNo() != null) ? order.getCompanyNo().toLowerCase() : "");
                intent.putExtra("number", order.getLogisticsNumber());
                startActivity(intent);
                break;
            case R.id.mylehu_order_details_copy_order_num: //复制订单号
                ClipboardManager cm = InputUtils.getClipboardManager(this);
                // Copies the displayed order number trimmed of surrounding spaces, under the clip
                // label "orderNum".
                ClipData mClipData = ClipData.newPlainText("orderNum", orderNumText.getText().toString().trim());
                cm.setPrimaryClip(mClipData);
                ToastUtils.showShort(OrderDetailsActivity.this, "已复制成功");
                break;
        }
    }

    /**
     * Either dials the cached number at once or first fetches it; the 65604 reply caches the
     * number and calls back in here, which then reaches callHotLine. A successful reply with an
     * empty number ends with no call.
     */
    private void callCustomerService() {
        if (!StringUtils.isEmpty(hotLine)) {
            callHotLine();
        } else {
            LoadingDialog.show(OrderDetailsActivity.this);
            HttpRequest.postEmpty(ApiUrls.hotLineUrl,
                    new HttpCallback(OrderDetailsActivity.this, handler, CustomerServiceResponse.class, 65604));
        }
    }

    /**
     * EasyPermissions calls this method again once request 102 is granted, so the user's first
     * grant still places the call without another tap.
     */
    @AfterPermissionGranted(102)
    public void callHotLine() {
        // Dials only when CALL_PHONE is already held; otherwise it asks with the rationale string
        // and request code 102 and waits for the result.
        if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.CALL_PHONE})) {
            PhoneUtils.call(this, hotLine);
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.ask_phoneinfo_permission), 102,
                    new String[]{Manifest.permission.CALL_PHONE});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 10 that return RESULT_OK are passed on to
        // PayResultHandler; others are ignored here.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            PayResultHandler.handlePayResult(data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order is reloaded on every resume, so returning from payment, evaluation or tracking
        // shows current data; with no valid user id nothing is requested and the views keep their
        // last content.
        String userId = AppApplication.loadUserId();
        boolean isLogin = AppApplication.isValidId(userId);
        if (isLogin) {
            loadOrderDetails();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 102:
                // The call is placed by callHotLine, which EasyPermissions reruns through
                // @AfterPermissionGranted(102).
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Nothing is shown when the denial can still be asked again; only a permanent denial opens
        // the settings dialog, tagged with the same request code 102.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.request_permissions)
                    .setRationale(R.string.ask_phoneinfo_permission_denied)
                    .setPositiveButton(R.string.label_ok)
                    .setNegativeButton(R.string.label_cancel)
                    .setRequestCode(102)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns methods annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
