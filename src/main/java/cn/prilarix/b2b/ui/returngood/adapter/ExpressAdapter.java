/*
 * Lists the entries of a string array resource for a RecyclerView, one text row per entry. The
 * array is read once in the constructor and never changed afterwards, so the row count stays fixed
 * for the adapter's life.
 */
package cn.prilarix.b2b.ui.returngood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilarix.b2b.R;

public class ExpressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    String[] expressList;

    public ExpressAdapter(Context context) {
        this.context = context;
        // Loaded once here, and both getItemCount and onBindViewHolder read this same array, so
        // every adapter position maps directly to an array index.
        expressList = context.getResources().getStringArray(R.array.express_list);
    }

    @Override
    public int getItemCount() {
        return expressList.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExpressHolder(LayoutInflater.from(context).inflate(R.layout.mylehu_order_return_goods_express_select_window_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExpressHolder) {
            ExpressHolder expressHolder = (ExpressHolder) holder;
            expressHolder.expressText.setText(expressList[position]);
        }
    }

    /**
     * Keeps the single text view found in the inflated row layout, so binding sets text without
     * searching the view tree again.
     */
    private class ExpressHolder extends RecyclerView.ViewHolder {

        private TextView expressText;

        public ExpressHolder(View itemView) {
            super(itemView);
            expressText = (TextView) itemView.findViewById(R.id.mylehu_express_select_window_apdater_text);
        }
    }
}
