/*
 * Supplies tag views for a flow layout of product specification options and styles each one by its
 * status string: "1" selected, "2" selectable, anything else disabled, while an empty status gets
 * the neutral style and no text is set. Taps on options whose status is not "3" go to a
 * CommodityActionListener with the status, the option id as a string and the option name.
 * updateSpecStatus changes one option's status in the list and asks the base adapter to redraw.
 */
package cn.prilarix.b2b.ui.commoditydetails.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.view.flowlayout.FlowLayout;
import cn.prilarix.b2b.common.view.flowlayout.TagAdapter;
import cn.prilarix.b2b.struct.commodity.CommoditySpecResponse;
import cn.prilarix.b2b.ui.commoditydetails.parameter.CommodityActionListener;

import java.util.List;

public class SpecFlowAdapter extends TagAdapter {

    private Context context;
    private List<CommoditySpecResponse.SpecChildInfo> specs;
    private CommodityActionListener listener;

    /**
     * The list is kept here for status updates, id lookups and the count.
     */
    public SpecFlowAdapter(Context context, List<CommoditySpecResponse.SpecChildInfo> children) {
        super(children);
        this.context = context;
        specs = children;
    }

    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.commodity_parameter_item_child, parent, false);

        TextView tv = (TextView) view.findViewById(R.id.parameter_child_item_tv);

        // The item object is cast to the spec child type, so the list must hold only that type.
        final CommoditySpecResponse.SpecChildInfo specChild = (CommoditySpecResponse.SpecChildInfo) o;

        // Checked first, because the later equals calls would fail on a null status.
        if(TextUtils.isEmpty(specChild.getSpecStatus())) {//不显示状态
            tv.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.Darkgray));
            tv.setBackgroundResource(R.drawable.bg_product_able);
            tv.getPaint().setFakeBoldText(false);
        }else {
            tv.setText(specChild.getSpecDetailName());
            if (specChild.getSpecStatus().equals("1")) {//选中状态
                // A selected option is drawn in white bold text on the selected background.
                tv.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.white));
                tv.setBackgroundResource(R.drawable.bg_product_selected);
                tv.getPaint().setFakeBoldText(true);
            } else if (specChild.getSpecStatus().equals("2")) {//可选状态
                tv.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.Darkgray));
                tv.setBackgroundResource(R.drawable.bg_product_able);
                tv.getPaint().setFakeBoldText(false);
            } else {//不可选状态
                // Any status other than "1" or "2" takes the disabled look, including "3".
                tv.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.Midgray));
                tv.setBackgroundResource(R.drawable.bg_product_disable);
                tv.getPaint().setFakeBoldText(false);
            }
        }
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only status "3" is blocked; a tap on an option with any other status, empty or
                // null included, is reported.
                if(listener != null && !"3".equals(specChild.getSpecStatus())) {
                    // Passes the status the option had before the tap, the numeric id as a string
                    // and the display name.
                    listener.onAction(specChild.getSpecStatus(), String.valueOf(specChild.getSpecDetailId()), specChild.getSpecDetailName());
                }
            }
        });
        return view;
    }

    /**
     * The position indexes the constructor's list; the new status is shown after the base adapter
     * redraws.
     */
    public void updateSpecStatus(int position, String status) {
        specs.get(position).setSpecStatus(status);
        notifyDataChanged();
    }

    public void setOnSpecSelectListener(CommodityActionListener listener) {
        this.listener = listener;
    }

    public String getSpecId(int position) {
        // Converts the numeric id to a string, the same form that taps send to the listener.
        return String.valueOf(specs.get(position).getSpecDetailId());
    }

    public int getCount() {
        // A null list counts as zero options.
        return specs == null ? 0 : specs.size();
    }
}
