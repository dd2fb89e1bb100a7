/*
 * Fills the two-column selling grid of one home-page floor with at most four products. setDetails
 * only stores the list, and the parent row attaches the adapter after calling it. Each bind loads
 * the center-cropped image and name, chooses price text from the login and audit state in
 * AppApplication, hides the divider for cards in the last grid row and sets a click that opens the
 * commodity detail screen.
 */
package cn.prilarix.b2b.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.utils.StringUtils2;
import cn.prilarix.b2b.struct.homepage.HomeDataResponse;
import cn.prilarix.b2b.ui.commoditydetails.ui.CommodityDetailsActivity;

import java.util.List;

public class SellingProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list; null gives an empty grid, and entries after the fourth are never read.
     */
    private List<HomeDataResponse.HomeFloorDetail> details;
    private Context context;

    public SellingProductAdapter(Context context) {
        this.context = context;
    }

    // 分割线是否隐藏
    private void updateDividerVisibility(SellingItemHolder holder, int showPosition) {
        // Hides the divider for cards in the last row of the two-column grid: an even count hides
        // the last two positions (4 items hide 2 and 3), an odd count only the final one (3 items
        // hide 2).
        if (getItemCount() % 2 == 0) {
            if (showPosition + 1 == getItemCount() || showPosition + 2 == getItemCount()) {
                holder.divider.setVisibility(View.GONE);
            } else {
                // Set back to VISIBLE because a recycled card may still be GONE from a last-row
                // position.
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            if (showPosition + 1 == getItemCount()) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Caps the grid at four: 7 details give 4 cards, 3 give 3, and a null list gives 0.
        return details == null ? 0 : details.size() > 4 ? 4 : details.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SellingItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommend_selling, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SellingItemHolder) {
            SellingItemHolder productHolder = (SellingItemHolder) holder;
            final HomeDataResponse.HomeFloorDetail detail = details.get(position);
            // Loads center-cropped, whereas the horizontal floor row uses the resized loader.
            ImageLoader.loadCenterCrop(detail.getImgUrl(), context, productHolder.image, R.drawable.pic_list_placeholder);
            productHolder.name.setText(detail.getProductName());
            // 已登录并且认证通过 才显示价格，否则告知登录具体状态
            if (AppApplication.isValidId(AppApplication.loadUserId())
                    && AppApplication.getInstance().getAuditState() == 1) {
                // When StringUtils2.isBlankOrZero accepts the price, only the original price is
                // shown; otherwise the price appears with the original struck through beside it.
                if (StringUtils2.isBlankOrZero(detail.getPrice())) {
                    productHolder.priceText.setText(context.getString(R.string.detail_rmb,
                            StringUtils2.toDisplayString(detail.getOriginalPrice())));
                    productHolder.originalPriceText.setVisibility(View.GONE);
                } else {
                    productHolder.priceText.setText(context.getString(R.string.detail_rmb,
                            StringUtils2.toDisplayString(detail.getPrice())));
                    // Reset on every bind because a recycled card may have hidden this field.
                    productHolder.originalPriceText.setVisibility(View.VISIBLE);
                    productHolder.originalPriceText.setText(context.getString(R.string.detail_rmb,
                            StringUtils2.toDisplayString(detail.getOriginalPrice())));
                    // 给原价中间加横线
                    productHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // 抗锯齿
                    productHolder.originalPriceText.getPaint().setAntiAlias(true);
                }
            } else {
                // Reached without a valid user id or with an audit state other than 1: a valid id
                // gets the check prompt, no id gets the login prompt.
                if (AppApplication.isValidId(AppApplication.loadUserId())) {
                    productHolder.priceText.setText(R.string.check_look_price);
                } else {
                    productHolder.priceText.setText(R.string.login_look_price);
                }
                productHolder.originalPriceText.setVisibility(View.GONE);
            }
            // Uses getItemCount, so the last row is worked out from the capped count of at most
            // four, not from the raw list size.
            updateDividerVisibility(productHolder, position);
            // Replaced on each bind so a recycled card opens the product it now shows, passing
            // both ids as strings.
            productHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommodityDetailsActivity.class);
                    intent.putExtra("goodsId", String.valueOf(detail.getProductId()));
                    intent.putExtra("goodsItemId", String.valueOf(detail.getProductItemId()));
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Looks up the five views of item_recommend_selling, including the divider, once per inflated
     * card.
     */
    private class SellingItemHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView image;
        private TextView name;
        private TextView priceText;
        private TextView originalPriceText;
        private View divider;

        public SellingItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image = (ImageView) itemView.findViewById(R.id.recommend_selling_item_img);
            name = (TextView) itemView.findViewById(R.id.recommend_selling_item_title);
            priceText = (TextView) itemView.findViewById(R.id.recommend_selling_item_discountprice);
            originalPriceText = (TextView) itemView.findViewById(R.id.recommend_selling_item_originalprice);
            divider = itemView.findViewById(R.id.recommend_selling_item_divider);
        }
    }

    /**
     * Stores the reference only; no notify call is made here.
     */
    public void setDetails(List<HomeDataResponse.HomeFloorDetail> details) {
        this.details = details;
    }
}
