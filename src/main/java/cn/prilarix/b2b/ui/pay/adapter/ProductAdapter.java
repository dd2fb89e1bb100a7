/*
 * Lists one store's products on the settlement screen, with each row showing the item name, price,
 * specification, quantity and a center-cropped image. StoreAdapter creates one instance per store
 * row and wraps it in a HeaderFooterAdapter that adds the store-name header. Each product is
 * expected to have type 1; any other type is only logged, and every row still uses the same
 * layout.
 */
package cn.prilarix.b2b.ui.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.utils.AppConfigUtil;
import cn.prilarix.b2b.struct.shopcart.settlement.CustomProductInfo;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<CustomProductInfo> products;

    public ProductAdapter(Context context, ArrayList<CustomProductInfo> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps RecyclerView from calling the methods below, which
        // index into products without a null check.
        return products == null ? 0 : products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only used to log unexpected data; the returned type ignores it.
        int type = products.get(position).type;
        if (type != 1) {
            AppConfigUtil.log("error", "CustomProduct type is error!!!!!");
        }
        // Only one view type is supported
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_item_adapter_layout, parent, false);

        return new ProductViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder caches no views, so each bind looks up every view by id on the row.
        CustomProductInfo customProduct = products.get(position);

        ImageView productImage = (ImageView) holder.itemView.findViewById(R.id.pay_product_image);
        TextView describeText = (TextView) holder.itemView.findViewById(R.id.pay_product_describe);
        describeText.setText(customProduct.goods.goodsItemName);
        TextView priceText = (TextView) holder.itemView.findViewById(R.id.pay_product_price);
        // The price is shown with a yuan prefix, so an acturePrice of 12.5 displays as "¥12.5".
        priceText.setText("¥" + customProduct.goods.acturePrice);
        TextView standardText = (TextView) holder.itemView.findViewById(R.id.pay_product_standard);
        standardText.setText(customProduct.goods.normsValue);
        TextView quantityText = (TextView) holder.itemView.findViewById(R.id.pay_product_num);
        // A quantity of 3 displays as "×3".
        quantityText.setText("×" + customProduct.goods.quantity);
        // The placeholder drawable is shown until the image loads.
        ImageLoader.loadCenterCrop(customProduct.goods.goodsItemImg, context, productImage, R.drawable.pic_list_placeholder);
    }

    private class ProductViewHolder extends RecyclerView.ViewHolder {
        public ProductViewHolder(View itemView) {
            super(itemView);
        }
    }
}
