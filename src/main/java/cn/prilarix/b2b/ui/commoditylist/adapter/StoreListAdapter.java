/*
 * Binds goods to grid cells with an image, a title and a price area, and opens the commodity
 * details screen when a cell is tapped. The price area follows login and audit state, read from
 * AppApplication at each bind. An audited user sees real prices, a user who is not yet audited is
 * prompted to get audited, and a user who is not logged in is prompted to log in. Goods come from
 * setGoods and are read directly at bind time.
 */
package cn.prilarix.b2b.ui.commoditylist.adapter;

import android.app.Activity;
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
import cn.prilarix.b2b.struct.search.SearchResponse;
import cn.prilarix.b2b.ui.commoditydetails.ui.CommodityDetailsActivity;

import java.util.List;

/**
 * Description:展台商品列表适配器
 */

public class StoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Used for image loading, price strings and starting the details screen.
     */
    private Activity activity;
    /**
     * Kept by reference from setGoods. A null list gives zero cells.
     */
    private List<SearchResponse.GoodsInfo> goods;
    
    public StoreListAdapter(Activity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public int getItemCount()
    {
        return goods != null ? goods.size() : 0;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new StoreListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_list_grid_layout,
                parent,
                false));
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof StoreListViewHolder)
        {
            StoreListViewHolder storeListViewHolder = (StoreListViewHolder) holder;
            final SearchResponse.GoodsInfo goodsInfo = goods.get(position);
            ImageLoader.loadResized(goodsInfo.getGoodsItemImg(),
                    activity,
                    storeListViewHolder.imageView,
                    R.drawable.pic_list_placeholder,
                    240);
            storeListViewHolder.titleText.setText(goodsInfo.getGoodsName());
            
            // Prices are revealed only when the user id is valid and the audit state is 1.
            if (AppApplication.isValidId(AppApplication.loadUserId()) && AppApplication.getInstance().getAuditState() == 1)
            {
                // 判断是否有优惠
                if (StringUtils2.isBlankOrZero(goodsInfo.getPromotionPirce()))
                {
                    // A blank or zero promotion price means the regular price is shown alone and
                    // the strike-through line is hidden.
                    storeListViewHolder.discountPriceText.setText(activity.getString(R.string.detail_rmb,
                            StringUtils2.toDisplayString(goodsInfo.getGoodsPrice())));
                    storeListViewHolder.originalPriceText.setVisibility(View.GONE);
                }
                else
                {
                    // With a promotion, e.g. 80 against a price of 100, 80 leads and 100 appears
                    // struck out below it.
                    storeListViewHolder.discountPriceText.setText(activity.getString(R.string.detail_rmb,
                            StringUtils2.toDisplayString(goodsInfo.getPromotionPirce())));
                    
                    storeListViewHolder.originalPriceText.setVisibility(View.VISIBLE);
                    storeListViewHolder.originalPriceText.setText(activity.getString(R.string.detail_rmb,
                            StringUtils2.toDisplayString(goodsInfo.getGoodsPrice())));
                    // setFlags overwrites every paint flag, so anti-aliasing is set again right
                    // after.
                    storeListViewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    storeListViewHolder.originalPriceText.getPaint().setAntiAlias(true);
                }
            }
            else
            {
                // A valid user without audit state 1 sees the audit prompt. A user with no valid
                // id sees the login prompt.
                if (AppApplication.isValidId(AppApplication.loadUserId()))
                {
                    storeListViewHolder.discountPriceText.setText(R.string.check_look_price);
                }
                else
                {
                    storeListViewHolder.discountPriceText.setText(R.string.login_look_price);
                }
                // Reset here as well, so a recycled cell cannot keep a struck-out price from a
                // previous item.
                storeListViewHolder.originalPriceText.setVisibility(View.GONE);
            }
            
            // Set again on each bind, so a recycled cell opens the item it now shows.
            storeListViewHolder.rootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(activity, CommodityDetailsActivity.class);
                    // The details screen receives goodsId as a String and goodsItemId as returned
                    // by getId.
                    intent.putExtra("goodsId", String.valueOf(goodsInfo.getGoodsId()));
                    intent.putExtra("goodsItemId", goodsInfo.getId());
                    activity.startActivity(intent);
                }
            });
        }
    }
    
    /**
     * Replaces the list reference without notifying, so the grid updates only after a notify call.
     */
    public void setGoods(List<SearchResponse.GoodsInfo> goods)
    {
        this.goods = goods;
    }
    
    private class StoreListViewHolder extends RecyclerView.ViewHolder
    {
        private View rootView;
        private ImageView imageView;  // 商品头图
        private TextView titleText;  // 商品标题
        private TextView discountPriceText;  // 优惠价格
        private TextView originalPriceText;  // 原价格
        
        public StoreListViewHolder(View itemView)
        {
            super(itemView);
            rootView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.store_list_grid_item_img);
            titleText = (TextView) itemView.findViewById(R.id.store_list_grid_item_title);
            discountPriceText = (TextView) itemView.findViewById(R.id.store_list_grid_item_discountprice);
            originalPriceText = (TextView) itemView.findViewById(R.id.store_list_grid_item_originalprice);
        }
    }
}
