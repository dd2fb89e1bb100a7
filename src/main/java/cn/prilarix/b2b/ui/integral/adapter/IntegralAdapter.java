/*
 * Binds a list of IntegralResponse.IntergralInfo entries into rows inflated from
 * integral_list_item for a RecyclerView. The caller hands the list in with setItems and must then
 * refresh the view itself, because setItems does not notify; MyIntegralActivity does this with
 * notifyDataSetChanged. Each bind fills in the date, name and signed amount. It then picks a
 * leading icon for the title from the operate type, and shows the order number only for types 1, 2
 * and 4. Views are looked up once per row in the private view holder and reused on every rebind.
 */
package cn.prilarix.b2b.ui.integral.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.DateUtils;
import cn.prilarix.b2b.struct.mylehu.intergral.IntegralResponse;

import java.util.List;

/**
 * 积分列表适配器
 */
public class IntegralAdapter extends RecyclerView.Adapter
{
    /**
     * Used for inflation, string formatting, colours and drawables.
     */
    private Context context;
    
    /**
     * Null until setItems is called; getItemCount treats null as an empty list, so the
     * RecyclerView shows no rows before data arrives.
     */
    private List<IntegralResponse.IntergralInfo> items;
    
    public IntegralAdapter(Context context)
    {
        this.context = context;
    }
    
    @Override
    public int getItemCount()
    {
        return (items == null) ? 0 : items.size();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.integral_list_item, parent, false);
        return new IntegralViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Only rows made by onCreateViewHolder are filled; any other holder type is left
        // untouched.
        if (holder instanceof IntegralViewHolder)
        {
            IntegralViewHolder viewHolder = (IntegralViewHolder)holder;
            IntegralResponse.IntergralInfo intergralInfo = items.get(position);
            viewHolder.dateText.setText(DateUtils.formatDate(intergralInfo.getCreateTime()));
            viewHolder.titleText.setText(intergralInfo.getIntegralName());
            // Only a strictly positive adjustment gets the increase text and primary colour; zero
            // or a negative value, e.g. 0 or -30, falls to the decrease text in LightRed.
            if (intergralInfo.getAdjustIntegral() > 0)
            {
                viewHolder.statusText.setText(context.getString(R.string.integral_status_increase,
                    intergralInfo.getAdjustIntegral()));
                viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }
            else
            {
                viewHolder.statusText.setText(context.getString(R.string.integral_status_decrease,
                    intergralInfo.getAdjustIntegral()));
                viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.LightRed));
            }
            // Every branch below sets both the title icon and the order number visibility, so a
            // recycled row never keeps the icon or order line of the item it showed before.
            if (intergralInfo.getOperateType() == 1)
            {
                Drawable drawable = ContextCompat.getDrawable(context,R.drawable.ic_integral_give);
                // setCompoundDrawables uses the bounds already on the drawable, so the intrinsic
                // size is set first or the icon would not be drawn at its size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                viewHolder.titleText.setCompoundDrawables(drawable,null,null,null);
                // The gap between icon and title is given in pixels, not dp.
                viewHolder.titleText.setCompoundDrawablePadding(10);
                viewHolder.orderNumText.setVisibility(View.VISIBLE);
				viewHolder.orderNumText.setText(context.getString(R.string.order_num,intergralInfo.getOrderCode()));
            }            
            else if (intergralInfo.getOperateType() == 2)
            {
                Drawable drawable = ContextCompat.getDrawable(context,R.drawable.ic_integral_return);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                viewHolder.titleText.setCompoundDrawables(drawable,null,null,null);
                viewHolder.titleText.setCompoundDrawablePadding(10);
                viewHolder.orderNumText.setVisibility(View.VISIBLE);
				viewHolder.orderNumText.setText(context.getString(R.string.order_num,intergralInfo.getOrderCode()));

            }
            else if (intergralInfo.getOperateType() == 4)
            {
                Drawable drawable = ContextCompat.getDrawable(context,R.drawable.ic_integral_buy);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                viewHolder.titleText.setCompoundDrawables(drawable,null,null,null);
                viewHolder.titleText.setCompoundDrawablePadding(10);
                viewHolder.orderNumText.setVisibility(View.VISIBLE);
				viewHolder.orderNumText.setText(context.getString(R.string.order_num,intergralInfo.getOrderCode()));

            }
            else if (intergralInfo.getOperateType() == 9)
            {
                Drawable drawable = ContextCompat.getDrawable(context,R.drawable.ic_integral_operate);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                viewHolder.titleText.setCompoundDrawables(drawable,null,null,null);
                viewHolder.titleText.setCompoundDrawablePadding(10);
                // Type 9 rows carry no order line, so the view is hidden rather than left showing
                // a previous row's number.
                viewHolder.orderNumText.setVisibility(View.GONE);

            }
            else 
            {
                // Any type other than 1, 2, 4 or 9 gets the sign icon and no order line.
                Drawable drawable = ContextCompat.getDrawable(context,R.drawable.ic_integral_sign);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                viewHolder.titleText.setCompoundDrawables(drawable,null,null,null);
                viewHolder.titleText.setCompoundDrawablePadding(10);
                viewHolder.orderNumText.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Replaces the backing list without notifying; the caller must call notifyDataSetChanged
     * afterwards or the RecyclerView keeps showing the old rows.
     */
    public void setItems(List<IntegralResponse.IntergralInfo> items)
    {
        this.items = items;
    }
    
    private class IntegralViewHolder extends RecyclerView.ViewHolder
    {
        private TextView dateText;
        
        private TextView titleText;
        
        private TextView statusText;

        private TextView orderNumText;

        /**
         * Looks up the four text views once when the row is created, so binding never searches the
         * view tree again.
         */
        public IntegralViewHolder(View itemView)
        {
            super(itemView);
            dateText = (TextView)itemView.findViewById(R.id.integral_item_datetime);
            titleText = (TextView)itemView.findViewById(R.id.integral_item_title);
            statusText = (TextView)itemView.findViewById(R.id.integral_item_status);
            orderNumText = (TextView)itemView.findViewById(R.id.integral_item_orderNum);
        }
    }
}
