/*
 * Feeds a RecyclerView a fixed run of six plain rows, with an optional header view in front and an
 * optional footer view at the end. Both views come from outside through setHeader and setFooter,
 * and each call reports one inserted row. View type 0 is the header slot, 1 the footer slot and 2
 * a plain row.
 */
package cn.prilarix.b2b.ui.returngood.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.prilarix.b2b.R;

/**
 * Adapter for the return request list, with an optional header and footer view.
 */

public class RequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private View header;
    private View footer;

    @Override
    public int getItemCount() {
        // Six body rows plus one for each extra view, so both set gives 8, one set gives 7 and
        // none gives 6.
        return (header != null && footer != null) ? 8 : (header != null || footer != null) ? 7 : 6;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 2;
        // With only one extra view set, position 0 still gets type 0 and the last position type 1,
        // and onCreateViewHolder then builds a plain row for whichever of the two views is null.
        if (header != null || footer != null) {
            if (position == 0) {
                //type 0
                type = 0;
            } else if (position == getItemCount() - 1) {
                //type 1
                type = 1;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return header != null && viewType == 0 ? new ShopHolder(header) : footer != null && viewType == 1 ? new PriceHolder(footer) :
                new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mylehu_order_return_goods_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 2) {
            if (holder instanceof ItemHolder) {
            }
        } else if (getItemViewType(position) != 0 && getItemViewType(position) == 1) {
        }
    }

    private class PriceHolder extends RecyclerView.ViewHolder {

        private TextView price;
        private Button button;

        public PriceHolder(View itemView) {
            super(itemView);
            price = (TextView) itemView.findViewById(R.id.mylehu_order_return_goods_list_price);
            button = (Button) itemView.findViewById(R.id.mylehu_order_return_goods_list_button);
        }
    }

    private class ShopHolder extends RecyclerView.ViewHolder {
        private TextView shops;

        public ShopHolder(View itemView) {
            super(itemView);
            shops = (TextView) itemView.findViewById(R.id.mylehu_order_return_goods_list_shops);
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    //set Header
    public void setHeader(View view) {
        this.header = view;
        notifyItemInserted(0);//while adding views at some position, you need to notify it
    }

    //set Footer
    public void setFooter(View view) {
        this.footer = view;
        // getItemCount already counts the new footer here, so size - 1 is the footer's own slot;
        // with a header already set this gives 8 - 1 = 7.
        notifyItemInserted(getItemCount() - 1);
    }
}
