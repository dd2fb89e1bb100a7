/*
 * Shows a list of store orders in which each row holds its own RecyclerView of goods, wrapped with
 * a header and a footer. onBindViewHolder builds a goods adapter for each row, adds the header
 * from createHeaderView (store name and status text) and the footer from createFooterView (total
 * price and two action buttons), then attaches them with a vertical layout manager. Both buttons
 * carry the order status as their tag and share one click listener, which picks an action from
 * that status and from which button was pressed. Server actions post a signed request whose result
 * goes through HttpCallback with the shared handler. The other actions open a screen or ask the
 * fragment to dial customer service.
 */
package cn.prilarix.b2b.ui.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.OrderStatusUtils;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.mylehu.evaluate.EvaluateRequest;
import cn.prilarix.b2b.struct.mylehu.order.AgainBuyRequest;
import cn.prilarix.b2b.struct.mylehu.order.ChangeOrderStateRequest;
import cn.prilarix.b2b.struct.mylehu.order.DeleteOrderRequest;
import cn.prilarix.b2b.struct.mylehu.order.OrderListResponse;
import cn.prilarix.b2b.struct.mylehu.order.OrderOperateResponse;
import cn.prilarix.b2b.ui.logistics.ui.LogisticsInformationActivity;
import cn.prilarix.b2b.ui.order.list.OrderListFragment;
import cn.prilarix.b2b.ui.order.returngood.adapter.ReturnGoodsAdapter;
import cn.prilarix.b2b.ui.orderevaluate.ui.EvaluateActivity;
import cn.prilarix.b2b.ui.pay.ui.OffLinePayActivity;
import cn.prilarix.b2b.ui.pay.ui.PaySelector;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表适配器：每项带有按订单状态设置的底部操作按钮
 */
public class ShopOrderActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Used for inflating views, loading strings, building dialogs and starting activities; the
     * click paths cast it to Activity, so it must be an Activity.
     */
    private Context context;
    /**
     * Handed to each HttpCallback so the responses to posted order actions go through this
     * handler.
     */
    private Handler handler;
    /**
     * Only used to call dialCustomerService, and each branch that calls it checks for null first.
     */
    private OrderListFragment listener;
    /**
     * Rows of the outer list: index i is both the adapter position and the order whose header,
     * goods and footer are built.
     */
    private ArrayList<OrderListResponse.ChildOrderList> orderList;
    /**
     * Holds only the inner RecyclerView; its header, footer and goods adapter are rebuilt on every
     * bind instead of being cached here.
     */
    private class ActionOrderViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public ActionOrderViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.mylehu_order_list_recycler);
        }
    }

    /**
     * orderList must be an ArrayList or null because it is cast, not copied; the adapter shares
     * the caller's list, so changes made there appear once the caller notifies the adapter.
     */
    public ShopOrderActionAdapter(Context context, Handler handler, OrderListFragment listener, List<OrderListResponse.ChildOrderList> orderList){
        this.context = context;
        this.handler = handler;
        this.listener = listener;
        this.orderList = (ArrayList<OrderListResponse.ChildOrderList>) orderList;
    }

    /**
     * Builds a new header for the order at position; when the list is empty, the text views keep
     * the layout's defaults.
     */
    private View createHeaderView(int position){
        // Inflated without a parent, so the layout params of the XML root are dropped and the
        // wrapper adapter decides how the header is laid out.
        View header = LayoutInflater.from(context).inflate(R.layout.mylehu_order_item_header, null);

        TextView shopNameText = (TextView) header.findViewById(R.id.mylehu_order_list_shop_name);
        TextView stateText = (TextView) header.findViewById(R.id.mylehu_order_list_state);

        if (orderList != null && orderList.size() > 0){
            // The store name is formatted into the shopping_cart string resource.
            shopNameText.setText(context.getString(R.string.shopping_cart, orderList.get(position).getStoreName()));
            stateText.setText(OrderStatusUtils.getInstance().getStatusText(orderList.get(position).getStatus()));

            // Status "7" is also the status the cancel actions request; such orders get gray
            // status text, while other statuses keep the colour of the freshly inflated layout.
            if ("7".equals(orderList.get(position).getStatus())){
                stateText.setTextColor(context.getResources().getColor(R.color.Textgray));
            }
        }

        return header;
    }

    /**
     * Builds the footer with the total price and two buttons, and wires both buttons to one
     * listener keyed on the order's status.
     */
    private View createFooterView(int position){
        View view = LayoutInflater.from(context).inflate(R.layout.mylehu_order_item_footer, null);

        TextView priceText = (TextView) view.findViewById(R.id.mylehu_order_list_price_text);
        // Final so the listener below can compare the clicked view with each button to tell the
        // two slots apart.
        final Button button1 = (Button) view.findViewById(R.id.mylehu_order_list_button1);
        final Button button2 = (Button) view.findViewById(R.id.mylehu_order_list_button2);

        if (orderList != null && orderList.size() > 0){
            // The total price string is formatted as is into the total_price resource.
            priceText.setText(context.getString(R.string.total_price, orderList.get(position).getTotalPrice()));

            // OrderStatusUtils sets up both buttons for this status, and the listener below
            // branches on the same status strings.
            OrderStatusUtils.getInstance().setButtonsByStatus(orderList.get(position).getStatus(), button1, button2);
        }

        // 按钮的 tag 为订单状态，根据状态与被点击的按钮决定操作
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the status string set at the end of createFooterView, before any
                // click can happen; comparing v with button1 or button2 then selects the action,
                // e.g. status "4" on button1 opens logistics, while on button2 it asks to confirm
                // receipt.
                String tag = (String) v.getTag();
                //取消订单==========================================================================
                if ("1".equals(tag) && v == button1){

                    // Asks for confirmation first; only the positive button sends the request, and
                    // the negative one just closes the dialog.
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setMessage(R.string.cancel_order);
                    builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The loading dialog is shown only while the activity is alive, since
                            // attaching a dialog to a finishing activity can fail; the request
                            // below does not depend on this check.
                            if (!((Activity)context).isFinishing()) {
                                LoadingDialog.show(context);
                            }

                            // The request is sent only when the order exists and has a non-empty
                            // order code.
                            if (orderList != null && orderList.get(position) != null &&
                                    !StringUtils.isEmpty(orderList.get(position).getOrderCode())){
                                // Asks the server to move the order to status "7"; HttpCallback
                                // gets the shared handler, the OrderOperateResponse type for
                                // parsing and the number 65579.
                                HttpRequest.postSigned(ApiUrls.orderChangeStatusUrl,
                                        new ChangeOrderStateRequest(orderList.get(position).getOrderCode(), "7"),
                                        new HttpCallback((Activity) context, handler, OrderOperateResponse.class,
                                                65579));
                            }

                        }
                    });
                    builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Nothing is sent until the user presses the positive button of this dialog.
                    builder.create().show();

                }
                //去付款==========================================================================
                else if ("1".equals(tag) && v == button2){
                    // Opens the payment selector with a bundle holding the type 2, the order code,
                    // the total price and the creation time.
                    if (orderList != null && orderList.get(position) != null ){
                        Bundle bundle = new Bundle();
                        bundle.putInt("TYPE",2);
                        bundle.putString("orderCode", orderList.get(position).getOrderCode());
                        // The price string is parsed to a double, e.g. "12.50" becomes 12.5; a
                        // string that is not a number makes parseDouble throw
                        // NumberFormatException.
                        bundle.putDouble("totalPrice", Double.parseDouble(orderList.get(position).getTotalPrice()));
                        bundle.putString("orderTime",orderList.get(position).getCreateTime());
                        if (!((Activity) context).isFinishing()) {
                            // PaySelector is created only while the activity is alive, and its
                            // handler is stored in AppApplication.mainHandler, replacing any
                            // earlier value.
                            AppApplication.mainHandler = new PaySelector((Activity) context,bundle).handler;
                        }
                    }

                }
                //联系客服==========================================================================
                else if ("2".equals(tag) && v == button2){
                    // Dialing is delegated to the fragment; statuses "2", "3", "11", "40", "41"
                    // and "51" all route button2 to this same call.
                    if (listener != null)
                        listener.dialCustomerService();

                }
                //联系客服==========================================================================
                else if ("3".equals(tag) && v == button2){
                    if (listener != null)
                        listener.dialCustomerService();

                }
                //查看物流==========================================================================
                else if ("4".equals(tag) && v == button1){
                    // Opens the logistics screen with the carrier code and tracking number as
                    // extras.
                    Intent intent = new Intent(context, LogisticsInformationActivity.class);

                    if (orderList != null && orderList.get(position) != null &&
                            !StringUtils.isEmpty(orderList.get(position).getCompanyNo()) &&
                            !StringUtils.isEmpty(orderList.get(position).getLogisticsNumber())){
                        // The carrier code is lowercased before it is passed on, e.g. "ABC"
                        // becomes "abc".
                        intent.putExtra("company", orderList.get(position).getCompanyNo().toLowerCase());
                        intent.putExtra("number", orderList.get(position).getLogisticsNumber());
                    } else {
                        // If either value is missing, both extras are empty strings, so the
                        // logistics screen still opens.
                        intent.putExtra("company", "");
                        intent.putExtra("number", "");
                    }
                    context.startActivity(intent);

                }
                //确认收货==========================================================================
                else if ("4".equals(tag) && v == button2){

                    // Same confirm-then-post flow as cancelling, but it requests status "5" and
                    // passes the number 65580.
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setMessage(R.string.sure_received);
                    builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (!((Activity)context).isFinishing()) {
                                LoadingDialog.show(context);
                            }

                            if (orderList != null && orderList.get(position) != null &&
                                    !StringUtils.isEmpty(orderList.get(position).getOrderCode())){
                                HttpRequest.postSigned(ApiUrls.orderChangeStatusUrl,
                                        new ChangeOrderStateRequest(orderList.get(position).getOrderCode(), "5"),
                                        new HttpCallback((Activity) context, handler, OrderOperateResponse.class,
                                                65580));
                            }

                        }
                    });
                    builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                }
                //去评价==========================================================================
                else if ("5".equals(tag) && v == button1){
                    // Needs the order's detail list; without it, the click does nothing.
                    if (orderList != null && orderList.get(position) != null
                            && orderList.get(position).getOrderDetails() != null){
                        // Packs the store id, the order id and one entry per goods line (image,
                        // goods item id, order detail id) into the request handed to the evaluate
                        // screen.
                        EvaluateRequest request = new EvaluateRequest();
                        request.setStoreId(orderList.get(position).getStoreId());
                        request.setOrderId(orderList.get(position).getOrderId());

                        List<EvaluateRequest.EvaluateList> evaluateList = new ArrayList<>();
                        List<OrderListResponse.OrderDetails> orderDetails = orderList.get(position).getOrderDetails();
                        // An empty detail list yields a request with an empty entry list.
                        int size = orderDetails.size();
                        for (int i = 0; i < size; i ++){
                            EvaluateRequest.EvaluateList itemList = new EvaluateRequest.EvaluateList();
                            itemList.setGoodsImg(orderDetails.get(i).getImg());
                            itemList.setGoodsItemId(orderDetails.get(i).getGoodsItemId());
                            itemList.setOrderDetailId(orderDetails.get(i).getOrderDetailId());
                            evaluateList.add(itemList);
                        }

                        request.setOrderDetail(evaluateList);

                        Intent intent = new Intent(context, EvaluateActivity.class);
                        // The whole request object is passed as the "orderInfo" extra.
                        intent.putExtra("orderInfo", request);
                        context.startActivity(intent);

                    }


                }
                //请求退货==========================================================================
                else if ("5".equals(tag) && v == button2){
                    // Requests status "11" after confirmation; status "5" on button2 and status
                    // "6" on button1 share this exact flow and the number 65589.
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setMessage(R.string.request_return_goods);
                    builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (!((Activity)context).isFinishing()) {
                                LoadingDialog.show(context);
                            }

                            // Here only a null order code stops the request; an empty code is
                            // still sent.
                            if (orderList != null && orderList.get(position) != null &&
                                    orderList.get(position).getOrderCode() != null){

                                HttpRequest.postSigned(ApiUrls.orderChangeStatusUrl,
                                        new ChangeOrderStateRequest(orderList.get(position).getOrderCode(), "11"),
                                        new HttpCallback((Activity) context, handler, OrderOperateResponse.class,
                                                65589));
                            }

                        }
                    });
                    builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

                //请求退货==========================================================================
                else if ("6".equals(tag) && v == button1){
                    // Same return request as the status "5" branch, reached from the other button
                    // slot.
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setMessage(R.string.request_return_goods);
                    builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (!((Activity)context).isFinishing()) {
                                LoadingDialog.show(context);
                            }

                            if (orderList != null && orderList.get(position) != null &&
                                    orderList.get(position).getOrderCode() != null){

                                HttpRequest.postSigned(ApiUrls.orderChangeStatusUrl,
                                        new ChangeOrderStateRequest(orderList.get(position).getOrderCode(), "11"),
                                        new HttpCallback((Activity) context, handler, OrderOperateResponse.class,
                                                65589));
                            }

                        }
                    });
                    builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                //再次购买==========================================================================
                else if ("6".equals(tag) && v == button2){
                    // After confirmation, posts the order code to orderBuyAgainUrl instead of
                    // changing the order's status.
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setMessage(R.string.again_to_buy);
                    builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (!((Activity)context).isFinishing()) {
                                LoadingDialog.show(context);
                            }

                            if (orderList != null && orderList.get(position) != null &&
                                    orderList.get(position).getOrderCode() != null){

                                HttpRequest.postSigned(ApiUrls.orderBuyAgainUrl,
                                        new AgainBuyRequest(orderList.get(position).getOrderCode()),
                                        new HttpCallback((Activity) context, handler, OrderOperateResponse.class,
                                                65581));
                            }

                        }
                    });
                    builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                //删除订单==========================================================================
                else if ("7".equals(tag) && v == button2){
                    // Deletes the order through orderDeleteUrl, sending "1" along with the code;
                    // this branch is reached only for status "7" on button2.
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setMessage(R.string.delete_order);
                    builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (!((Activity)context).isFinishing()) {
                                LoadingDialog.show(context);
                            }

                            if (orderList != null && orderList.get(position) != null &&
                                    orderList.get(position).getOrderCode() != null){

                                HttpRequest.postSigned(ApiUrls.orderDeleteUrl,
                                        new DeleteOrderRequest(orderList.get(position).getOrderCode(), "1"),
                                        new HttpCallback((Activity) context, handler, OrderOperateResponse.class,
                                                65582));
                            }

                        }
                    });
                    builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                //联系客服==========================================================================
                else if ("11".equals(tag) && v == button2){
                    if (listener != null)
                        listener.dialCustomerService();
                }
                //状态20不做处理====================================================================
                else if ("20".equals(tag)){

                }
                //取消订单==========================================================================
                else if ("21".equals(tag) && v == button1){
                    // Cancels like the status "1" branch: it requests status "7" and passes the
                    // same number 65579.
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setMessage(R.string.cancel_order);
                    builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (!((Activity)context).isFinishing()) {
                                LoadingDialog.show(context);
                            }

                            if (orderList != null && orderList.get(position) != null &&
                                    orderList.get(position).getOrderCode() != null){

                                HttpRequest.postSigned(ApiUrls.orderChangeStatusUrl,
                                        new ChangeOrderStateRequest(orderList.get(position).getOrderCode(), "7"),
                                        new HttpCallback((Activity) context, handler, OrderOperateResponse.class,
                                                65579));
                            }

                        }
                    });
                    builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                //线下支付==========================================================================
                else if ("21".equals(tag) && v == button2){
                    // Opens the offline payment screen with the order code and creation time as
                    // extras.
                    Intent intent = new Intent(context, OffLinePayActivity.class);
                    intent.putExtra("orderCode", orderList.get(position).getOrderCode());
                    intent.putExtra("orderTime", orderList.get(position).getCreateTime());
                    context.startActivity(intent);
                }
                //联系客服==========================================================================
                else if ("40".equals(tag) && v == button2){
                    if (listener != null)
                        listener.dialCustomerService();
                }

                //联系客服==========================================================================
                else if ("41".equals(tag) && v == button2){
                    if (listener != null)
                        listener.dialCustomerService();
                }
                //联系客服==========================================================================
                else if ("51".equals(tag) && v == button2){
                    if (listener != null)
                        listener.dialCustomerService();
                }
            }
        };

        // The listener captures position and the shared list, so at click time it reads the order
        // at that index as the list stands then.
        button1.setTag(orderList.get(position).getStatus());
        button2.setTag(orderList.get(position).getStatus());
        button1.setOnClickListener(clickListener);
        button2.setOnClickListener(clickListener);

        return view;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return orderList == null ? 0:orderList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, because RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mylehu_order_list_layout, parent, false);
        // The inflated layout params are replaced so the row takes the full width and the height
        // of its content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        return new ActionOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ActionOrderViewHolder.
        ActionOrderViewHolder tempHolder = (ActionOrderViewHolder) holder;

        if (null != orderList && orderList.get(position) != null){
            // For a non-null order, each bind builds a new goods adapter plus new header and
            // footer views, so nothing from a recycled row carries over.
            ReturnGoodsAdapter adapter = new ReturnGoodsAdapter(context, orderList.get(position).getOrderDetails()
                    , orderList.get(position).getOrderCode());

            // The wrapper puts the header above and the footer below the goods rows of
            // ReturnGoodsAdapter.
            com.headerfooter.songhang.library.HeaderFooterAdapter mHeaderFooterAdapter = new com.headerfooter.songhang.library.HeaderFooterAdapter(adapter);
            View header = createHeaderView(position);
            mHeaderFooterAdapter.addHeaderView(header);

            View footer = createFooterView(position);
            mHeaderFooterAdapter.addFooterView(footer);


            // A vertical layout manager with auto-measure lets the inner list size itself to its
            // content inside the outer row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);

            tempHolder.recyclerView.setLayoutManager(layoutManager);
            tempHolder.recyclerView.setHasFixedSize(true);
            // Nested scrolling is off, so the inner list does not join nested scrolling and the
            // outer list handles the scroll.
            tempHolder.recyclerView.setNestedScrollingEnabled(false);
            tempHolder.recyclerView.setAdapter(mHeaderFooterAdapter);
        }
    }
}
