/*
 * Binds transaction records into list rows that show the date, a labelled amount, an icon and the
 * transaction code. The saveType code picks the label and icon. setRecords swaps the list and
 * redraws, so the owner needs no separate notify call.
 */
package cn.prilarix.b2b.ui.lenjoycard.recharge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.struct.mylehu.lenjoycard.LenjoyCardRecordResponse;

import java.util.List;

/**
 * @Description 乐卡交易记录页面适配器
 */
public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setRecords is called; getItemCount reports that as zero rows.
     */
    private List<LenjoyCardRecordResponse.DealRecord> records;
    private Context context;

    public RecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trading_record_recycler_item, parent, false);
        RecordViewHolder holder = new RecordViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordViewHolder) {
            RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
            // The position comes from the RecyclerView and lies within the size getItemCount
            // reported.
            LenjoyCardRecordResponse.DealRecord record = records.get(position);
            recordViewHolder.dateText.setText(record.consumerdate);
            // Codes "1" to "8" each put a Chinese label before the common_price text built from
            // saveMoney. For example, saveType "2" with saveMoney "30" gives the refund label
            // followed by the price text for 30, with the ic_replay icon.
            if (record.saveType.equals("1")) {
                recordViewHolder.amountText
                        .setText(
                                "充值：" + context.getString(R.string.common_price, record.saveMoney));
                recordViewHolder.iconView.setImageResource(R.drawable.ic_add);
            } else if (record.saveType.equals("2")) {
                recordViewHolder.amountText
                        .setText(
                                "退款：" + context.getString(R.string.common_price, record.saveMoney));
                recordViewHolder.iconView.setImageResource(R.drawable.ic_replay);
            } else if (record.saveType.equals("3")) {
                recordViewHolder.amountText
                        .setText(
                                "奖励：" + context.getString(R.string.common_price, record.saveMoney));
                recordViewHolder.iconView.setImageResource(R.drawable.ic_add);
            } else if (record.saveType.equals("4")) {
                recordViewHolder.amountText
                        .setText("消费：" +
                                context.getString(R.string.common_price, record.saveMoney));
                // Codes 4 and 5 both use ic_waste, and only code 2 uses ic_replay.
                recordViewHolder.iconView.setImageResource(R.drawable.ic_waste);
            } else if (record.saveType.equals("5")) {
                recordViewHolder.amountText
                        .setText(
                                "回收清零：" + context.getString(R.string.common_price, record.saveMoney));
                recordViewHolder.iconView.setImageResource(R.drawable.ic_waste);
            } else if (record.saveType.equals("6")) {
                recordViewHolder.amountText
                        .setText(
                                "会员返储值：" + context.getString(R.string.common_price, record.saveMoney));
                recordViewHolder.iconView.setImageResource(R.drawable.ic_add);
            } else if (record.saveType.equals("7")) {
                recordViewHolder.amountText
                        .setText(
                                "积分兑现：" + context.getString(R.string.common_price, record.saveMoney));
                recordViewHolder.iconView.setImageResource(R.drawable.ic_add);
            } else if (record.saveType.equals("8")) {
                recordViewHolder.amountText
                        .setText(
                                "会员退返储值：" + context.getString(R.string.common_price, record.saveMoney));
                recordViewHolder.iconView.setImageResource(R.drawable.ic_add);
            }
            // The transaction code is prefixed with a fixed Chinese label rather than a string
            // resource.
            recordViewHolder.orderNumberText.setText("交易单号：" + record.transCode);
            // Reset to visible first, because a recycled holder may have been row 0, then hidden
            // for the first row so no line appears above the top item.
            recordViewHolder.dividerView.setVisibility(View.VISIBLE);
            if (position == 0) {
                recordViewHolder.dividerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the list reference and redraws every row; passing null empties the list.
     */
    public void setRecords(List<LenjoyCardRecordResponse.DealRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row views once per inflated row, so binding does not repeat findViewById.
     */
    private class RecordViewHolder extends RecyclerView.ViewHolder {

        private View dividerView;
        private TextView dateText; //显示交易时间
        private TextView amountText; //显示交易金额
        private TextView orderNumberText; //显示交易单号
        private ImageView iconView; //显示交易标识

        public RecordViewHolder(View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.record_view1);
            dateText = (TextView) itemView.findViewById(R.id.record_time);
            amountText = (TextView) itemView.findViewById(R.id.record_money);
            orderNumberText = (TextView) itemView.findViewById(R.id.record_order_number);
            iconView = (ImageView) itemView.findViewById(R.id.record_img);
        }
    }
}
