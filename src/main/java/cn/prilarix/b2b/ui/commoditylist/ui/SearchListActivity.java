/*
 * Shows a paged, sortable list of goods found by a keyword or by an id, chosen by the
 * "ForwardType" extra, and hands control back to its caller through setResult. After the views are
 * found and listeners wired, initListeners reads the extras and loadFirstPage requests page one. A
 * Handler then fills the adapter, with code 65535 for a fresh list and 65534 for an appended page.
 * page and loadGeneration are shared by first-page and next-page loads, so a stale next-page reply
 * is dropped after a sort change or refresh. Leaving by back or by tapping the title returns the
 * keyword and ForwardType, with BackType 0 or 1 respectively.
 */
package cn.prilarix.b2b.ui.commoditylist.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.DividerDecoration;
import cn.prilarix.b2b.common.view.swipe.SwipeRecyclerView;
import cn.prilarix.b2b.struct.search.SearchKeywordRequest;
import cn.prilarix.b2b.struct.search.SearchResponse;
import cn.prilarix.b2b.struct.search.SearchSKURequest;
import cn.prilarix.b2b.ui.commoditylist.adapter.CommodityListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends BaseActivity {

    private ImageButton backButton;
    private RelativeLayout emptyLayout;
    private LinearLayout barLayout;
    private SwipeRecyclerView recyclerView;
    private TextView keywordView;
    private TextView defaultSortView;
    private TextView priceSortView;
    private TextView salesSortView;
    private TextView emptyText;
    private ImageView priceArrow;
    private ImageView emptyImage;
    private ImageView topImage;

    private CommodityListAdapter adapter;
    private List<SearchResponse.GoodsInfo> goodsList;

    /**
     * keyword is shown in the title, sent for keyword searches and returned to the caller.
     * categoryId is sent when forwardType is 0, and forwardType picks which of the two request
     * types is built.
     */
    private String keyword;
    private String categoryId;
    private int forwardType;
    private int sortState = -1;  //价格排序状态：-1 未按价格排序，0 向上箭头，1 向下箭头
    /**
     * sortField is 0 for the default sort, 1 for sales and 2 for price. Under price sorting,
     * sortOrder is 1 with the up arrow and 2 with the down arrow; otherwise it is 0.
     */
    private int sortField = 0;
    private int sortOrder = 0;
    /**
     * The last page shown. loadFirstPage resets it to 1, and only a successful load-more reply
     * raises it.
     */
    private int page = 1;
    /**
     * Bumped by every first-page load, so next-page results requested before it are dropped.
     */
    private int loadGeneration = 0;
    private int pageSize = 10;
    private String filterParam = "";
    private String filterValue = "";

    private List<Object> goodsBuffer = new ArrayList<>();
    private List<Object> itemBuffer = new ArrayList<>();
    /**
     * Messages come from HttpCallback. arg1 == 1 means msg.obj is the SearchResponse; otherwise it
     * holds an error text for the toast.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65535: {  //刷新结果
                    recyclerView.setRefreshing(false);
                    if (msg.arg1 == 1) {
                        SearchResponse searchResponse = (SearchResponse) msg.obj;
                        showResult(searchResponse);
                    } else {
                        ToastUtils.showShort(SearchListActivity.this, (String) msg.obj);
                    }
                    break;
                }
                case 65534: {  //加载更多结果
                    recyclerView.setLoadingMore(false);
                    if (msg.arg1 == 1) {
                        // Raised only after a successful reply, so after a failure the same page
                        // is requested again.
                        page++;
                        SearchResponse searchResponse = (SearchResponse) msg.obj;
                        appendGoods(searchResponse);
                    } else {
                        ToastUtils.showShort(SearchListActivity.this, (String) msg.obj);
                    }
                    break;
                }
                default:
                    break;
            }

        }

    };

    /**
     * Replaces the list with the first-page reply. An empty or null list shows the empty-state
     * layout instead of the recycler. When results exist, the sort bar is always shown.
     */
    private void showResult(SearchResponse searchResponse) {
        goodsList = searchResponse.getResponse().getGoodsListVO().getList();
        int goodNum = (goodsList == null ? 0 : goodsList.size());
        if (goodNum == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.pic_search_empty);
            emptyText.setText(R.string.search_no_result);
        } else {
            barLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            updateSortIcon();   //更新headerview里的状态
            adapter.setGoods(goodsList);
            adapter.notifyDataSetChanged();
            // The Integer page and total-page values are compared with equals. With 2 total pages,
            // the reply for page 2 turns off load-more.
            if (searchResponse.getResponse().getGoodsListVO().getPage()
                    .equals(searchResponse.getResponse().getGoodsListVO().getTotalPages())) {
                recyclerView.checkNoMoreData();
            } else {
                recyclerView.finishLoadMore();
            }
        }
    }

    /**
     * Adds the next page to the list kept from the first-page response and rebinds the adapter.
     * The end-of-data check runs even when the page is empty.
     */
    private void appendGoods(SearchResponse searchResponse) {
        List<SearchResponse.GoodsInfo> list = searchResponse.getResponse().getGoodsListVO().getList();
        int goodNum = (list == null ? 0 : list.size());
        if (goodNum > 0) {
            goodsList.addAll(list);
        }
        adapter.setGoods(goodsList);
        adapter.notifyDataSetChanged();
        if (searchResponse.getResponse().getGoodsListVO().getPage()
                .equals(searchResponse.getResponse().getGoodsListVO().getTotalPages())) {
            recyclerView.checkNoMoreData();
        } else {
            recyclerView.finishLoadMore();
        }
    }

    /**
     * Builds the same request as loadFirstPage but for pageValue. The reply goes through a Handler
     * tied to the generation current when the request was made.
     */
    private void loadMore(int pageValue) {
        final int generation = loadGeneration;
        Handler pageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // If a first-page load has started since this request, the reply is not passed on,
                // so old-sort goods are never appended and page stays as it was. Only the loading
                // spinner is cleared.
                if (generation == loadGeneration) {
                    handler.handleMessage(msg);
                } else {
                    recyclerView.setLoadingMore(false);
                }
            }
        };
        // A forwardType of 0 searches by categoryId; any other value searches by keyword.
        if (forwardType == 0) {
            HttpRequest.postSigned(ApiUrls.searchListUrl, new SearchSKURequest(categoryId, sortField, sortOrder, pageValue,
                    pageSize, filterParam, filterValue), new HttpCallback(this, pageHandler, SearchResponse.class, 65534));
        } else {
            HttpRequest.postSigned(ApiUrls.searchListUrl, new SearchKeywordRequest(keyword, sortField, sortOrder, pageValue,
                    pageSize, filterParam, filterValue), new HttpCallback(this, pageHandler, SearchResponse.class, 65534));
        }
    }

    /**
     * Used for the first load, pull-to-refresh and each sort change, always from page 1.
     */
    private void loadFirstPage() {
        page = 1;
        // Increments the generation so any next-page request still in flight is ignored when it
        // returns.
        loadGeneration++;
        if (forwardType == 0) {
            HttpRequest.postSigned(ApiUrls.searchListUrl, new SearchSKURequest(categoryId, sortField, sortOrder, page,
                    pageSize, filterParam, filterValue), new HttpCallback(this, handler, SearchResponse.class, 65535));
        } else {
            HttpRequest.postSigned(ApiUrls.searchListUrl, new SearchKeywordRequest(keyword, sortField, sortOrder, page,
                    pageSize, filterParam, filterValue), new HttpCallback(this, handler, SearchResponse.class, 65535));
        }
    }

    /**
     * Sets the arrow to the right of the price tab: gray for -1, up for 0, down for 1.
     */
    private void updateSortIcon() {
        if (sortState == -1) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.two_arrow_gray);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            priceSortView.setCompoundDrawables(null, null, drawable, null);
            priceSortView.setCompoundDrawablePadding(10);
        } else if (sortState == 0) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.two_arrow_red_up);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            priceSortView.setCompoundDrawables(null, null, drawable, null);
            priceSortView.setCompoundDrawablePadding(10);
        } else if (sortState == 1) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.two_arrow_red_down);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            priceSortView.setCompoundDrawables(null, null, drawable, null);
            priceSortView.setCompoundDrawablePadding(10);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.commodity_list_activity;
    }

    @Override
    public void initViews() {
        backButton = (ImageButton) findViewById(R.id.commoditylist_top_back);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.commoditylist_swipeRecyclerView);
        barLayout = (LinearLayout) findViewById(R.id.commoditylist_bar_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.common_empty);
        keywordView = (TextView) findViewById(R.id.commoditylist_top_key);
        defaultSortView = (TextView) findViewById(R.id.commoditylist_sort_bydefault);
        priceSortView = (TextView) findViewById(R.id.commoditylist_sort_byprice);
        salesSortView = (TextView) findViewById(R.id.commoditylist_sort_bysales);
        emptyText = (TextView) findViewById(R.id.common_empty_tv);
        priceArrow = (ImageView) findViewById(R.id.commoditylist_byprice_arrow);
        emptyImage = (ImageView) findViewById(R.id.common_empty_iv);
        topImage = (ImageView) findViewById(R.id.commoditylist_top_image);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        keywordView.setOnClickListener(this);
        defaultSortView.setOnClickListener(this);
        priceSortView.setOnClickListener(this);
        salesSortView.setOnClickListener(this);
        topImage.setOnClickListener(this);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one shown; page changes only when that reply
                // succeeds.
                int pageValue = page + 1;
                loadMore(pageValue);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int top = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    top = recyclerView.getChildAt(0).getTop();//第一个可见条目距离他父窗口顶部的距离
                }

                // The back-to-top image is shown only while the first attached child's top is
                // above the list's top edge.
                if (top >= 0) {
                    topImage.setVisibility(View.GONE);
                } else {
                    topImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initListeners() {

        // Reads the "keyword", "id" and "ForwardType" extras before the first load, which needs
        // them.
        Bundle bundle = getIntent().getExtras();
        keyword = bundle.getString("keyword");
        categoryId = bundle.getString("id");
        forwardType = bundle.getInt("ForwardType");
        keywordView.setText(keyword);
        defaultSortView.setSelected(true);

        adapter = new CommodityListAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(this, R.color.Divdier), 2, false, false));
        recyclerView.setAdapter(adapter);

        loadFirstPage();

    }

    /**
     * Always finishes with RESULT_OK and sends back the keyword and ForwardType it was given.
     * BackType 0 marks a plain back press.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("keyword", keyword);
        intent.putExtra("ForwardType", forwardType);
        intent.putExtra("BackType", 0);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commoditylist_top_image:
                recyclerView.scrollToPosition(0);
                break;
            case R.id.commoditylist_sort_bydefault:
                // A repeat tap on the selected default tab is ignored. Otherwise the price state
                // and fields are reset and page one is reloaded.
                if (!defaultSortView.isSelected()) {
                    defaultSortView.setSelected(true);
                    priceSortView.setSelected(false);
                    priceArrow.setSelected(false);
                    salesSortView.setSelected(false);
                    sortState = -1;
                    sortField = 0;
                    sortOrder = 0;
                    updateSortIcon();
                    loadFirstPage();
                }
                break;
            case R.id.commoditylist_sort_byprice:
                defaultSortView.setSelected(false);
                priceSortView.setSelected(true);
                priceArrow.setSelected(true);
                salesSortView.setSelected(false);
                sortField = 2;
                // Every price tap reloads: -1 becomes up (order 1), up becomes down (order 2), and
                // down becomes up again.
                if (sortState == -1) {
                    sortState = 0;
                    sortOrder = 1;
                } else if (sortState == 0) {
                    sortState = 1;
                    sortOrder = 2;
                } else if (sortState == 1) {
                    sortState = 0;
                    sortOrder = 1;
                }
                updateSortIcon();
                loadFirstPage();
                break;
            case R.id.commoditylist_sort_bysales:
                // Reloads only when switching to sales. It resets the price arrow to gray and sets
                // sortField to 1.
                if (!salesSortView.isSelected()) {
                    defaultSortView.setSelected(false);
                    priceSortView.setSelected(false);
                    priceArrow.setSelected(false);
                    salesSortView.setSelected(true);
                    sortState = -1;
                    sortField = 1;
                    sortOrder = 0;
                    updateSortIcon();
                    loadFirstPage();
                }
                break;
            case R.id.commoditylist_top_back:
                onBackPressed();
                break;
            case R.id.commoditylist_top_key:
                // Returns the same data as a back press, but with BackType 1, so the caller can
                // tell a title tap from a plain back.
                Intent intent = new Intent();
                intent.putExtra("keyword", keyword);
                intent.putExtra("ForwardType", forwardType);
                intent.putExtra("BackType", 1);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

}
