/*
 * Binds recharge options into grid cells that each show the amount paid and the amount credited,
 * and marks one cell as selected. A click stores the new position and reports it to the listener.
 * The adapter does not redraw itself, so the owner must call notifyDataSetChanged, which re-binds
 * every cell and moves the selected state. setItems likewise only swaps the list reference.
 */
package cn.prilarix.b2b.ui.lenjoycard.recharge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.struct.mylehu.lenjoycard.LenjoyCardRechargeResponse;

import java.util.List;

/**
 * @Description 充值入口的适配器
 */
public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LenjoyCardRechargeResponse.RechargeInfo> items;
    private Context context;
    /**
     * Starts at 0 so the first option is highlighted before any click, matching the fragment
     * taking the first option's price as its default.
     */
    private int selectedPosition = 0; //设置默认选中的充值项
    private OnItemClickListener itemClickListener;

    public RechargeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lenjoy_card_recharge_items, parent, false);
        RechargeViewHolder holder = new RechargeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RechargeViewHolder) {
            // Both selected branches below are needed because holders are recycled and would
            // otherwise keep a stale highlight; both amounts go through
            // StringUtils.trimTrailingZeros before filling their format resources.
            final RechargeViewHolder rechargeHolder = (RechargeViewHolder) holder;
            //设置默认选中充值项
            if (selectedPosition == position) {
                rechargeHolder.itemContainer.setSelected(true);
            } else {
                rechargeHolder.itemContainer.setSelected(false);
            }
            //设置充值金额与充值到账金额
            rechargeHolder.priceText.setText(context.getString(R.string.common_price,
                    StringUtils.trimTrailingZeros(items.get(position).payAmount)));
            rechargeHolder.actualText.setText(context.getString(R.string.recharge_actual_price,
                    StringUtils.trimTrailingZeros(items.get(position).actualAmount)));
            //设置点击监听
            rechargeHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Selection changes only when a listener is set. The position is the one
                        // captured at bind time, which stays correct because the owner re-binds
                        // the whole list after each change.
                        selectedPosition = position;
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
            //设置触摸监听
            rechargeHolder.itemContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On a finger lift over a view that is not clickable, the click is fired by
                    // hand; returning false leaves the event to the view's normal handling.
                    if (event.getAction() == MotionEvent.ACTION_UP && !v.isClickable()) {
                        v.performClick();
                    }
                    return false;
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Does not notify; the caller must refresh the list after calling this.
     */
    public void setItems(List<LenjoyCardRechargeResponse.RechargeInfo> items) {
        this.items = items;
    }

    /**
     * The whole row is kept as itemContainer, so selection state and clicks apply to the full
     * cell.
     */
    private class RechargeViewHolder extends RecyclerView.ViewHolder {

        private View itemContainer;
        private TextView priceText; //显示充值金额
        private TextView actualText; //显示充值到账金额

        public RechargeViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView;
            priceText = (TextView) itemView.findViewById(R.id.recharge_item_text1);
            actualText = (TextView) itemView.findViewById(R.id.recharge_item_text2);
        }
    }

    /**
     * 点击事件监听接口
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
