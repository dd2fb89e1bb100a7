/*
 * Describes one bottom tab: its normal and selected icons, an optional title string resource and
 * the Fragment class the tab shows. createView inflates the tab layout once and keeps the icon and
 * title views, which setSelected later swaps and recolors. Before createView those views are null,
 * so setSelected changes nothing. A title resource of 0 means no title: the title view is hidden,
 * getTitle returns an empty string and the title color is never changed.
 */
package cn.prilarix.b2b.homeUI;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.StringUtils;

/**
 * 底部Tab样式类
 */
public class TabIndicator {

    private Activity activity;
    //未选中图标
    private int iconNormal;
    //选中图标
    private int iconSelected;
    //Tab标题
    private int titleResId;
    private String title;
    //附加绑定信息
    private Bundle arguments;
    //Fragment
    private Class<? extends Fragment> fragmentClass;
    //Tab布局
    private View view;
    private ImageView iconView;
    private TextView titleView;


    public TabIndicator(Activity activity,
                        int iconNormal,
                        int iconSelected,
                        int titleResId,
                        Class<? extends Fragment> fragmentClass) {
        this.iconNormal = iconNormal;
        this.iconSelected = iconSelected;
        this.titleResId = titleResId;
        this.fragmentClass = fragmentClass;
        this.activity = activity;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public void setSelected(boolean selected) {
        if (iconView != null) {
            if (selected) {
                iconView.setImageResource(iconSelected);
            } else {
                iconView.setImageResource(iconNormal);
            }
        }

        if (titleView != null && titleResId != 0) {
            if (selected) {
                titleView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            } else {
                titleView.setTextColor(ContextCompat.getColor(activity, R.color.Midgray));
            }
        }
    }

    /**
     * The string is loaded from the resource on the first call and cached; it is loaded again only
     * while the cached value is empty.
     */
    public String getTitle() {
        if (titleResId == 0) {
            return "";
        } else {
            if (StringUtils.isEmpty(title)) {
                title = activity.getString(titleResId);
            }

            return title;
        }
    }

    /**
     * The same Bundle is returned on every call, with "title" overwritten each time from getTitle,
     * so other entries callers put in it are kept.
     */
    public Bundle getArguments() {
        if (arguments == null) {
            arguments = new Bundle();
        }

        arguments.putString("title", getTitle());
        return arguments;
    }

    public View createView() {
        if (view == null) {
            // Inflated with no parent, and only on the first call; later calls return the same
            // view instance.
            view = activity.getLayoutInflater().inflate(R.layout.common_view_tab_indicator, null);
            iconView = (ImageView) view.findViewById(R.id.iv_tab);
            titleView = (TextView) view.findViewById(R.id.tv_tab);
            if (titleResId == 0) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(getTitle());
            }

            //加载默认图标
            iconView.setImageResource(iconNormal);
        }

        return view;
    }
}
