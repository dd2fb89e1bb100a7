/*
 * Binds a list of logistics nodes to rows drawn as a vertical timeline. Each row shows a node's
 * text and time beside a dot, with a line above and a line below it. The first row gets a green
 * dot and highlight colour and loses its top line. The last row loses its bottom line. The list
 * may be null until setNodes supplies one, and getCount then reports 0.
 */
package cn.prilarix.b2b.ui.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.struct.mylehu.order.LogisticsResponse;

import java.util.ArrayList;

public class LogisticsAdapter extends BaseAdapter {
    // 上下文
    private Context context;
    // 列表项
    private ArrayList<LogisticsResponse.LogisticsNode> nodes;
    // 列表适配的布局
    private int layoutId;

    public LogisticsAdapter(Context ctx, ArrayList<LogisticsResponse.LogisticsNode> eList, int resId) {
        context = ctx;
        nodes = eList;
        layoutId = resId;
    }

    /**
     * A null list is ignored, so the rows already shown stay in place. Otherwise the given list
     * reference replaces the old one and the view refreshes.
     */
    public void setNodes(ArrayList<LogisticsResponse.LogisticsNode> eList) {
        if (eList != null) {
            nodes = eList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return nodes != null ? nodes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return nodes != null ? nodes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is given. Its child views are cached in
        // a ViewHolder tag so later calls skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.logistics_image);
            viewHolder.detail = (TextView)convertView.findViewById(R.id.logistics_detail);
            viewHolder.time = (TextView)convertView.findViewById(R.id.logistics_time);
            viewHolder.topLine = convertView.findViewById(R.id.logistics_view1);
            viewHolder.bottomLine = convertView.findViewById(R.id.logistics_view3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 填充数据
        LogisticsResponse.LogisticsNode node = nodes.get(position);
        viewHolder.detail.setText(node.context);
        viewHolder.time.setText(node.ftime);

        // Every row is first reset to the plain style, because a recycled view may still carry
        // first-row or last-row styling.
        viewHolder.topLine.setVisibility(View.VISIBLE);
        viewHolder.bottomLine.setVisibility(View.VISIBLE);
        viewHolder.icon.setImageResource(R.drawable.ic_spot);
        viewHolder.detail.setTextColor(context.getResources().getColor(R.color.Midgray));
        viewHolder.time.setTextColor(context.getResources().getColor(R.color.Midgray));

        if (position == 0) {
            viewHolder.topLine.setVisibility(View.GONE);
            viewHolder.icon.setImageResource(R.drawable.ic_spot_green);
            viewHolder.detail.setTextColor(context.getResources().getColor(R.color.logistics_selected_color));
            viewHolder.time.setTextColor(context.getResources().getColor(R.color.logistics_selected_color));
        }
        // This check is separate from the first-row check, so a list with a single node hides both
        // lines and shows only the green dot.
        if (position == nodes.size() - 1) {
            viewHolder.bottomLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        // 节点图标
        public ImageView icon;
        // 物流信息
        public TextView detail;
        // 更新时间
        public TextView time;
        // 分割线
        public View topLine;
        public View bottomLine;
    }
}
