/*
 * Binds LenjoyCardRecordResponse.DealRecord entries into rows inflated from a layout id chosen by
 * the caller. Each bind writes the time, then a labelled amount and an icon picked from the
 * record's saveType code, then the transaction number. It also hides the divider on the first row.
 * The list can be given in the constructor or swapped with setRecords, which refreshes the whole
 * list by itself.
 */
package cn.prilarix.b2b.ui.lenjoycard.adapter;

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
 * 乐购卡记录列表适配器
 */
public class LenjoyCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;
    
    private List<LenjoyCardRecordResponse.DealRecord> records;
    
    /**
     * The inflated layout must contain record_view1, record_time, record_money,
     * record_order_number and record_img, which the view holder looks up.
     */
    private int layoutId;
    
    public LenjoyCardAdapter(Context context, List<LenjoyCardRecordResponse.DealRecord> records, int layoutId)
    {
        this.context = context;
        this.records = records;
        this.layoutId = layoutId;
    }
    
    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so the adapter can be built before records arrive.
        return (records == null) ? 0 : records.size();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new LenjoyCardViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof LenjoyCardViewHolder)
        {
            LenjoyCardViewHolder viewHolder = (LenjoyCardViewHolder)holder;
            LenjoyCardRecordResponse.DealRecord record = records.get(position);
            // 设置时间
            viewHolder.timeText.setText(record.consumerdate);
            // 设置金额
            if (record.saveType.equals("1"))
            {
                viewHolder.moneyText.setText("充值金额："+record.saveMoney);
                viewHolder.iconView.setImageResource(R.drawable.ic_add);
            }
            
            else if (record.saveType.equals("2"))
            {
                viewHolder.moneyText.setText("退款金额："+record.saveMoney);
                viewHolder.iconView.setImageResource(R.drawable.ic_replay);
            }
            
            else if (record.saveType.equals("3"))
            {
                viewHolder.moneyText.setText("奖励金额："+record.saveMoney);
                viewHolder.iconView.setImageResource(R.drawable.ic_add);
            }

			else if (record.saveType.equals("4"))
			{
				viewHolder.moneyText.setText("消费金额："+record.saveMoney);
				viewHolder.iconView.setImageResource(R.drawable.ic_waste);
			}

			else if (record.saveType.equals("5"))
			{
				// Code 5 shows a fixed label without the amount.
				viewHolder.moneyText.setText("回收清零");
				viewHolder.iconView.setImageResource(R.drawable.ic_waste);
			}

			else if (record.saveType.equals("6"))
			{
				viewHolder.moneyText.setText("会员返储值："+record.saveMoney);
				viewHolder.iconView.setImageResource(R.drawable.ic_add);
			}

			else if (record.saveType.equals("7"))
			{
				viewHolder.moneyText.setText("积分兑现："+record.saveMoney);
				viewHolder.iconView.setImageResource(R.drawable.ic_add);
			}

			else if (record.saveType.equals("8"))
			{
				viewHolder.moneyText.setText("会员退返储值："+record.saveMoney);
				viewHolder.iconView.setImageResource(R.drawable.ic_add);
			}

			else
			{
				// Unknown codes clear both the text and the icon, so a recycled row does not keep
				// the previous record's amount.
				viewHolder.moneyText.setText("");
				viewHolder.iconView.setImageDrawable(null);
			}
            
            // 设置交易单号
            viewHolder.orderNumberText.setText("交易单号："+record.transCode);
            
            // 设置分割线
            viewHolder.divider.setVisibility(View.VISIBLE);
            // The divider is made visible first and hidden only for position 0, so recycled rows
            // get it back; e.g. a holder that showed position 0 and is reused for position 3 shows
            // its divider again.
            if (position == 0)
            {
                viewHolder.divider.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Unlike setItems in the integral adapter, this notifies by itself, so callers need no extra
     * refresh.
     */
    public void setRecords(List<LenjoyCardRecordResponse.DealRecord> records)
    {
        this.records = records;
        notifyDataSetChanged();
    }
    
    private class LenjoyCardViewHolder extends RecyclerView.ViewHolder
    {   
        private TextView moneyText;
        
        private TextView timeText;
        
        private TextView orderNumberText;
        
        private View divider;
        
        private ImageView iconView;
        
        public LenjoyCardViewHolder(View itemView)
        {
            super(itemView);
            divider = itemView.findViewById(R.id.record_view1);
            timeText = (TextView)itemView.findViewById(R.id.record_time);
            moneyText = (TextView)itemView.findViewById(R.id.record_money);
            orderNumberText = (TextView)itemView.findViewById(R.id.record_order_number);
            iconView = (ImageView)itemView.findViewById(R.id.record_img);
        }
    }
}
