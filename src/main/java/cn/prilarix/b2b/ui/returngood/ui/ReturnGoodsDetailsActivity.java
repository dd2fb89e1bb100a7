/*
 * Shows the return-goods progress screen as a logistics timeline that LogisticsAdapter builds from
 * twenty generated entries. The layout comes from getLayoutId, and initViews finds the
 * RecyclerView. initListeners then sets the title and attaches the adapter, so it uses the field
 * that initViews set.
 */
package cn.prilarix.b2b.ui.returngood.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.struct.LogisticsInfo;
import cn.prilarix.b2b.ui.returngood.adapter.LogisticsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReturnGoodsDetailsActivity extends BaseActivity {

    private RecyclerView recycler;
    private LogisticsAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.mylehu_order_return_goods_details_activity;
    }

    @Override
    public void initViews() {
        recycler = (RecyclerView) findViewById(R.id.mylehu_order_return_goods_details_recycler);
    }

    @Override
    public void initData() {

    }

    //初始化RecyclerView数据
    private List<LogisticsInfo> createSampleLogistics() {
        List<LogisticsInfo> data = new ArrayList<>();
        // Index 0 becomes the entry that LogisticsAdapter highlights as the latest position, and
        // index 19 ends the timeline with no bottom line.
        for (int i = 0; i < 20; i++) {
            LogisticsInfo info = new LogisticsInfo();
            info.mSite = "南京市江宁中转站" + i;
            info.mTime = "2017/3/11,10:50";
            data.add(info);
        }
        return data;
    }

    @Override
    public void initListeners() {
        titleText.setText(getString(R.string.return_goods_after_progress));
        adapter = new LogisticsAdapter(this, createSampleLogistics());
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
    }
}
