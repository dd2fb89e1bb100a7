/*
 * Runs the return request screen, which has a back button, a courier row that opens
 * ExpressSelectDialog, and a RecyclerView filled by RequestAdapter with a header and a footer
 * inflated here. initViews finds the views, initData wires the two clicks to this activity's
 * onClick, and initListeners builds the list. Each step uses fields set by the step before, so
 * they must run in that order.
 */
package cn.prilarix.b2b.ui.returngood.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.ui.returngood.adapter.RequestAdapter;
import cn.prilarix.b2b.ui.returngood.dialog.ExpressSelectDialog;

public class ReturnGoodsRequestActivity extends BaseActivity {

    private TextView backTitleText;
    private RelativeLayout backLayout;
    private RelativeLayout expressLayout;
    private RecyclerView recycler;
    private RequestAdapter adapter;

    private void addHeader(RecyclerView recyclerView) {
        // Inflated with the RecyclerView as parent but not attached, so the view gets the parent's
        // layout params while the RecyclerView stays in charge of adding it.
        View view = LayoutInflater.from(this).inflate(R.layout.mylehu_order_return_goods_request_header, recyclerView, false);
        adapter.setHeader(view);
    }

    private void addFooter(RecyclerView recyclerView) {
        View view = LayoutInflater.from(this).inflate(R.layout.mylehu_order_return_goods_request_footer, recyclerView, false);
        adapter.setFooter(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mylehu_order_return_goods_request_activity;
    }

    @Override
    public void initViews() {
        //标题
        backTitleText = (TextView) findViewById(R.id.common_view_back_text);
        backLayout = (RelativeLayout) findViewById(R.id.common_view_back);
        recycler = (RecyclerView) findViewById(R.id.mylehu_order_return_goods_recycler);
        expressLayout = (RelativeLayout) findViewById(R.id.mylehu_order_return_goods_express_layout);
    }

    @Override
    public void initData() {
        //标题
        backLayout.setOnClickListener(this);
        expressLayout.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        backTitleText.setText(R.string.return_goods_order);
        adapter = new RequestAdapter();
        //布局设置
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        manager.setAutoMeasureEnabled(true);
        recycler.setLayoutManager(manager);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);//不要随着父ScrollView滑动
        // The adapter must exist before addHeader and addFooter because both call into it. Adding
        // the header first means the footer is reported at position 7 of 8.
        recycler.setAdapter(adapter);
        //添加头部
        addHeader(recycler);
        //添加尾部
        addFooter(recycler);

        //使backTitleText获取焦点
        backTitleText.setFocusable(true);
        backTitleText.setFocusableInTouchMode(true);
        backTitleText.requestFocus();
        // Moves the initial focus onto the title text, so no other view in the layout holds it
        // when the screen opens.
        backTitleText.requestFocusFromTouch();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回按钮
            case R.id.common_view_back:
                onBackPressed();
                break;
            case R.id.mylehu_order_return_goods_express_layout:
                // A new dialog is built on every tap, and its constructor shows it, so no
                // reference is kept here.
                new ExpressSelectDialog(this);
                break;
            default:
                break;
        }
    }
}
