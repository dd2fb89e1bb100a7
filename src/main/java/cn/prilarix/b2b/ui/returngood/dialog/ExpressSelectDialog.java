/*
 * Shows a bottom-anchored, full-width dialog that lists the courier names from ExpressAdapter.
 * Everything happens in the constructor: it inflates the content view, configures and shows the
 * dialog, then finds the RecyclerView inside the content view and gives it a layout manager and
 * adapter. Callers only construct it and need no reference afterwards. The dialog closes on an
 * outside touch or the back key.
 */
package cn.prilarix.b2b.ui.returngood.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.ui.returngood.adapter.ExpressAdapter;

/**
 * @Description: 快递选择器
 */

public class ExpressSelectDialog {

    private RecyclerView recycler;
    private ExpressAdapter adapter;
    private Dialog dialog;

    private Context context;
    private View contentView;

    public ExpressSelectDialog(Context context) {
        //初始数据
        this.context = context;
        //初始化view
        contentView = LayoutInflater.from(context).inflate(R.layout.mylehu_order_return_goods_express_select_window, null);
        //初始化Dialog
        dialog = new Dialog(context, R.style.ParameterDialog);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);//设置点外部可以退出
        dialog.setCancelable(true);//可以用“返回键”取消
        Window window = dialog.getWindow();
        // Gravity and width are changed on the window's layout params, and they only take effect
        // once written back through setAttributes.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;//从下面出来
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;//修改窗口的属性
        window.setAttributes(wlp);
        dialog.show();
        findViews();
        setupRecycler();
    }

    private void findViews() {
        // Looked up in contentView rather than in an activity, since the list lives inside the
        // dialog's own layout.
        recycler = (RecyclerView) contentView.findViewById(R.id.mylehu_order_return_goods_express_select_window);
    }

    private void setupRecycler() {
        adapter = new ExpressAdapter(context);
        //布局设置
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        manager.setSmoothScrollbarEnabled(false);
        manager.setAutoMeasureEnabled(true);
        recycler.setLayoutManager(manager);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);//不要随着父ScrollView滑动
        recycler.setAdapter(adapter);
    }
}
