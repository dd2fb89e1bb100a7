/*
 * Shows one store's goods in a two-column list with pull-to-refresh and load-more. initListeners
 * reads storeId and the title from the intent, attaches the adapter and header, and requests page
 * 1 with a loading dialog. The refresh and load-more listeners set in initData call loadData with
 * type 1 or 2. Replies come back on the handler as message 65535 (first page) or 65534 (next
 * page). Each reply updates page and totalPages from the server before refilling or extending
 * goodsList and handing it to the adapter.
 */
package cn.prilarix.b2b.ui.commoditylist.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.common.view.swipe.SwipeRecyclerView;
import cn.prilarix.b2b.struct.commodity.StoreListRequest;
import cn.prilarix.b2b.struct.search.SearchResponse;
import cn.prilarix.b2b.ui.commoditylist.adapter.StoreListAdapter;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class StoreListActivity extends BaseActivity {

    private SwipeRecyclerView recyclerView;

    private StoreListAdapter adapter;

    private List<SearchResponse.GoodsInfo> goodsList;

    private String storeId;

    private View headerView;

    /**
     * Current page number, counted from 1; loadData moves it forward before a load-more request,
     * and updatePaging overwrites it with the page the server reports.
     */
    private int page = 1;

    /**
     * Starts at 0, so a load-more before any successful reply computes page 2 > 0, sends nothing
     * and only stops the spinner.
     */
    private int totalPages = 0;

    /**
     * For both message codes, arg1 == 1 means success with a SearchResponse in obj; any other arg1
     * means obj holds an error text that is shown as a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Refresh reply: the loading dialog and the refresh spinner are closed whatever
                // the outcome, and type 1 makes appendGoods replace the list rather than extend
                // it.
                case 65535:// 下拉刷新
                    LoadingDialog.dismiss();
                    recyclerView.setRefreshing(false);
                    if(msg.arg1 == 1){
                        SearchResponse goodsBean = (SearchResponse) msg.obj;
                        if(goodsBean != null && goodsBean.getResponse() != null && goodsBean.getResponse().getGoodsListVO() != null){
                            updatePaging(goodsBean.getResponse().getGoodsListVO());
                            appendGoods(goodsBean.getResponse().getGoodsListVO().getList(), 1);
                        }
                    }else{
                        ToastUtils.showShort(StoreListActivity.this, (String) msg.obj);
                    }
                    break;
                case 65534:// 上拉加载更多
                    recyclerView.setLoadingMore(false);
                    if(msg.arg1 == 1){
                        SearchResponse goodsBean = (SearchResponse) msg.obj;
                        if(goodsBean != null && goodsBean.getResponse() != null && goodsBean.getResponse().getGoodsListVO() != null){
                            updatePaging(goodsBean.getResponse().getGoodsListVO());
                            appendGoods(goodsBean.getResponse().getGoodsListVO().getList(), 2);
                        }
                    }else{
                        // loadData already advanced the page before sending, so a failed load-more
                        // steps it back; e.g. page 2 goes to 3, the request fails, page returns to
                        // 2, and the next pull asks for 3 again.
                        page -= 1;
                        ToastUtils.showShort(StoreListActivity.this, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.store_list_activity;
    }

    @Override
    public void initViews() {
        recyclerView = (SwipeRecyclerView) findViewById(R.id.store_list_swipeRecyclerView);

        inflateHeader();
    }

    @Override
    public void initData() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(1, false);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(2, false);
            }
        });
    }

    @Override
    public void initListeners() {
        storeId = getIntent().getStringExtra("storeId");
        titleText.setText(getIntent().getStringExtra("storeName"));

        adapter = new StoreListAdapter(this);
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // headerView must already be inflated by inflateHeader in initViews, otherwise a null
        // header is set.
        recyclerView.setHeaderView(headerView);

        goodsList = new ArrayList<SearchResponse.GoodsInfo>();
        loadData(1, true);
    }

    @Override
    public void onClick(View v) {

    }

    // type 1 reloads the first page, any other type loads the next page
    private void loadData(int type, boolean hasDialog) {
        if (hasDialog) {
            LoadingDialog.show(StoreListActivity.this);
        }
        if (type == 1) {
            page = 1;
            StoreListRequest req = new StoreListRequest(10, page, 10, storeId);
            HttpRequest.postSigned(ApiUrls.searchListUrl, req, new HttpCallback(StoreListActivity.this, handler, SearchResponse.class, 65535));
        } else {
            // The counter moves first and is then checked against totalPages; with totalPages 3
            // and page 3, page becomes 4, no request is sent and load-more is closed at once.
            page += 1;
            if (page <= totalPages) {
                StoreListRequest req = new StoreListRequest(10, page, 10, storeId);
                HttpRequest.postSigned(ApiUrls.searchListUrl, req, new HttpCallback(this, handler, SearchResponse.class, 65534));
            }else{
                recyclerView.setLoadingMore(false);
            }
        }
    }

    /**
     * The parameter shadows the field: this.goodsList is the accumulated list, goodsList is the
     * page just received. Type 1 clears before adding, so a refresh replaces the contents. Before
     * initListeners creates the field, replies are dropped.
     */
    private void appendGoods(List<SearchResponse.GoodsInfo> goodsList, int type) {
        if (this.goodsList != null) {
            if(type == 1){
                this.goodsList.clear();
            }
            this.goodsList.addAll(goodsList);

            // The adapter is given the accumulated list and notified, even when it is empty.
            if( this.goodsList!= null){
                adapter.setGoods(this.goodsList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void inflateHeader() {
        // Inflated without a parent, so no layout params come from XML; the explicit ones make the
        // header full width and as tall as its content.
        headerView = LayoutInflater.from(StoreListActivity.this).inflate(R.layout.store_list_header_layout, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);
    }

    /**
     * Both values arrive as strings and go through Integer.parseInt, which throws
     * NumberFormatException on non-numeric text. Page "3" of "3" marks the list as having no more
     * data; any other pair keeps load-more open.
     */
    public void updatePaging(SearchResponse.GoodsListVO goodsListVO) {
        if (goodsListVO != null) {

            page = Integer.parseInt(goodsListVO.getPage());
            totalPages = Integer.parseInt(goodsListVO.getTotalPages());

            if (page == totalPages) {
                if(recyclerView != null){
                    recyclerView.checkNoMoreData();
                }
            }else{
                if(recyclerView != null){
                    recyclerView.finishLoadMore();
                }
            }

        }
    }
}
