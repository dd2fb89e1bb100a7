/*
 * Binds an order's goods lines to rows of a RecyclerView: each row inflates the order item layout,
 * and onBindViewHolder fills the name, price, spec, quantity and image from the OrderDetails at
 * that position. The list is kept by reference, so changes to it show only after the adapter is
 * notified.
 */
package cn.prilarix.b2b.ui.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.struct.mylehu.order.OrderDetailsResponse;

import java.util.List;

/**
 * 订单详情的商品列表适配器
 */
public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.ItemHolder> {
    private Context context;
    private List<OrderDetailsResponse.OrderDetails> details;

    public OrderDetailsAdapter(Context context, List<OrderDetailsResponse.OrderDetails> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows and onBindViewHolder is never
        // called to index into it.
        return details != null ? details.size() : 0;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mylehu_order_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        OrderDetailsResponse.OrderDetails detail = details.get(position);
        holder.describeView.setText(detail.getGoodsName());
        // The raw price string goes through StringUtils.trimTrailingZeros and then into the
        // common_price format; it is never parsed as a number here.
        holder.priceView.setText(context.getString(R.string.common_price, StringUtils.trimTrailingZeros(detail.getPrice())));
        holder.sizeView.setText(detail.getNormsValue());
        holder.numView.setText(context.getString(R.string.good_num, detail.getQuantity()));
        // Loads the item's img address center-cropped into the row, passing the list placeholder
        // drawable as well.
        ImageLoader.loadCenterCrop(detail.getImg(), context, holder.imageView, R.drawable.pic_list_placeholder);
    }

    /**
     * Looks up the five row views once at creation, so that binding only sets their content.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView describeView;
        TextView priceView;
        TextView sizeView;
        TextView numView;
        ImageView imageView;

        ItemHolder(View itemView) {
            super(itemView);
            describeView = (TextView) itemView.findViewById(R.id.mylehu_order_item_describe);
            priceView = (TextView) itemView.findViewById(R.id.mylehu_order_item_price);
            sizeView = (TextView) itemView.findViewById(R.id.mylehu_order_item_size);
            numView = (TextView) itemView.findViewById(R.id.mylehu_order_item_num);
            imageView = (ImageView) itemView.findViewById(R.id.mylehu_order_item_image);
        }
    }
}
