/*
 * Checkout screen for a cart or a single "buy now" item. On each resume, until an order code
 * exists, it asks the server for a settlement calculation; the result comes back on the handler
 * with what 65557. handleSettlementResponse then stores the data, rebuilds the adapter's store and
 * product rows, rebuilds createOrderRequest (keeping per-store buyer messages), and refreshes the
 * address, freight, discount and total views. Submitting needs an address: getOrderRequest stamps
 * the address id and invoice title into createOrderRequest, which is posted, and the reply arrives
 * with what 65575. Address picks come back through onActivityResult into pendingAddress, which the
 * following onResume uses for a new calculation.
 */
package cn.prilarix.b2b.ui.pay.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.common.utils.DecimalUtils;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.PayResultHandler;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.mylehu.myaddress.AddressListResponse;
import cn.prilarix.b2b.struct.shopcart.createorder.CreateOrderRequest;
import cn.prilarix.b2b.struct.shopcart.createorder.CreateOrderResponse;
import cn.prilarix.b2b.struct.shopcart.settlement.CustomProductInfo;
import cn.prilarix.b2b.struct.shopcart.settlement.CustomStoreInfo;
import cn.prilarix.b2b.struct.shopcart.settlement.SettlementInfoRequest;
import cn.prilarix.b2b.struct.shopcart.settlement.SettlementInfoResponse;
import cn.prilarix.b2b.ui.address.ui.ManageAddressActivity;
import cn.prilarix.b2b.ui.commoditylist.ui.SearchListActivity;
import cn.prilarix.b2b.ui.order.ui.OrderListActivity;
import cn.prilarix.b2b.ui.pay.adapter.StoreAdapter;

import java.util.ArrayList;

/**
 * 提交订单界面
 *
 */
public class PayActivity extends BaseActivity {

    /**
     * 适配器
     */
    private StoreAdapter goodsAdapter;
    /**
     * Display rows built from the settlement stores by buildCustomStores; null when the last
     * response had no stores.
     */
    private ArrayList<CustomStoreInfo> customStores;

    /**
     * Payload of the last settlement that reached handleSettlementResponse; null until then, and
     * several methods return early while it is null.
     */
    SettlementInfoResponse.SettlementAllDatas settlementData;
    /**
     * Address from the latest settlement; it gates submission in onClick, and its id overrides the
     * request's addressId in getOrderRequest.
     */
    private AddressListResponse.AddressItem selectedAddress;
    /**
     * Address picked in the address screen, held until onResume passes its id to
     * loadSettlementInfo and clears it, so each pick is used once.
     */
    private AddressListResponse.AddressItem pendingAddress;

    private TextView startButton;
    private EditText invoiceTitleInput;
    private LinearLayout invoiceLayout;
    private RelativeLayout invoiceNeedLayout;
    private LinearLayout invoiceGoneLayout; //选中时可见
    private ImageView invoiceIcon;

    //运费
    private TextView carriageText;
    private TextView carriagePrice;
    //满额活动
    private TextView carriageActivityText;
    private TextView carriageActivityLink;
    //优惠活动
    private RecyclerView activityRecycler;
    //收货地址
    private LinearLayout recipientItem;
    private TextView recipientHint;
    private TextView recipientText;
    private TextView phoneText;
    private TextView locationText;
    //总金额
    private TextView totalPriceText;
    //优惠金额
    private TextView specialOfferMoney;

    /**
     * Read from the "pay_source" extra on every loadSettlementInfo call, default 1; the value 2
     * selects the single-item buy-now calculation.
     */
    private int paySource;
    /**
     * 全部提交订单用的参数
     */
    private CreateOrderRequest createOrderRequest;
    /**
     * Payable amount last computed by updateTotalPriceText; passed to PaySelector when a non-zero
     * order is created.
     */
    private double totalPrice;
    /**
     * Set when order creation succeeds; once it is non-empty, onResume stops recalculating the
     * settlement.
     */
    private String orderCode;

    /**
     * Receives HttpCallback results: what tells which request replied (65557 settlement, 65575
     * order creation), arg1 carries the result code, and obj is the parsed response or a message
     * string depending on the branch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Settlement reply; the loading dialog opened by loadSettlementInfo is closed whatever
            // the outcome.
            if (msg.what == 65557) {
                //结算结果
                LoadingDialog.dismiss();
                if (msg.arg1 == 1) {//计算成功
                    SettlementInfoResponse httpResponse = (SettlementInfoResponse) msg.obj;
                    handleSettlementResponse(httpResponse);
                } else if (msg.arg1 == 500004 && selectedAddress == null) {
                    recipientHint.setVisibility(View.VISIBLE);
                    ToastUtils.show(PayActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
                } else if (msg.arg1 == 200008 || msg.arg1 == 1700001) {
                    SettlementInfoResponse response = (SettlementInfoResponse) msg.obj;
                    if (response == null) {
                        finish();
                        return;
                    }
                    ToastUtils.showShort(PayActivity.this, response.msg);
                    if (response.response == null) {
                        finish();
                        return;
                    }
                    handleSettlementResponse(response);
                } else if (msg.arg1 == 200005
                        || msg.arg1 == 200006
                        || msg.arg1 == 200007
                        || msg.arg1 == 300017) {
                    //提示后退出
                    ToastUtils.show(PayActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
                    finish();
                } else {
                    // Any other code only shows the message and keeps the screen open.
                    ToastUtils.show(PayActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
                }
            } else if (msg.what == 65575) {
                //订单提交结果
                LoadingDialog.dismiss();
                if (msg.arg1 == 1) {//订单提交成功
                    CreateOrderResponse response = (CreateOrderResponse) msg.obj;
                    // A success without payload does nothing further; the loading dialog is
                    // already closed.
                    if (response == null || response.response == null) {
                        return;
                    }
                    orderCode = response.response.orderCode;
                    // When isZero is 1, no payment step is needed, so the result screen opens
                    // straight away with amount 0 and this screen closes.
                    if (response.response.isZero == 1) {
                        //0元订单直接进入支付结果页
                        Intent intent = new Intent(PayActivity.this, PayResultActivity.class);
                        intent.putExtra("totalPrice", 0);
                        intent.putExtra("orderCode", orderCode);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("TYPE", 1);
                        bundle.putString("orderCode", orderCode);
                        bundle.putString("orderTime", response.response.createTime);
                        bundle.putDouble("totalPrice", totalPrice);
                        // Otherwise the bundle with TYPE 1, the order code, its creation time and
                        // the totalPrice from updateTotalPriceText goes to PaySelector, and its
                        // handler is published on AppApplication.mainHandler.
                        AppApplication.mainHandler = new PaySelector(PayActivity.this, bundle).handler;
                    }
                } else if (msg.arg1 == 200005
                        || msg.arg1 == 200006
                        || msg.arg1 == 200007
                        || msg.arg1 == 300017
                        || msg.arg1 == 200008
                        || msg.arg1 == 1700001) {
                    //提示后退出
                    ToastUtils.show(PayActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
                    finish();
                } else {
                    ToastUtils.show(PayActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 初始化要提交的订单
     *
     * @param calculateData 商品列表
     */
    private void fillOrderRequest(SettlementInfoResponse.SettlementAllDatas calculateData) {
        // With no stores the method returns before touching createOrderRequest, so any earlier
        // request stays as it was.
        if (calculateData == null || calculateData.stores == null || calculateData.stores.size() <= 0) {
            return;
        }

        // The previous request is kept aside only so that buyer messages can be carried into the
        // rebuilt one.
        CreateOrderRequest tempOrderRequest = null;
        if (createOrderRequest != null) {
            tempOrderRequest = createOrderRequest;
            createOrderRequest = null;
        }
        ArrayList<SettlementInfoResponse.Stores> storesList = calculateData.stores;

        createOrderRequest = new CreateOrderRequest();
        createOrderRequest.totalGoodsPrice = calculateData.totalGoodsPrice;
        createOrderRequest.totalPromotionPrice = calculateData.promotionPrice;
        String userId = AppApplication.loadUserId();
        // The user id is set only when loadUserId does not return "0"; otherwise the field is left
        // unset.
        if (!userId.equals("0")) {
            createOrderRequest.userId = userId;
        }

        //设置地址ID
        if (calculateData.address != null) {
            // Provisional id from the settlement; getOrderRequest replaces it with
            // selectedAddress's id when one is set.
            createOrderRequest.addressId = calculateData.address.addressId;
        }
        createOrderRequest.source = 1;

        // Invoice fields start empty; getOrderRequest fills the title from the input at submit
        // time.
        createOrderRequest.invoiceTitle = "";
        createOrderRequest.invoiceContent = "";



        //初始化店铺
        int storeSize = storesList.size();
        createOrderRequest.stores = new ArrayList<>(storeSize);
        for (int i = 0; i < storeSize; i++) {
            SettlementInfoResponse.Stores agentStore = storesList.get(i);
            CreateOrderRequest.Stores store = new CreateOrderRequest.Stores();

            store.storeId = agentStore.storeId;
            store.goodsAmount = agentStore.goodsAmount;
            store.reduceAmount = agentStore.reduceAmount;
            //同一店铺保留之前的留言
            if (tempOrderRequest != null && tempOrderRequest.stores != null
                    && tempOrderRequest.stores.size() > i
                    && tempOrderRequest.stores.get(i).storeId.equals(store.storeId)) {
                store.buyMessage = tempOrderRequest.stores.get(i).buyMessage;
            } else {
                store.buyMessage = "";
            }

            //初始化productGroup
            int groupSize = agentStore.goodsGroup.size();
            store.goodsGroup = new ArrayList<>(groupSize);

            for (int j = 0; j < groupSize; j++) {
                //每个productGroup
                SettlementInfoResponse.GoodsGroup agentProductGroup = agentStore.goodsGroup.get(j);
                CreateOrderRequest.GoodsGroup productGroup = new CreateOrderRequest.GoodsGroup();

                //初始化goodsList
                int goodsSize = agentProductGroup.goodsList.size();
                productGroup.goodsList = new ArrayList<>(goodsSize);
                for (int k = 0; k < goodsSize; k++) {
                    SettlementInfoResponse.Goods agentGoods = agentProductGroup.goodsList.get(k);
                    CreateOrderRequest.GoodsList goods = new CreateOrderRequest.GoodsList();
                    goods.goodsId = agentGoods.goodsId;
                    goods.goodsItemId = agentGoods.goodsItemId;
                    goods.reducePrice = agentGoods.reducePirce;
                    goods.quantity = agentGoods.quantity;

                    productGroup.goodsList.add(goods);
                }
                store.goodsGroup.add(productGroup);
            }
            createOrderRequest.stores.add(store);
        }
    }

    /**
     * 把返回的结算结果分解一下，提供订单提交需要的数据
     *
     * @param httpResponse 结算结果
     */
    private void handleSettlementResponse(SettlementInfoResponse httpResponse) {
        // A missing response or payload leaves all state and views as they were.
        if (httpResponse == null || httpResponse.response == null) {
            return;
        }
        //接受整个数据
        settlementData = httpResponse.response;
        // The selection always follows the server's address, so a response without an address
        // clears it and blocks submission until one is picked.
        selectedAddress = settlementData.address;
        customStores = buildCustomStores(httpResponse.response.stores);

        // Adapter rows, then the order request, then the views: updateSummaryViews reads
        // settlementData, which must already be set above.
        goodsAdapter.setStores(customStores);

        //购物车提交用的实体类
        fillOrderRequest(settlementData);
        //更新界面信息
        updateSummaryViews();
    }

    /**
     * Turns each settlement store into a display row carrying id, name and flattened product list;
     * returns null rather than an empty list for null or empty input.
     */
    private ArrayList<CustomStoreInfo> buildCustomStores(ArrayList<SettlementInfoResponse.Stores> stores) {
        ArrayList<CustomStoreInfo> customStores = null;

        if (stores == null || stores.size() <= 0) {
            return customStores;
        }

        customStores = new ArrayList<>();
        int size = stores.size();
        for (int i = 0; i < size; i++) {
            CustomStoreInfo customStoreInfo = new CustomStoreInfo();

            SettlementInfoResponse.Stores store = stores.get(i);

            customStoreInfo.storeId = store.storeId;
            customStoreInfo.storeName = store.storeName;
            customStoreInfo.customProductList = buildCustomProducts(store);

            customStores.add(customStoreInfo);
        }
        return customStores;
    }

    /**
     * Flattens all goods groups of one store into a single list, skipping groups whose goodsList
     * is null; returns null when the store has no groups.
     */
    private ArrayList<CustomProductInfo> buildCustomProducts(SettlementInfoResponse.Stores stores) {
        ArrayList<CustomProductInfo> productList = null;

        if (stores == null || stores.goodsGroup == null || stores.goodsGroup.size() <= 0) {
            return productList;
        }

        productList = new ArrayList<>();
        int groupSize = stores.goodsGroup.size();

        for (int j = 0; j < groupSize; j++) {
            SettlementInfoResponse.GoodsGroup innerGoodsGroup = stores.goodsGroup.get(j);
            ArrayList<SettlementInfoResponse.Goods> goodsGroup = innerGoodsGroup.goodsList;
            if (goodsGroup != null) {
                appendGoods(productList, goodsGroup, stores.storeId);
            }
        }

        return productList;
    }

    /**
     * Appends one display item per goods entry, tagged type 1 with the owning storeId; adds
     * nothing if either list is null.
     */
    private void appendGoods(ArrayList<CustomProductInfo> productList, ArrayList<SettlementInfoResponse.Goods> goodsList, String storeId) {
        if (productList == null || goodsList == null) {
            return;
        }

        int size = goodsList.size();
        for (int x = 0; x < size; x++) {
            SettlementInfoResponse.Goods goodsItem = goodsList.get(x);
            //创建一个对象
            CustomProductInfo customProductInfo = new CustomProductInfo();

            customProductInfo.type = 1;
            customProductInfo.storeId = storeId;

            //每个获得一个新对象
            customProductInfo.goods = new CustomProductInfo.Goods();

            //将拿到的对象原封不动的赋值
            customProductInfo.goods.goodsId = goodsItem.goodsId;
            customProductInfo.goods.goodsItemId = goodsItem.goodsItemId;
            customProductInfo.goods.goodsItemImg = goodsItem.goodsItemImg;
            customProductInfo.goods.goodsItemName = goodsItem.goodsItemName;
            customProductInfo.goods.normsValue = goodsItem.normsValue;
            customProductInfo.goods.goodsPrice = goodsItem.goodsPrice;
            customProductInfo.goods.promotionPrice = goodsItem.promotionPrice;
            customProductInfo.goods.reduceValue = goodsItem.reducePirce;
            customProductInfo.goods.acturePrice = goodsItem.acturePrice;
            customProductInfo.goods.quantity = goodsItem.quantity;

            productList.add(customProductInfo);
        }
    }

    /**
     * Builds and posts a settlement request; when isValidId rejects the user id, nothing is sent
     * and no loading dialog is shown.
     */
    private void loadSettlementInfo(String addressId) {
        SettlementInfoRequest request = new SettlementInfoRequest();
        String userId = AppApplication.loadUserId();
        if (AppApplication.isValidId(userId)) {
            request.userId = userId;

            Intent intent = getIntent();
            // Re-read from the launching intent on each call, default 1.
            paySource = intent.getIntExtra("pay_source", 1);

            // A null id leaves request.addressId unset.
            if (addressId != null) {
                //收货地址Id
                request.addressId = addressId;
            }

            LoadingDialog.show(this);
            //按单个商品结算
            if (paySource == 2) {
                request.storeId = intent.getStringExtra("storeId");
                request.goodsId = intent.getStringExtra("goodsId");
                request.goodsItemId = intent.getStringExtra("goodsItemId");
                request.quantity = String.valueOf(intent.getLongExtra("quantity", 1));
                HttpRequest.postSigned(ApiUrls.calBuyNowUrl, request, new HttpCallback(this, handler, SettlementInfoResponse.class, 65557));
            } else {
                HttpRequest.postSigned(ApiUrls.calDoCalNewUrl, request, new HttpCallback(this, handler, SettlementInfoResponse.class, 65557));
            }
        }
    }

    /**
     * Null values become empty text, so values from an earlier address are cleared instead of left
     * on screen.
     */
    private void showRecipient(String name, String phone, String location) {
        if (name == null) {
            recipientText.setText("");
        } else {
            recipientText.setText(name);
        }
        if (phone == null) {
            phoneText.setText("");
        } else {
            phoneText.setText(phone);
        }
        if (location == null) {
            locationText.setText("");
        } else {
            locationText.setText(location);
        }
    }

    /**
     * 缺少地址的时候添加对话框
     */
    private void showAddressMissingDialog() {
        // Does nothing until a settlement has loaded.
        if (settlementData == null) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.pay_lack_address_info);
        //点击完善信息,跳转到地址界面
        builder.setPositiveButton(R.string.complete_ID, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(PayActivity.this, ManageAddressActivity.class);
                intent.putExtra("AddressManageType", 1);
                startActivityForResult(intent, 200);
            }
        });
        //点击放弃支付，关闭
        builder.setNegativeButton(R.string.cancel_pay, new android.content.DialogInterface.OnClickListener() {
            // Only closes the dialog; the checkout screen stays open.
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 获取要提交的订单
     *
     * @return 订单请求，未初始化时为null
     */
    public CreateOrderRequest getOrderRequest() {
        //订单未初始化，直接返回null
        if (createOrderRequest == null) {
            return null;
        }
        // The selected address overrides the id copied from the settlement, and the invoice title
        // is read from the input at submit time while the content stays empty.
        if (selectedAddress != null) {
            createOrderRequest.addressId = selectedAddress.addressId;
        }
        createOrderRequest.invoiceTitle = invoiceTitleInput.getText().toString();
        createOrderRequest.invoiceContent = "";
        createOrderRequest.stores.size();
        // The same instance is returned on every call and is changed in place.
        return createOrderRequest;
    }

    /**
     * Writes a store's buyer message into createOrderRequest; positions beyond the settlement
     * store count are ignored, so with 2 stores only positions 0 and 1 are accepted.
     */
    private StoreAdapter.OnLeaveWordChangedListener leaveWordListener = new StoreAdapter.OnLeaveWordChangedListener() {
        @Override
        public void onLeaveWordChanged(int position, String leaveWord) {
            if (settlementData != null && settlementData.stores.size() >= position + 1) {
                createOrderRequest.stores.get(position).buyMessage = leaveWord;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initViews() {
        //收货地址
        recipientItem = findViewById(R.id.pay_recipient_item);
        recipientText = findViewById(R.id.pay_recipient);
        recipientHint = findViewById(R.id.pay_recipient_hint);
        phoneText = findViewById(R.id.pay_phone);
        locationText = findViewById(R.id.pay_location);

        specialOfferMoney = findViewById(R.id.pay_special_offer_money);
        carriageActivityText = findViewById(R.id.pay_carriage_activity_txt);
        carriageActivityLink = findViewById(R.id.pay_carriage_activity_in);
        carriagePrice = findViewById(R.id.pay_carriage_price);
        //发票
        invoiceLayout = findViewById(R.id.pay_invoice_layout);
        invoiceNeedLayout = findViewById(R.id.pay_invoice_need_layout);
        invoiceIcon = findViewById(R.id.pay_invoice_icon);
        invoiceGoneLayout = findViewById(R.id.pay_invoice_gone_layout);
        //底部信息
        totalPriceText = findViewById(R.id.pay_total_price);
        carriageText = findViewById(R.id.pay_carriage);
        startButton = findViewById(R.id.pay_start);

        activityRecycler = findViewById(R.id.pay_activity_recycler);

        invoiceTitleInput = findViewById(R.id.pay_invoice_title);
    }

    @Override
    public void initData() {
        // The activity itself handles these clicks in onClick.
        recipientItem.setOnClickListener(this);
        carriageActivityLink.setOnClickListener(this);
        invoiceNeedLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);

        //发票抬头达到50字时提示
        invoiceTitleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable oldTextString) {
                // The toast fires only when the length is exactly 50, for example on typing the
                // 50th character, not on later changes above that.
                if (oldTextString.length() == 50) {
                    ToastUtils.showShort(PayActivity.this,
                            PayActivity.this.getResources().getString(R.string.input_max_50));
                }
            }
        });
    }

    @Override
    public void initListeners() {
        titleText.setText(R.string.pay_title);
        // Created without data; rows arrive through setStores in handleSettlementResponse.
        goodsAdapter = new StoreAdapter(this, null);
        //留言函数
        goodsAdapter.setLeaveWordListener(leaveWordListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(false);
        layoutManager.setAutoMeasureEnabled(true);
        activityRecycler.setLayoutManager(layoutManager);
        activityRecycler.setHasFixedSize(true);
        activityRecycler.setNestedScrollingEnabled(false);
        //适配器
        activityRecycler.setAdapter(goodsAdapter);
        //让收货地址栏获取焦点
        recipientItem.setFocusableInTouchMode(true);
        recipientItem.requestFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick is accepted only with result code 101 and data; it is stored as pending, and the
        // onResume that follows the return reloads the settlement with it.
        if (requestCode == 200) {//请求选择地址
            if (resultCode == 101 && data != null) {
                pendingAddress = data.getParcelableExtra("addressItem");
            }
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            //处理支付返回结果
            PayResultHandler.handlePayResult(data);
        } else if (requestCode == 10002) {
            //跳转订单列表
            Intent intent = new Intent(this, OrderListActivity.class);
            intent.putExtra("PageSelected", 0);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Leaving needs confirmation: the positive button keeps the screen open, and only the negative
     * button calls the default back handling.
     */
    @Override
    public void onBackPressed() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.close_pay_activity);
        builder.setPositiveButton(R.string.close_pay_no, new DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.close_pay_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PayActivity.super.onBackPressed();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_recipient_item://收件人清单
                Intent intent = new Intent(this, ManageAddressActivity.class);
                intent.putExtra("AddressManageType", 1);
                startActivityForResult(intent, 200);
                break;
            case R.id.pay_carriage_activity_in://包邮的商品
                Intent searchIntent = new Intent(this, SearchListActivity.class);
                // Opens the search list with an empty keyword, id "0" and ForwardType 1.
                searchIntent.putExtra("keyword", "");
                searchIntent.putExtra("id", "0");
                searchIntent.putExtra("ForwardType", 1);
                startActivity(searchIntent);
                break;
            case R.id.pay_invoice_need_layout:
                // Toggles the invoice section and its arrow icon; hiding it does not clear the
                // input, so getOrderRequest still sends any title typed before.
                if (invoiceGoneLayout.getVisibility() == View.GONE) {
                    invoiceGoneLayout.setVisibility(View.VISIBLE);
                    invoiceGoneLayout.requestFocus();
                    invoiceIcon.setImageResource(R.drawable.ic_drop);
                } else {
                    invoiceGoneLayout.setVisibility(View.GONE);
                    invoiceIcon.setImageResource(R.drawable.ic_drop_up);
                }

                break;
            case R.id.pay_start://提交订单
                // Double taps are ignored; submission needs both an address and its detail text.
                if (!AppUtils.isDoubleClick()) {
                    if (selectedAddress == null || selectedAddress.address == null) {
                        //缺少地址弹出提示框，点击完善信息跳转到地址界面
                        showAddressMissingDialog();
                        return; //缺少地址，弹出提示框,不提交
                    }
                    submitOrder();
                }
                break;
        }
    }

    private void submitOrder() {
        // A null request, meaning no settlement with stores has loaded, is ignored without a
        // dialog or a message.
        CreateOrderRequest cartRequest = getOrderRequest();
        if (cartRequest != null) {
            LoadingDialog.show(this);
            HttpRequest.postSigned(ApiUrls.orderCreateUrl, cartRequest, new HttpCallback(this, handler, CreateOrderResponse.class, 65575));
        }
    }

    private void updateSummaryViews() {
        if (settlementData == null) {
            return;
        }

        //收货地址
        if (settlementData.address != null) {
            // Address parts are joined with no separator in the order province, city, area, town,
            // detail.
            String detailAddress = settlementData.address.province + settlementData.address.city + settlementData.address.area
                    + settlementData.address.town + settlementData.address.address;

            //收货人
            showRecipient(settlementData.address.name, settlementData.address.phone, detailAddress);
            recipientHint.setVisibility(View.GONE);
        } else {
            //收货人
            showRecipient(null, null, null);
            // ToastUtils.show is given 3000 as the duration.
            ToastUtils.show(this, R.string.pay_select_address, 3000);
            recipientHint.setVisibility(View.VISIBLE);
        }

        //底部信息
        invoiceLayout.setVisibility(View.VISIBLE);

        //满额包邮
        if (settlementData.logisticsFare > 0 && settlementData.lessValueFreeFreight > 0) {
            String total = getResources().getString(R.string.pay_exemption_postage_money, StringUtils.trimTrailingZeros(String.valueOf(settlementData.lessValueFreeFreight)));
            carriageActivityText.setText(total);
            carriageActivityLink.setVisibility(View.VISIBLE);
        } else {
            carriageActivityText.setText(R.string.pay_exemption_postage);
            carriageActivityLink.setVisibility(View.GONE);
        }

        //活动优惠
        specialOfferMoney.setText("-¥" + StringUtils.trimTrailingZeros(String.valueOf(settlementData.promotionPrice)));

        //运费
        carriagePrice.setText("+¥" + StringUtils.trimTrailingZeros(String.valueOf(settlementData.logisticsFare)));

        //已含运费总的
        carriageText.setText("已含运费：¥" + StringUtils.trimTrailingZeros(String.valueOf(settlementData.logisticsFare)));

        //更新总价
        updateTotalPriceText();
    }

    /**
     * Computes goods total minus promotion plus freight through DecimalUtils, rounds it to 2
     * places and clamps it at 0; for example 100 - 15.5 + 8 shows "¥92.50", and 100 - 120 + 8
     * becomes 0.
     */
    private void updateTotalPriceText() {
        if (settlementData == null) {
            return;
        }

        totalPrice = settlementData.totalGoodsPrice;
        totalPrice = DecimalUtils.subtract(totalPrice, settlementData.promotionPrice);
        totalPrice = DecimalUtils.add(totalPrice, settlementData.logisticsFare);
        totalPrice = DecimalUtils.round(totalPrice, 2);

        if (totalPrice < 0) {
            totalPrice = 0;
        }
        String formatPrice = String.format("%.2f", totalPrice);
        totalPriceText.setText("¥" + formatPrice);
    }

    /**
     * Runs on every resume, including the return from the address screen, until an order code
     * exists; a pending address is used once and then cleared.
     */
    @Override
    public void onResume() {
        //订单未提交时刷新结算信息
        if (orderCode == null || orderCode.isEmpty()) {
            if (pendingAddress != null) {
                loadSettlementInfo(pendingAddress.addressId);
                pendingAddress = null;
            } else {
                loadSettlementInfo(null);
            }
        }
        super.onResume();
    }
}
