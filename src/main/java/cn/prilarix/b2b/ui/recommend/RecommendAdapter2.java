/*
 * Builds the home page list: an optional promotion header row, then one row per floor. setData
 * stores promotions and floors and decides once whether the header exists; that choice shifts
 * every floor position by one through headerCount and floorIndex. getItemViewType picks type 3 for
 * the header, 2 for floors with template id 2000401 and 1 for the rest, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder fills each row, nesting a new
 * SellingProductAdapter in a two-column grid or a ProductListAdapter in a horizontal row. Floor
 * clicks open the commodity list; promotion clicks open a web page by link URL.
 */
package cn.prilarix.b2b.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.struct.homepage.HomeDataResponse;
import cn.prilarix.b2b.ui.commoditylist.ui.CommodityListActivity;
import cn.prilarix.b2b.ui.home.sort.PromotionComparator;
import cn.prilarix.b2b.ui.web.CustomWebActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 首页
 */
public class RecommendAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Set to the last header holder bound; each header bind overwrites it.
     */
    private PromotionHolder headerHolder;
    private List<HomeDataResponse.HomePromotion> promotions;
    private List<HomeDataResponse.HomeFloor> floors;
    /**
     * Computed only in setData, so it reflects the promotions passed at that call.
     */
    private boolean hasPromotionHeader;

    public RecommendAdapter2(Context context) {
        this.context = context;
    }

    private int headerCount()  {
        return hasPromotionHeader ? 1 : 0;
    }

    /**
     * Turns an adapter position into a floors index: with a header, position 1 is floor 0; without
     * one, position 0 is floor 0.
     */
    private int floorIndex(int position)  {
        return position - headerCount();
    }

    private boolean hasTopPromotion()  {
        // A header needs at least three promotions, one of them with template id 2000302; two
        // promotions give no header even if one matches.
        boolean isTopPromotionNeeded = promotions != null && promotions.size() >= 3;

        HomeDataResponse.HomePromotion topPromotion = null;
        if(isTopPromotionNeeded) {
            // Stops at the first match, since only whether one exists matters here.
            for (HomeDataResponse.HomePromotion promotion : promotions) {
                if (promotion.getTmpItemId() == 2000302) {//活动区域展示
                    topPromotion = promotion;
                    break;
                }
            }
        }

        boolean hasTopPromotion = topPromotion != null;
        return hasTopPromotion;
    }

    @Override
    public int getItemCount() {
        // Rows are floors plus the header: 5 floors with a header give 6 rows, and null floors
        // with a header give 1.
        int floorCount = floors == null ? 0 : floors.size();
        return floorCount + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;

        // Position 0 is the header only when hasPromotionHeader is set; otherwise it is the first
        // floor.
        if(position == 0 & hasPromotionHeader)  {
            viewType = 3;
        } else {
            HomeDataResponse.HomeFloor floor = floors.get(floorIndex(position));
            // Floors with template id 2000401 get the selling layout (type 2); all others get the
            // banner-and-row layout (type 1).
            viewType = floor.getTmpItemId() == 2000401 ? 2 : 1;
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 3 or 2 falls through to FloorListHolder, which covers the type 1
        // default.
        return viewType == 3 ? new PromotionHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recommend_header_activity2, parent, false))
                : viewType == 2 ? new SellingHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recommend_header_selling, parent, false))
                : new FloorListHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recommend_body_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PromotionHolder) {
            // Header binding reads the adapter's promotions field, so setData must have run first.
            headerHolder = (PromotionHolder) holder;
            headerHolder.bindPromotions();
        } else if(holder instanceof SellingHolder)  {
            final SellingHolder sellingHolder = (SellingHolder) holder;
            final HomeDataResponse.HomeFloor floor = floors.get(floorIndex(position));

            sellingHolder.title.setText(floor.getFloorTitle());
            sellingHolder.subtitle.setText(floor.getSubtitle());
            // A new grid manager and adapter are set on every bind, so a recycled row drops the
            // previous floor's products; nested scrolling is off so the grid moves with the outer
            // list.
            sellingHolder.productList.setLayoutManager(new GridLayoutManager(context, 2));
            sellingHolder.productList.setHasFixedSize(true);
            sellingHolder.productList.setNestedScrollingEnabled(false);
            SellingProductAdapter sellingProductAdapter = new SellingProductAdapter(context);
            sellingProductAdapter.setDetails(floor.getFloorDetail());
            sellingHolder.productList.setAdapter(sellingProductAdapter);
            sellingHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommodityListActivity.class);
                    // The more button opens the commodity list with type 9, the floor id and
                    // title, and sorting hidden; the banner click below sends the same extras.
                    intent.putExtra("type", 9);
                    intent.putExtra("id", floor.getId());
                    intent.putExtra("title", floor.getFloorTitle());
                    intent.putExtra("showSorting", false);
                    context.startActivity(intent);
                }
            });

        } else  {
            final FloorListHolder floorHolder = (FloorListHolder) holder;
            final HomeDataResponse.HomeFloor floor = floors.get(floorIndex(position));
            ImageLoader.loadResized(floor.getFloorImg(), context, floorHolder.bannerImage, R.drawable.pic_home_placeholder, 900);
            floorHolder.bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommodityListActivity.class);
                    intent.putExtra("type", 9);
                    intent.putExtra("id", floor.getId());
                    intent.putExtra("title", floor.getFloorTitle());
                    intent.putExtra("showSorting", false);
                    context.startActivity(intent);
                }
            });

            // Horizontal row of up to eight products, since ProductListAdapter caps its count
            // there.
            floorHolder.floorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            floorHolder.floorList.setHasFixedSize(true);
            floorHolder.floorList.setNestedScrollingEnabled(false);
            ProductListAdapter productListAdapter = new ProductListAdapter(context);
            productListAdapter.setDetails(floor.getFloorDetail());
            floorHolder.floorList.setAdapter(productListAdapter);
        }
    }

    /**
     * Call before the list is shown or refreshed; it makes no notify call itself.
     */
    public void setData(List<HomeDataResponse.HomePromotion> promotions, List<HomeDataResponse.HomeFloor> floors)  {
        this.promotions = promotions;
        this.floors = floors;
        // Evaluated after both fields are assigned, because hasTopPromotion reads promotions.
        this.hasPromotionHeader = hasTopPromotion();
    }

    private class PromotionHolder extends RecyclerView.ViewHolder {
        /**
         * Holds only the second and third image views; the first is kept for the promotion matched
         * by template id.
         */
        private List<ImageView> promoImages = new ArrayList<>();
        private ImageView promoImageOne;
        private ImageView promoImageTwo;
        private ImageView promoImageThree;

        public PromotionHolder(View view) {
            super(view);
            promoImageOne = (ImageView) view.findViewById(R.id.recommend_promotion_onlyImg1);
            promoImageTwo = (ImageView) view.findViewById(R.id.recommend_promotion_onlyImg2);
            promoImageThree = (ImageView) view.findViewById(R.id.recommend_promotion_onlyImg3);
            promoImages.add(promoImageTwo);
            promoImages.add(promoImageThree);
        }

        private void bindPromotions() {
            // Works on a copy, so the removal and sort below leave the adapter's promotions list
            // in its given order.
            final List<HomeDataResponse.HomePromotion> details = new ArrayList<>();
            details.addAll(promotions);

            //活动区域的推广显示在第一张图片上
            HomeDataResponse.HomePromotion topPromotion = null;
            // Uses the same first-match rule as hasTopPromotion, so the header image matches the
            // promotion that made the header appear.
            for (HomeDataResponse.HomePromotion promotion : details) {
                if (promotion.getTmpItemId() == 2000302) {//活动区域展示
                    topPromotion = promotion;
                    break;
                }
            }

            // With no match, promoImageOne is neither loaded nor given a listener, and the
            // unsorted copy fills the other two images.
            if (topPromotion != null) {
                ImageLoader.loadCenterCrop(topPromotion.getImgUrl(), context, promoImageOne, R.drawable.pic_detail_placeholder);
                final HomeDataResponse.HomePromotion finalPromotion = topPromotion;
                promoImageOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CustomWebActivity.class);
                        intent.putExtra("url", finalPromotion.getLinkUrl());
                        context.startActivity(intent);
                    }
                });

                //按照顺序排序
                details.remove(topPromotion);
                // The rest are ordered by PromotionComparator; five promotions with one match
                // leave four, and the first two after sorting fill images two and three.
                Collections.sort(details, new PromotionComparator());
            }

            // k walks the two image slots; a slot is filled only if the copy has an entry at k, so
            // one remaining promotion loads only the second image.
            for (int k = 0; k < promoImages.size(); k++){
                if (k + 1 <= details.size()) {
                    ImageLoader.loadCenterCrop(details.get(k).getImgUrl(), context, promoImages.get(k), R.drawable.pic_home_placeholder);
                    // Captures k for the listener; details is the final local copy, so a click
                    // reads the link in its sorted order.
                    final int index = k;
                    promoImages.get(k).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, CustomWebActivity.class);
                            intent.putExtra("url", details.get(index).getLinkUrl());
                            Log.e("Tag","活动链接+" +details.get(index).getLinkUrl());
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Holds the floor banner image and the nested horizontal product list of the type 1 layout.
     */
    private class FloorListHolder extends RecyclerView.ViewHolder {
        private ImageView bannerImage;
        private RecyclerView floorList;

        public FloorListHolder(View view) {
            super(view);
            bannerImage = (ImageView) view.findViewById(R.id.recommend_list_img);
            floorList = (RecyclerView) view.findViewById(R.id.recommend_list_rv);
        }
    }

    /**
     * Holds the title, subtitle, more button and nested product grid of the type 2 layout.
     */
    private class SellingHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView subtitle;
        private TextView moreButton;
        private RecyclerView productList;

        public SellingHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.recommend_selling_title);
            subtitle = (TextView) view.findViewById(R.id.recommend_selling_subtitle);
            moreButton = (TextView) view.findViewById(R.id.recommend_selling_all);
            productList = (RecyclerView) view.findViewById(R.id.recommend_selling_rv);
        }
    }
}
