/*
 * Shows child orders as rows, each holding a RecyclerView of goods under a header with the store
 * name and the child order code; there is no footer and so no action buttons. onBindViewHolder
 * builds a new goods adapter, wraps it with the header from createHeaderView and attaches a
 * vertical layout manager.
 */
package cn.prilarix.b2b.ui.order.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.struct.mylehu.order.OrderListResponse;
import cn.prilarix.b2b.ui.order.list.OrderListFragment;
import cn.prilarix.b2b.ui.order.returngood.adapter.ReturnGoodsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 子订单列表适配器：每项显示店铺名与子单号，不带底部操作按钮
 */
public class ShopOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private Handler handler;
    private OrderListFragment listener;
    /**
     * Shared with the caller rather than copied; it must be an ArrayList or null because of the
     * cast in the constructor.
     */
    private ArrayList<OrderListResponse.ChildOrderList> orderList;
    private class ChildOrderViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public ChildOrderViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.mylehu_order_list_recycler);
            // The divider view in the row layout is hidden in every child order row.
            View view = itemView.findViewById(R.id.order_list_line);
            view.setVisibility(View.GONE);
        }
    }

    public ShopOrderAdapter(Context context, Handler handler, OrderListFragment listener, List<OrderListResponse.ChildOrderList> orderList){
        this.context = context;
        this.handler = handler;
        this.listener = listener;
        this.orderList = (ArrayList<OrderListResponse.ChildOrderList>) orderList;
    }

    /**
     * Unlike the action list, the right-hand text shows the child order code in gray instead of
     * the status, e.g. code "A100" appears as 子单号：A100.
     */
    private View createHeaderView(int position){
        View header = LayoutInflater.from(context).inflate(R.layout.mylehu_order_item_header, null);

        TextView shopNameText = (TextView) header.findViewById(R.id.mylehu_order_list_shop_name);
        TextView stateText = (TextView) header.findViewById(R.id.mylehu_order_list_state);

        if (orderList != null && orderList.size() > 0){
            shopNameText.setText(context.getString(R.string.shopping_cart, orderList.get(position).getStoreName()));
            stateText.setText("子单号："+orderList.get(position).getOrderCode());
            stateText.setTextColor(context.getResources().getColor(R.color.Textgray));
        }

        return header;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return orderList == null ? 0:orderList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same row layout as the action list, given the full width and the height of its content.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mylehu_order_list_layout, parent, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        return new ChildOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChildOrderViewHolder tempHolder = (ChildOrderViewHolder) holder;

        // Entries that are null are not bound.
        if (null != orderList && orderList.get(position) != null){
            ReturnGoodsAdapter adapter = new ReturnGoodsAdapter(context, orderList.get(position).getOrderDetails()
                    , orderList.get(position).getOrderCode());

            // Only a header is added, and the goods rows follow it.
            com.headerfooter.songhang.library.HeaderFooterAdapter mHeaderFooterAdapter = new com.headerfooter.songhang.library.HeaderFooterAdapter(adapter);
            View header = createHeaderView(position);
            mHeaderFooterAdapter.addHeaderView(header);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);

            tempHolder.recyclerView.setLayoutManager(layoutManager);
            // The inner list sizes itself to its content and leaves scrolling to the outer list.
            tempHolder.recyclerView.setHasFixedSize(true);
            tempHolder.recyclerView.setNestedScrollingEnabled(false);
            tempHolder.recyclerView.setAdapter(mHeaderFooterAdapter);
        }
    }
}
