/*
 * Binds search results to list rows showing an image, a name, a spec tag and a price area, and
 * opens the commodity details screen when a row is tapped. The list comes from setGoods and is
 * read at bind time. What the price area shows depends on login and audit state, which is read
 * from AppApplication during each bind, so a change of state appears once the rows are rebound.
 */
package cn.prilarix.b2b.ui.commoditylist.adapter;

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
import cn.prilarix.b2b.struct.search.SearchResponse;
import cn.prilarix.b2b.ui.commoditydetails.ui.CommodityDetailsActivity;

import java.util.List;

public class CommodityListAdapter extends RecyclerView.Adapter
{
    private Context context;
    /**
     * Held by reference from setGoods. A null list counts as empty.
     */
    private List<SearchResponse.GoodsInfo> goods;
    
    public CommodityListAdapter(Context context)
    {
        this.context = context;
    }
    
    @Override
    public int getItemCount()
    {
        return goods == null ? 0 : goods.size();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches it itself.
        return new CommodityListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_list_item,
                parent,
                false));
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof CommodityListViewHolder)
        {
            CommodityListViewHolder commodityListViewHolder = (CommodityListViewHolder) holder;
            final SearchResponse.GoodsInfo goodsInfo = goods.get(position);
            ImageLoader.loadResized(goodsInfo.getGoodsItemImg(),
                    context,
                    commodityListViewHolder.imageView,
                    R.drawable.pic_list_placeholder,
                    240);
            commodityListViewHolder.nameText.setText(goodsInfo.getGoodsName());
            // Plus signs in the spec name become spaces, e.g. "Red+XL" shows as "Red XL". A null
            // spec name shows as empty.
            String tag = goodsInfo.getGoodsSpecName() == null ? "" : goodsInfo.getGoodsSpecName().replace("+", " ");
            commodityListViewHolder.tagText.setText(tag);
            
            // Prices are shown only to a logged-in user whose audit state is 1. Everyone else gets
            // a prompt text instead.
            if (AppApplication.isValidId(AppApplication.loadUserId()) && AppApplication.getInstance().getAuditState() == 1)
            {
                // 判断是否有优惠
                if (StringUtils2.isBlankOrZero(goodsInfo.getPromotionPirce()))
                {
                    // A blank or zero promotion price means the regular price is the only price,
                    // and the struck-out line is hidden.
                    commodityListViewHolder.discountPriceText.setText(context.getString(R.string.detail_rmb,
                            StringUtils2.toDisplayString(goodsInfo.getGoodsPrice())));
                    commodityListViewHolder.originalPriceText.setVisibility(View.GONE);
                }
                else
                {
                    // With a promotion, e.g. a promotion price of 80 against a price of 100, the
                    // main text shows 80 and the second line shows 100 struck through.
                    commodityListViewHolder.discountPriceText.setText(context.getString(R.string.detail_rmb,
                            StringUtils2.toDisplayString(goodsInfo.getPromotionPirce())));
                    
                    commodityListViewHolder.originalPriceText.setVisibility(View.VISIBLE);
                    commodityListViewHolder.originalPriceText.setText(context.getString(R.string.detail_rmb,
                            StringUtils2.toDisplayString(goodsInfo.getGoodsPrice())));
                    // setFlags replaces all paint flags, which also drops anti-aliasing, so
                    // anti-aliasing is turned back on next.
                    commodityListViewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    commodityListViewHolder.originalPriceText.getPaint().setAntiAlias(true);
                }
            }
            else
            {
                // A logged-in user without audit state 1 gets the audit prompt. A user who is not
                // logged in gets the login prompt.
                if (AppApplication.isValidId(AppApplication.loadUserId()))
                {
                    commodityListViewHolder.discountPriceText.setText(R.string.check_look_price);
                }
                else
                {
                    commodityListViewHolder.discountPriceText.setText(R.string.login_look_price);
                }
                // Hidden in the non-price branch too, because a recycled row may still show an
                // original price from an earlier item.
                commodityListViewHolder.originalPriceText.setVisibility(View.GONE);
            }
            
            // A new listener is set on each bind, so a tap opens the item bound now rather than a
            // recycled row's earlier item.
            commodityListViewHolder.rootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(context, CommodityDetailsActivity.class);
                    // goodsId is sent as a String, while goodsItemId keeps the type returned by
                    // getId.
                    intent.putExtra("goodsId", String.valueOf(goodsInfo.getGoodsId()));
                    intent.putExtra("goodsItemId", goodsInfo.getId());
                    context.startActivity(intent);
                }
            });
        }
    }
    
    /**
     * Stores the list without notifying the RecyclerView, so rows change only after a notify call
     * or a rebind.
     */
    public void setGoods(List<SearchResponse.GoodsInfo> goods)
    {
        this.goods = goods;
    }
    
    private class CommodityListViewHolder extends RecyclerView.ViewHolder
    {
        private View rootView;
        private ImageView imageView;  // 商品头图
        private TextView nameText;  // 商品名称
        private TextView tagText;  // 商品标签
        private TextView discountPriceText;  // 优惠价格
        private TextView originalPriceText;  // 原价格
        
        public CommodityListViewHolder(View itemView)
        {
            super(itemView);
            rootView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.commoditylist_item_img);
            nameText = (TextView) itemView.findViewById(R.id.commoditylist_item_name);
            tagText = (TextView) itemView.findViewById(R.id.commoditylist_item_tag);
            discountPriceText = (TextView) itemView.findViewById(R.id.commoditylist_item_discountprice);
            originalPriceText = (TextView) itemView.findViewById(R.id.commoditylist_item_originalprice);
        }
    }
}
