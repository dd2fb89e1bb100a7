/*
 * Shows the child categories of a group as tiles with a name and a centre-cropped image. Tapping a
 * tile opens CommodityListActivity with type 2 plus the category's id and name. The list comes
 * from setCategories, and a null list means zero items.
 */
package cn.prilarix.b2b.ui.shoptype.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.struct.shoptype.CategoryResponse;
import cn.prilarix.b2b.ui.commoditylist.ui.CommodityListActivity;

import java.util.List;

public class ShopTypeChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CategoryResponse.CategoryInfo> categories;

    public ShopTypeChildAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_shoptype_child, parent, false);
        return new ChildViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ShopTypeChildAdapter.ChildViewHolder) {
            final ChildViewHolder holder = (ChildViewHolder) viewHolder;
            // The click listener is rebuilt on every bind, so a recycled view always opens the
            // category at its current position.
            final CategoryResponse.CategoryInfo category = categories.get(position);
            holder.title.setText(category.getCatName());
            // The placeholder drawable shows while the image loads.
            ImageLoader.loadCenterCrop(category.getCatImgUrl(), context, holder.image, R.drawable.pic_list_placeholder);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommodityListActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("id", category.getCatId());
                    intent.putExtra("title", category.getCatName());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Stores the list reference without refreshing. The caller has to notify the adapter so the
     * new tiles appear.
     */
    public void setCategories(List<CategoryResponse.CategoryInfo> list) {
        categories = list;
    }

    private class ChildViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView image;
        private TextView title;

        public ChildViewHolder(View v) {
            super(v);
            rootView = v;
            image = (ImageView) v.findViewById(R.id.shoptype_child_item_img);
            title = (TextView) v.findViewById(R.id.shoptype_child_item_title);
        }
    }
}
