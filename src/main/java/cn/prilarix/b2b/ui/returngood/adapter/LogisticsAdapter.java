/*
 * Shows a list of LogisticsInfo entries as a vertical timeline in which each row holds a place, a
 * time, a dot icon, and connector lines above and below. The first item is styled as the latest
 * position, with a green dot and the highlight colour. Connectors are hidden at the two ends so
 * the line starts at the first row and stops at the last. The list reference is kept as passed in,
 * so the caller's list is what each bind reads.
 */
package cn.prilarix.b2b.ui.returngood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.struct.LogisticsInfo;

import java.util.List;

/**
 * @Description: RecyclerView的Logistics单据详情适配器
 */

public class LogisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<LogisticsInfo> logistics;

    public LogisticsAdapter(Context context, List<LogisticsInfo> logistics) {
        this.context = context;
        this.logistics = logistics;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data exists;
        // onBindViewHolder is only called for positions below this count.
        return logistics != null ? logistics.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mylehu_order_return_goods_details_adapter, parent, false);
        return new LogisticsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LogisticsHolder) {
            LogisticsHolder viewHolder = (LogisticsHolder) holder;
            LogisticsInfo info = logistics.get(position);
            //数值数据的设置
            viewHolder.details.setText(info.mSite);
            viewHolder.time.setText(info.mTime);
            //一些具体view的处理
            //先给全部显示出topLine和bottomLine
            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
            //将所有走的位置设置成默认的颜色和样式;
            viewHolder.icon.setImageResource(R.drawable.ic_spot);
            viewHolder.details.setTextColor(context.getResources().getColor(R.color.Midgray));
            viewHolder.time.setTextColor(context.getResources().getColor(R.color.Midgray));
            //如果是最近一次走的位置，则显示特殊的颜色
            if (position == 0) {
                viewHolder.topLine.setVisibility(View.GONE);
                viewHolder.icon.setImageResource(R.drawable.ic_spot_green);
                viewHolder.details.setTextColor(context.getResources().getColor(R.color.logistics_selected_color));
                viewHolder.time.setTextColor(context.getResources().getColor(R.color.logistics_selected_color));
            }
            // Checked separately from the first-row case, so a one-item list hides both lines,
            // because position 0 is then also size - 1.
            if (position == logistics.size() - 1) {
                viewHolder.bottomLine.setVisibility(View.GONE);
            }
        }
    }

    private class LogisticsHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView details;
        TextView time;
        View topLine;
        View bottomLine;

        public LogisticsHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.return_goods_details_image);
            details = (TextView) itemView.findViewById(R.id.return_goods_details_details);
            time = (TextView) itemView.findViewById(R.id.return_goods_details_time);
            topLine = itemView.findViewById(R.id.return_goods_details_view1);
            bottomLine = itemView.findViewById(R.id.return_goods_details_view3);
        }
    }
}
