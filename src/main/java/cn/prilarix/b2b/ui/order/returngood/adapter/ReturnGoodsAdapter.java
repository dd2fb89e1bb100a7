/*
 * Shows the goods lines of one order, each with name, price with trailing zeros trimmed, spec
 * value, quantity and a center-cropped image. Tapping a bound row opens OrderDetailsActivity with
 * this adapter's orderCode under "order_details_key". ItemHolder caches the row views and also
 * sets its own click listener, but binding replaces it.
 */
package cn.prilarix.b2b.ui.order.returngood.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.struct.mylehu.order.OrderListResponse;
import cn.prilarix.b2b.ui.order.ui.OrderDetailsActivity;
import cn.prilarix.b2b.ui.returngood.ui.ReturnGoodsRequestActivity;

import java.util.List;

/**
 * 功能介绍：退货商品列表适配器
 */
public class ReturnGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private String orderCode;
    /**
     * Lines of a single order; a null list counts as zero items.
     */
    private List<OrderListResponse.OrderDetails> details;

    public ReturnGoodsAdapter(Context context, List<OrderListResponse.OrderDetails> details, String orderCode) {
        this.context = context;
        this.details = details;
        this.orderCode = orderCode;
    }

    @Override
    public int getItemCount() {
        return details != null ? details.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylehu_order_item_layout, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Guards against an empty list; with a non-empty list the position always falls within
            // range, since the count comes from the same list.
            if (details != null
                    && details.size() > 0) {
                itemHolder.describeView.setText(details.get(position)
                        .getGoodsName());
                itemHolder.priceView.setText(context.getString(R.string
                                .common_price,
                        StringUtils.trimTrailingZeros(details.get
                                (position).getPrice())));
                itemHolder.sizeView.setText(details.get(position).getNormsValue());
                itemHolder.numView.setText(context.getString(R.string
                                .good_num,
                        details.get(position).getQuantity()));
                ImageLoader.loadCenterCrop(details.get(position).getImg
                        (), context, itemHolder
                                .imageView, R.drawable.pic_list_placeholder);
                // Replaces the listener ItemHolder set in its constructor, because a view keeps
                // only one OnClickListener; bound rows therefore open order details, not the
                // return request.
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                        intent.putExtra("order_details_key", orderCode);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Caches the row's views once per holder, so binding only sets their values.
     */
    private class ItemHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener {

        private View itemView;
        private TextView describeView;
        private TextView priceView;
        private TextView sizeView;
        private TextView numView;
        private ImageView imageView;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            describeView = (TextView) itemView.findViewById(R.id
                    .mylehu_order_item_describe);
            priceView = (TextView) itemView.findViewById(R.id
                    .mylehu_order_item_price);
            sizeView = (TextView) itemView.findViewById(R.id
                    .mylehu_order_item_size);
            numView = (TextView) itemView.findViewById
                    (R.id.mylehu_order_item_num);
            imageView = (ImageView) itemView.findViewById(R.id
                    .mylehu_order_item_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Starts the return request screen with no extras; this runs only while
            // onBindViewHolder has not replaced the listener.
            Intent intent = new Intent(context,ReturnGoodsRequestActivity.class);
            context.startActivity(intent);
        }
    }
}
