/*
 * Shows past or recommended goods as rows with an image, name and a price that depends on login
 * and audit state, marking goods not on sale with an overlay image. A tap on a row opens the
 * commodity details screen unless the item's flag is "2", in which case only a toast appears. The
 * adapter only reads the list it is given and sends no requests.
 */
package cn.prilarix.b2b.homeUI.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.struct.shopcart.cart.CartHistoryResponse;
import cn.prilarix.b2b.ui.commoditydetails.ui.CommodityDetailsActivity;

import java.util.List;

public class CartHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; each listener reads it again by position when tapped.
     */
    private List<CartHistoryResponse.GoodsList> goodsList;
    private Context context;

    public CartHistoryAdapter(List<CartHistoryResponse.GoodsList> goodsList, Context context){
        this.goodsList = goodsList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return goodsList != null ? goodsList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_cart_none_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof HistoryItemHolder){
            HistoryItemHolder itemHolder = (HistoryItemHolder)holder;
            // Rows with a null entry are left as they were last bound, since none of their views
            // are updated.
            if(goodsList !=null && goodsList.get(position)!= null && goodsList.size() > 0){

                ImageLoader.loadCenterCrop(goodsList.get(position).getGoodsItemImg(),context,itemHolder.image,R.drawable.pic_list_placeholder);

                // The overlay is hidden only for status "20" with flag "0"; every other
                // combination shows it.
                if("20".equals(goodsList.get(position).getStatus()) && "0".equals(goodsList.get(position).getFlag())) {
                    itemHolder.imageNotAvailable.setVisibility(View.GONE);
                } else {
                    itemHolder.imageNotAvailable.setVisibility(View.VISIBLE);
                }

                itemHolder.nameText.setText(goodsList.get(position).getGoodsName());

                // 未登录或审核状态不为1时不显示价格
                if(!AppApplication.isValidId(AppApplication.loadUserId())
                        || AppApplication.getInstance().getAuditState() != 1 ){
                    if(AppApplication.isValidId(AppApplication.loadUserId())) {
                        itemHolder.priceText.setText(R.string.check_look_price);
                    }else{
                        itemHolder.priceText.setText(R.string.login_look_price);
                    }
                    itemHolder.originPriceText.setVisibility(View.GONE);
                }else{
                    // A non-empty promotion price that parses to zero, such as "0.00", falls back
                    // to the normal price; a non-zero one is shown with the normal price struck
                    // through beside it.
                    if(!StringUtils.isEmpty(goodsList.get(position).getPromotionPirce())) {
                        if (Double.parseDouble(goodsList.get(position).getPromotionPirce()) == 0) {
                            itemHolder.priceText.setText(context.getString(R.string.common_price, goodsList.get(position).getGoodsPrice()));
                            itemHolder.originPriceText.setVisibility(View.GONE); // 原价
                        } else {
                            itemHolder.priceText.setText(context.getString(R.string.common_price, goodsList.get(position).getPromotionPirce()));
                            itemHolder.originPriceText.setText(context.getString(R.string.common_price, goodsList.get(position).getGoodsPrice())); // 原价
                            // setFlags replaces all paint flags, which is why anti-aliasing is
                            // switched on again right after.
                            itemHolder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                            itemHolder.originPriceText.getPaint().setAntiAlias(true); //抗锯齿
                            itemHolder.originPriceText.setVisibility(View.VISIBLE); // 原价
                        }
                    }else{
                        itemHolder.priceText.setText(context.getString(R.string.common_price, goodsList.get(position).getGoodsPrice()));
                        itemHolder.originPriceText.setVisibility(View.GONE); // 原价
                    }
                }

                //----------------------- 事件集 -----------------------//

                // 点击记录打开商品详情
                itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This check differs from the overlay rule: goods with the overlay still
                        // open details unless their flag is "2".
                        if(!"2".equals(goodsList.get(position).getFlag())) {
                            Intent intent = new Intent(context, CommodityDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("goodsId", goodsList.get(position).getGoodsId());
                            // The item's own id is passed as goodsItemId, with goodsId beside it.
                            bundle.putString("goodsItemId", goodsList.get(position).getId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }else{
                            ToastUtils.showShort(context, context.getString(R.string.shopping_cart_del));
                        }
                    }
                });

                //----------------------- 事件集 -----------------------//

            }
        }
    }

    /**
     * Looks up the five row views once per holder so binding only fills them in.
     */
    private class HistoryItemHolder extends RecyclerView.ViewHolder {
        View rootView;

        ImageView image;
        ImageView imageNotAvailable;
        TextView nameText;
        TextView priceText;
        TextView originPriceText;

        public HistoryItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image = (ImageView)itemView.findViewById(R.id.shopping_cart_none_list_image);
            imageNotAvailable = (ImageView)itemView.findViewById(R.id.shopping_cart_none_list_image_not_available);
            nameText = (TextView)itemView.findViewById(R.id.shopping_cart_none_list_descripe);
            priceText = (TextView)itemView.findViewById(R.id.shopping_cart_none_list_price);
            originPriceText = (TextView)itemView.findViewById(R.id.shopping_cart_none_list_origin_price);
        }
    }
}
