/*
 * Binds one home-page floor's products into a horizontal row of cards, showing at most the first
 * eight. setDetails only stores the list, so the caller sets it before attaching the adapter, as
 * RecommendAdapter2 does. Each bind loads the product image and name and picks the price text from
 * the login and audit state read from AppApplication at that moment. It also sets a click that
 * opens the commodity detail screen.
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

/**
 * 首页楼层商品适配器
 */
public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list of products; null makes the adapter empty, and entries past the eighth are
     * never read.
     */
    private List<HomeDataResponse.HomeFloorDetail> details;
    private Context context;

    public ProductListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Caps the count at eight: 12 details give 8 cards, 5 give 5, and a null list gives 0, so
        // onBindViewHolder is never reached.
        return details == null ? 0 : details.size() > 8 ? 8 : details.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommend_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ProductHolder) {
            ProductHolder productHolder = (ProductHolder) holder;
            // position is below getItemCount, so it lies within both the cap and the list size.
            final HomeDataResponse.HomeFloorDetail detail = details.get(position);
            ImageLoader.loadResized(detail.getImgUrl(), context, productHolder.image, R.drawable.pic_list_placeholder, 400);
            productHolder.name.setText(detail.getProductName());

            // 已登录并且认证通过 才显示价格，否则告知登录具体状态
            if (AppApplication.isValidId(AppApplication.loadUserId())
                    && AppApplication.getInstance().getAuditState() == 1) {
                // When StringUtils2.isBlankOrZero accepts the price, the original price takes the
                // main slot and the second price field is hidden; otherwise the price is shown and
                // the original price appears struck through beside it.
                if (StringUtils2.isBlankOrZero(detail.getPrice())) {
                    productHolder.priceText.setText(context.getString(R.string.detail_rmb,
                            StringUtils2.toDisplayString(detail.getOriginalPrice())));
                    productHolder.originalPriceText.setVisibility(View.GONE);
                } else {
                    productHolder.priceText.setText(context.getString(R.string.detail_rmb,
                            StringUtils2.toDisplayString(detail.getPrice())));
                    // Visibility is set on every bind because a recycled card may still be GONE
                    // from an earlier item without a separate price.
                    productHolder.originalPriceText.setVisibility(View.VISIBLE);
                    productHolder.originalPriceText.setText(context.getString(R.string.detail_rmb,
                            StringUtils2.toDisplayString(detail.getOriginalPrice())));
                    // 给原价中间加横线
                    productHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // 抗锯齿
                    productHolder.originalPriceText.getPaint().setAntiAlias(true);
                }
            } else {
                // Reached when there is no valid user id or the audit state is not 1: a valid id
                // gets the check prompt, no id gets the login prompt, and the second price field
                // is hidden in both cases.
                if (AppApplication.isValidId(AppApplication.loadUserId())) {
                    productHolder.priceText.setText(R.string.check_look_price);
                } else {
                    productHolder.priceText.setText(R.string.login_look_price);
                }
                productHolder.originalPriceText.setVisibility(View.GONE);
            }
            // The listener is replaced on each bind, so a recycled card opens the product it now
            // shows.
            productHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommodityDetailsActivity.class);
                    // Both ids are sent as strings under goodsId and goodsItemId.
                    intent.putExtra("goodsId", String.valueOf(detail.getProductId()));
                    intent.putExtra("goodsItemId", String.valueOf(detail.getProductItemId()));
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Looks up the four views of item_recommend_list once per inflated card so that binding does
     * no lookups.
     */
    private class ProductHolder extends RecyclerView.ViewHolder  {
        private View rootView;
        private ImageView image;
        private TextView name;
        private TextView priceText;
        private TextView originalPriceText;

        public ProductHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image = (ImageView) itemView.findViewById(R.id.recommend_list_item_img);
            name = (TextView) itemView.findViewById(R.id.recommend_list_item_title);
            priceText = (TextView) itemView.findViewById(R.id.recommend_list_item_discountprice);
            originalPriceText = (TextView) itemView.findViewById(R.id.recommend_list_item_originalprice);
        }
    }

    /**
     * Stores the reference only; no notify call is made, so later changes show only after the
     * adapter is refreshed.
     */
    public void setDetails(List<HomeDataResponse.HomeFloorDetail> details) {
        this.details = details;
    }
}
