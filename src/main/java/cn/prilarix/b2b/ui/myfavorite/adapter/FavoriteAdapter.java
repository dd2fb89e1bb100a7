/*
 * Binds favourited goods to list rows in a RecyclerView. Each row shows image, name, spec and a
 * price that depends on the app-wide audit state, and marks items with a non-zero flag as invalid.
 * Tapping a row opens the goods detail screen unless the flag is 2. Removing a favourite goes
 * through a confirmation dialog and then the registered OnCancelListener. The owner does the
 * network work and hands back a fresh list through setData, which rebinds every row.
 */
package cn.prilarix.b2b.ui.myfavorite.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.struct.search.SearchResponse;
import cn.prilarix.b2b.ui.commoditydetails.ui.CommodityDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Optional; when unset, confirming a cancellation only closes the dialog.
     */
    private OnCancelListener listener;
    /**
     * Null is allowed and means an empty list, for which getItemCount returns 0.
     */
    private ArrayList<SearchResponse.GoodsInfo> goodsList;

    /**
     * Receives the adapter position of the row whose cancellation the user confirmed.
     */
    public interface OnCancelListener {
        void onCancel(int position);
    }

    public FavoriteAdapter(Context context, List<SearchResponse.GoodsInfo> goodsList) {
        super();
        this.context = context;
        // The list is cast, so callers must pass an ArrayList or null; any other List type throws
        // ClassCastException here, and setData keeps the same rule.
        this.goodsList = (ArrayList<SearchResponse.GoodsInfo>) goodsList;
    }

    @Override
    public int getItemCount() {
        return (goodsList == null) ? 0 : goodsList.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_list_item, parent, false);

        return new FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FavoriteViewHolder) {
            final FavoriteViewHolder favoriteHolder = (FavoriteViewHolder) holder;
            if (goodsList != null) {
                final SearchResponse.GoodsInfo info = goodsList.get(position);

                //图片
                ImageLoader.loadCenterCrop(info.getGoodsItemImg(), context, favoriteHolder.iconImage, R.drawable.pic_list_placeholder);

                // Any non-zero flag shows the invalid marker, but only flag 2 blocks opening
                // details below. Setting visibility in both branches keeps a recycled row from
                // keeping an old marker.
                if (info.getFlag() != 0) {
                    favoriteHolder.invalidIcon.setVisibility(View.VISIBLE);
                } else {
                    favoriteHolder.invalidIcon.setVisibility(View.GONE);
                }

                favoriteHolder.titleText.setText(info.getGoodsName());
                favoriteHolder.specText.setText(info.getGoodsSpecName());
                //认证通过, 不通过/未认证
                int authStatus = AppApplication.getInstance().getAuditState();

                //认证通过
                if (authStatus == 1) {
                    // The trimmed promotion price decides whether a promotion exists, while the
                    // untrimmed value is what gets displayed.
                    String price = StringUtils.trimTrailingZeros(info.getPromotionPirce());
                    // An empty or "0" trimmed promotion price means no promotion, so the regular
                    // price becomes the shown price.
                    if (price.isEmpty() || price.equals("0")) {
                        //原价赋值给现价
                        favoriteHolder.priceText.setText("¥" + info.getGoodsPrice());

                        //隐藏原价
                        favoriteHolder.originalPriceText.setVisibility(View.GONE);
                    } else {
                        //促销价
                        favoriteHolder.priceText.setText("¥" + info.getPromotionPirce());
                        //原价
                        favoriteHolder.originalPriceText.setText("¥" + info.getGoodsPrice());
                        //显示删除线
                        favoriteHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        //原价抗锯齿
                        favoriteHolder.originalPriceText.getPaint().setAntiAlias(true);

                        //显示原价
                        favoriteHolder.originalPriceText.setVisibility(View.VISIBLE);
                    }

                } else {
                    favoriteHolder.priceText.setText(R.string.check_look_price);
                    //隐藏原价
                    favoriteHolder.originalPriceText.setVisibility(View.GONE);
                }

                // position is captured at bind time; it stays in step with the data because
                // setData redraws every row.
                favoriteHolder.cancelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(context);
                        builder.setMessage(R.string.favorite_cancel_message);

                        builder.setNegativeButton(R.string.custom_dialog_cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        builder.setPositiveButton(R.string.custom_dialog_OK,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if(listener != null) {
                                            // Only reports the position; removing the item and
                                            // refreshing the list is left to the listener.
                                            listener.onCancel(position);
                                        }

                                        dialog.dismiss();
                                    }
                                });

                        builder.create().show();
                    }
                });

                favoriteHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flag 2 shows a toast instead of opening details; every other flag,
                        // including other non-zero ones, still opens CommodityDetailsActivity.
                        if (info.getFlag() == 2) {
                            //收藏失效状态的商品
                            ToastUtils.showShort(context, R.string.goods_no_exist);

                        } else {
                            //进入商品详情页

                            //将Extras数据保存在bundle中
                            Bundle bundle = new Bundle();
                            // The item id goes under goodsItemId and the goods id under goodsId,
                            // the two extras handed to the details screen.
                            bundle.putString("goodsItemId", info.getId());
                            bundle.putString("goodsId",info.getGoodsId());

                            Intent intent = new Intent(context, CommodityDetailsActivity.class);
                            //将bundle赋给intent
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up every child view once per inflated row, so binding reuses the references instead of
     * searching again.
     */
    private class FavoriteViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView iconImage;
        ImageView invalidIcon;//失效
        TextView titleText;
        TextView specText;
        TextView priceText;
        TextView originalPriceText;
        RelativeLayout cancelLayout;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconImage = (ImageView) itemView.findViewById(R.id.collect_icon);
            invalidIcon = (ImageView) itemView.findViewById(R.id.collect_wuxiao_icon);
            titleText = (TextView) itemView.findViewById(R.id.favorite_title);
            specText = (TextView) itemView.findViewById(R.id.favorite_specification);

            priceText = (TextView) itemView.findViewById(R.id.favorite_preferential_price);
            originalPriceText = (TextView) itemView.findViewById(R.id.favorite_original_price);

            cancelLayout = (RelativeLayout) itemView.findViewById(R.id.favorite_cancel);
        }
    }

    /**
     * Replaces the list reference and redraws all rows; the ArrayList-or-null rule of the
     * constructor applies here too.
     */
    public void setData(List<SearchResponse.GoodsInfo> goodsList) {
        this.goodsList = (ArrayList<SearchResponse.GoodsInfo>) goodsList;
        notifyDataSetChanged();
    }
}
