/*
 * Drives a RecyclerView of home recommendation floors with an optional coupon header row. setData
 * picks the header promotion and stores the floor list. getItemCount and the position helpers
 * shift every floor index by one when the header exists. getItemViewType picks one of three
 * layouts, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it. Binding
 * nests a grid or a horizontal list of products and wires clicks that open a web page or a
 * commodity list. setData does not notify the adapter, so the caller refreshes the view
 * afterwards.
 */
package cn.prilarix.b2b.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.struct.homepage.HomeDataResponse;
import cn.prilarix.b2b.ui.commoditylist.ui.CommodityListActivity;
import cn.prilarix.b2b.ui.web.CustomWebActivity;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<HomeDataResponse.HomeFloor> floors;
    private HomeDataResponse.HomePromotion promotion;
    /**
     * Only setData sets it, and only to true; a later setData without a matching promotion keeps
     * the earlier flag and promotion.
     */
    private boolean hasPromotion = false;

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns 0 or 1, the number of rows placed before the floors, so it can be added to counts
     * and subtracted from positions directly.
     */
    private int hasHeader() {
        return hasPromotion ? 1 : 0;
    }

    /**
     * Maps an adapter position to an index in floors: with a header, position 3 becomes index 2;
     * without one, it stays 3.
     */
    private int toDataPosition(int position) {
        return position - hasHeader();
    }

    @Override
    public int getItemCount() {
        // A null floor list counts as empty; with a header and 4 floors, the adapter reports 5
        // rows.
        return (floors == null ? 0 : floors.size()) + hasHeader();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the default body row, 2 the selling floor and 3 the coupon header.
        int type = 1;
        // Position 0 is the header only when hasPromotion is set; otherwise it falls through to
        // the first floor.
        if (position == 0 & hasPromotion) {
            type = 3;
        } else {
            HomeDataResponse.HomeFloor floor = floors.get(toDataPosition(position));
            // Floors with template id 2000401 get the selling grid layout; any other template id
            // keeps the body layout.
            if (floor.getTmpItemId() == 2000401) {
                type = 2;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 3 or 2 inflates the body layout, so type 1 and unknown values share
        // it.
        return viewType == 3
                ? new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_header_coupon, parent, false))
                : viewType == 2
                ? new SellingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_header_selling, parent, false))
                : new BodyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_body_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CouponViewHolder) {
            ((CouponViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CustomWebActivity.class);
                    intent.putExtra("url", promotion.getLinkUrl());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof SellingViewHolder) {
            SellingViewHolder viewHolder = (SellingViewHolder) holder;
            final HomeDataResponse.HomeFloor floor = floors.get(toDataPosition(position));
            viewHolder.titleView.setText(floor.getFloorTitle());
            viewHolder.subtitleView.setText(floor.getSubtitle());
            // A new layout manager and child adapter are built on each bind, so a recycled holder
            // always shows the current floor's products in two columns.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            viewHolder.recyclerView.setLayoutManager(layoutManager);
            viewHolder.recyclerView.setHasFixedSize(true);
            // Turning off nested scrolling leaves scroll gestures to the outer list instead of the
            // inner grid.
            viewHolder.recyclerView.setNestedScrollingEnabled(false);
            SellingProductAdapter adapter = new SellingProductAdapter(context);
            adapter.setDetails(floor.getFloorDetail());
            viewHolder.recyclerView.setAdapter(adapter);
            // Opens the commodity list with type 9, the floor id and title, and sorting hidden;
            // the body rows' image click sends the same extras.
            viewHolder.allButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    Intent intent = new Intent(context, CommodityListActivity.class);
                    intent.putExtra("type", 9);
                    intent.putExtra("id", floor.getId());
                    intent.putExtra("title", floor.getFloorTitle());
                    intent.putExtra("showSorting", false);
                    context.startActivity(intent);
                }
            });
        } else {
            BodyViewHolder viewHolder = (BodyViewHolder) holder;
            final HomeDataResponse.HomeFloor floor = floors.get(toDataPosition(position));
            // Loads the floor banner resized with 900 as the size argument, showing the
            // placeholder drawable until the image arrives.
            ImageLoader.loadResized(floor.getFloorImg(), context, viewHolder.imageView, R.drawable.pic_home_placeholder, 900);
            viewHolder.imageView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    Intent intent = new Intent(context, CommodityListActivity.class);
                    intent.putExtra("type", 9);
                    intent.putExtra("id", floor.getId());
                    intent.putExtra("title", floor.getFloorTitle());
                    intent.putExtra("showSorting", false);
                    context.startActivity(intent);
                }
            });
            // Body rows lay their products out in one horizontal line, unlike the two-column grid
            // of selling floors.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            viewHolder.recyclerView.setLayoutManager(layoutManager);
            viewHolder.recyclerView.setHasFixedSize(true);
            viewHolder.recyclerView.setNestedScrollingEnabled(false);
            ProductListAdapter adapter = new ProductListAdapter(context);
            adapter.setDetails(floor.getFloorDetail());
            viewHolder.recyclerView.setAdapter(adapter);
        }
    }

    public void setData(List<HomeDataResponse.HomePromotion> promotions, List<HomeDataResponse.HomeFloor> floors) {
        // A null promotion list counts as empty, which skips the search and leaves any earlier
        // header untouched.
        int promotionSize = promotions == null ? 0 : promotions.size();
        if (promotionSize > 0) {
            // the first promotion with this template becomes the coupon header
            for (HomeDataResponse.HomePromotion item : promotions) {
                // Promotions are scanned in list order, and the break keeps the first match even
                // if later items share template id 2000301.
                if (item.getTmpItemId() == 2000301) {
                    this.promotion = item;
                    hasPromotion = true;
                    break;
                }
            }
        }
        // Assigned even when null; getItemCount then counts only the header, if one exists.
        this.floors = floors;
    }

    /**
     * Holder for ordinary floors: a banner image above a horizontal product list.
     */
    private class BodyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private RecyclerView recyclerView;

        public BodyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.recommend_list_img);
            recyclerView = itemView.findViewById(R.id.recommend_list_rv);
        }
    }

    /**
     * Holder for the header row, which holds only the clickable coupon image.
     */
    private class CouponViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.recommend_coupon_img);
        }
    }

    /**
     * Holder for selling floors: title, subtitle, an all button and a product grid.
     */
    private class SellingViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, subtitleView, allButton;
        private RecyclerView recyclerView;

        public SellingViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.recommend_selling_title);
            subtitleView = itemView.findViewById(R.id.recommend_selling_subtitle);
            allButton = itemView.findViewById(R.id.recommend_selling_all);
            recyclerView = itemView.findViewById(R.id.recommend_selling_rv);
        }
    }
}
