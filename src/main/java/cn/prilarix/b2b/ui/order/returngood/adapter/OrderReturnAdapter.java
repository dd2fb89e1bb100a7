/*
 * Lists orders for return goods, with each row holding its own nested RecyclerView. items mixes
 * ParentOrder and ChildOrderList entries. Each bind builds a ReturnGoodsAdapter for that order's
 * detail lines and wraps it in a HeaderFooterAdapter. The header shows the store name and status,
 * and the footer shows the total and a button that calls customer service. The header and footer
 * views and both adapters are created anew on every bind. The footer button casts context to
 * ReturnGoodsListActivity, so this adapter works only inside that activity.
 */
package cn.prilarix.b2b.ui.order.returngood.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.OrderStatusUtils;
import cn.prilarix.b2b.struct.mylehu.order.OrderListResponse;
import cn.prilarix.b2b.ui.order.returngood.ui.ReturnGoodsListActivity;

import java.util.List;

/**
 * 功能介绍：退货订单条目列表适配器
 */
public class OrderReturnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating, string formatting and the footer's activity cast.
     */
    private Context context;
    private Handler handler;
    /**
     * Holds the adapter from the most recent bind; a row whose item is neither order type reuses
     * whatever the previous bind left here.
     */
    private  ReturnGoodsAdapter childAdapter;
    /**
     * Only ParentOrder and ChildOrderList entries get a header, footer or child list; other
     * objects only log a message when bound.
     */
    private List<Object> items;

    public OrderReturnAdapter(Context context, Handler handler, List<Object> items) {
        this.context = context;
        this.handler = handler;
        this.items = items;
    }

    /**
     * A ParentOrder keeps status as a number that is turned into a string for getStatusText, while
     * a ChildOrderList already gives a string; both fill the shopping_cart format with the store
     * name.
     */
    private View createHeader(int position) {
        View headView = LayoutInflater.from(context).inflate(R.layout
                .mylehu_order_return_goods_item_header, null);
        TextView orderText = (TextView) headView.findViewById(R
                .id.mylehu_return_goods_list_request_num_text);
        TextView stateText = (TextView) headView.findViewById
                (R.id.mylehu_return_goods_list_state);
        if (items != null && items.size() > 0) {
            Object item = items.get(position);
           if(item instanceof OrderListResponse.ParentOrder)
           {
               OrderListResponse.ParentOrder listItem = (OrderListResponse.ParentOrder) item;
               orderText.setText(context.getString(R.string
                               .shopping_cart,
                       listItem.storeName));
               stateText.setText(OrderStatusUtils.getInstance()
                       .getStatusText(String.valueOf(listItem.status)));

           } else if(item instanceof OrderListResponse.ChildOrderList){
               OrderListResponse.ChildOrderList listItem = (OrderListResponse.ChildOrderList) item;

               orderText.setText(context.getString(R.string
                               .shopping_cart,
                       listItem.getStoreName()));
               stateText.setText(OrderStatusUtils.getInstance()
                       .getStatusText(listItem.getStatus()));

           }}

        return headView;
    }

    /**
     * The price text is set only for the two known order types, but the button is wired in every
     * case.
     */
    private View createFooter(int position) {
        View footerView = LayoutInflater.from(context).inflate(R.layout
                .mylehu_order_return_goods_item_footer, null);
        TextView priceText = (TextView) footerView.findViewById(R.id.mylehu_return_goods_list_price);
        TextView tipText = (TextView) footerView
                .findViewById(R.id.mylehu_return_goods_list_tax_text);
        Button button = (Button) footerView
                .findViewById(R.id.mylehu_return_goods_after_button);
        if (items != null && items.size() > 0) {
            Object item = items.get(position);
            if(item instanceof OrderListResponse.ParentOrder)
            {
                OrderListResponse.ParentOrder listItem = (OrderListResponse.ParentOrder) item;
                priceText.setText(context.getString(R.string
                        .total_price, listItem.totalPrice
                ));
            }else if(item instanceof OrderListResponse.ChildOrderList)
            {
                OrderListResponse.ChildOrderList listItem = (OrderListResponse.ChildOrderList) item;
                priceText.setText(context.getString(R.string
                        .total_price, listItem.getTotalPrice()
                ));
            }
        }

        // Works only when context is a ReturnGoodsListActivity; any other context makes the cast
        // fail when the button is tapped.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ((ReturnGoodsListActivity)context).callCustomerService();
            }
        });
        return footerView;
    }

    @Override
    public int getItemCount() {
        // Returns 0 while items is null.
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, and the inflated layout params are replaced with
        // full-width, wrap-content RelativeLayout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .mylehu_order_return_goods_list_layout, parent, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new ChildHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChildHolder) {
            ChildHolder myHolder = (ChildHolder) holder;
            // A null list or a null entry leaves the holder showing whatever it was last bound to.
            if (items == null || items.get(position) == null) {
                return;
            }
            //子订单详情适配器
            Object item=items.get(position);
            if(item instanceof OrderListResponse.ParentOrder)
            {
                OrderListResponse.ParentOrder listItem = (OrderListResponse.ParentOrder) item;
                childAdapter = new ReturnGoodsAdapter(context
                        , listItem.orderDetails,listItem.orderCode);

            }else if(item instanceof OrderListResponse.ChildOrderList)
            {
                OrderListResponse.ChildOrderList listItem = (OrderListResponse.ChildOrderList) item;

                childAdapter=new ReturnGoodsAdapter(context
                        ,listItem.getOrderDetails(),listItem.getOrderCode());

            }else {
                Log.d("dev","unknow return order error");
            }
            com.headerfooter.songhang.library.HeaderFooterAdapter
                    mAdapter = new com.headerfooter.songhang.library.HeaderFooterAdapter(childAdapter);
            mAdapter.addHeaderView(createHeader(position));
            mAdapter.addFooterView(createFooter(position));
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            // Auto-measure lets the nested list wrap its content, and with nested scrolling turned
            // off below, the outer list does all the scrolling.
            linearLayoutManager.setAutoMeasureEnabled(true);
            //子列表适配
            myHolder.recyclerView.setLayoutManager(linearLayoutManager);
            myHolder.recyclerView.setHasFixedSize(true);
            myHolder.recyclerView.setNestedScrollingEnabled(false);
            myHolder.recyclerView.setAdapter(mAdapter);
           }
    }

    /**
     * 功能：更新订单列表
     *
     * @param items
     */
    public void setItems(List<Object> items) {
        // Only swaps the reference and does not notify, so the caller must call a notify method
        // for the list to redraw.
        this.items = items;
    }

    private class ChildHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        public ChildHolder(View itemView) {
            super(itemView);
            // Looks up the nested RecyclerView that onBindViewHolder fills with each order's
            // goods.
            recyclerView = (RecyclerView) itemView.findViewById(R.id.mylehu_return_googs_list_recycler);
        }
    }
}
