/*
 * Shows top-level category names as a selectable list with exactly one row highlighted, the one at
 * selectedIndex. A tap moves the highlight, redraws every row and reports the position to the
 * listener, so the caller can show that group's children. selectedIndex starts at 0, and neither
 * setter refreshes the list by itself.
 */
package cn.prilarix.b2b.ui.shoptype.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.struct.shoptype.CategoryResponse;

import java.util.List;

public class ShopTypeGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnGroupSelectListener listener;
    private List<CategoryResponse.CategoryInfo> categories;
    /**
     * Starts at 0, so the first group is highlighted before any tap. setSelectedIndex only stores
     * the value, and callers must refresh the list themselves.
     */
    private int selectedIndex = 0;

    private Context context;

    public ShopTypeGroupAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof GroupViewHolder) {
            GroupViewHolder holder = (GroupViewHolder) viewHolder;
            holder.nameText.setText(categories.get(position).getCatName());
            // Both branches set the same padding. Setting a background drawable can replace a
            // view's padding, so resetting it keeps selected and plain rows the same size. The
            // else branch also restores recycled rows that were last drawn as selected.
            if (position == selectedIndex) {
                holder.nameText.setBackgroundResource(R.drawable.shoptype_select_bg);
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.nameText.setPadding(30, 12, 30, 12);
            } else {
                holder.nameText.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.Darkgray));
                holder.nameText.setPadding(30, 12, 30, 12);
            }
            // With no listener set, taps are ignored and the highlight does not move. The captured
            // position stays current because notifyDataSetChanged rebinds every row.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        setSelectedIndex(position);
                        notifyDataSetChanged();
                        listener.onGroupSelected(position);
                    }
                }
            });
        }
    }

    public void setOnGroupSelectListener(OnGroupSelectListener l) {
        listener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shoptype_group, parent, false);
        return new GroupViewHolder(itemView);
    }

    public void setCategories(List<CategoryResponse.CategoryInfo> list) {
        categories = list;
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
    }

    /**
     * The position is the index into the list given to setCategories.
     */
    public interface OnGroupSelectListener {

        void onGroupSelected(int position);
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {

        /**
         * Clicks are taken on the whole row layout, while styling goes to the text view alone.
         */
        private LinearLayout rootLayout;
        private TextView nameText;

        public GroupViewHolder(View v) {
            super(v);
            rootLayout = (LinearLayout) v.findViewById(R.id.shoptype_group_item_root);
            nameText = (TextView) v.findViewById(R.id.shoptype_group_item_tv);
        }
    }
}
