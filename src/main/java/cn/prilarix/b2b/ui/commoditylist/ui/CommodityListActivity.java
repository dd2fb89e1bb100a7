/*
 * Shows a paged, sortable list of goods for an id and search type passed in the launching Intent.
 * initViews finds the views, initData wires clicks, refresh, load-more and scrolling, and
 * initListeners reads the extras, sets up the adapter and requests page one. Every request posts
 * to the same search URL. Replies come back as Messages to one Handler: code 65535 replaces the
 * list, and 65534 appends a page. page and loadGeneration are shared between first-page and
 * next-page loads, so a next-page reply that arrives after a new first-page load is dropped rather
 * than appended to the new list.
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
import android.view.Gravity;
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
import cn.prilarix.b2b.struct.search.SearchBrandRequest;
import cn.prilarix.b2b.struct.search.SearchCatRequest;
import cn.prilarix.b2b.struct.search.SearchFreightRequest;
import cn.prilarix.b2b.struct.search.SearchOriginRequest;
import cn.prilarix.b2b.struct.search.SearchRecommedRequest;
import cn.prilarix.b2b.struct.search.SearchRequest;
import cn.prilarix.b2b.struct.search.SearchResponse;
import cn.prilarix.b2b.ui.commoditylist.adapter.CommodityListAdapter;
import cn.prilarix.b2b.ui.search.ui.SearchActivity;

import java.util.List;

public class CommodityListActivity extends BaseActivity {

    private RelativeLayout emptyLayout;
    private LinearLayout barLayout;
    private SwipeRecyclerView recyclerView;
    private ImageButton backButton;
    private ImageButton placeholderButton;
    private TextView keywordView;
    private TextView defaultSortView;
    private TextView sortByPriceView;
    private TextView sortBySalesView;
    private TextView emptyText;
    private ImageView topImage;
    private ImageView priceArrow;
    private ImageView emptyImage;

    private CommodityListAdapter adapter;
    private List<SearchResponse.GoodsInfo> goodsList;

    private String categoryId;
    /**
     * Read from the "showSorting" extra; decides whether the sort bar is shown once results
     * arrive.
     */
    private boolean showSorting;

    private int sortState = -1;  //价格排序状态：-1 未按价格排序，0 向上箭头，1 向下箭头
    /**
     * sortField is 0 for the default sort, 1 after the sales tab is tapped and 2 after the price
     * tab is tapped. sortOrder stays 0 except under price sorting, where it is 1 with the up arrow
     * and 2 with the down arrow.
     */
    private int sortField = 0;
    private int sortOrder = 0;
    /**
     * Picks the request class in loadGoods and loadMore. Types 2 and 11 also keep the title
     * clickable as an entry to SearchActivity.
     */
    private int searchType;
    /**
     * The last page that was shown. loadGoods resets it to 1, and only a successful load-more
     * reply raises it.
     */
    private int page = 1;
    /**
     * Bumped by every first-page load, so next-page results requested before it are dropped.
     */
    private int loadGeneration = 0;
    private int pageSize = 10;
    /**
     * Sent as empty strings with the filtered request types; nothing in this class reassigns them.
     */
    private String filterParam = "";
    private String filterValue = "";
    /**
     * Receives HttpCallback results on the thread that created the activity. arg1 == 1 means
     * msg.obj is a SearchResponse; otherwise msg.obj is an error text, which is shown as a toast.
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
                        ToastUtils.showShort(CommodityListActivity.this, (String) msg.obj);
                    }
                    break;
                }
                case 65534: {  //加载更多结果
                    recyclerView.setLoadingMore(false);
                    if (msg.arg1 == 1) {
                        // Raised only on success, so a failed next-page load leaves page unchanged
                        // and the next pull asks for the same page again.
                        page++;
                        SearchResponse searchResponse = (SearchResponse) msg.obj;
                        appendGoods(searchResponse);
                    } else {
                        ToastUtils.showShort(CommodityListActivity.this, (String) msg.obj);
                    }
                    break;
                }
                default:
                    break;
            }

        }

    };

    /**
     * Replaces the whole list with the first-page reply. An empty or null list swaps the recycler
     * for the empty-state layout. Otherwise it shows the list, sets the sort bar from showSorting
     * and refreshes the price arrow.
     */
    private void showResult(SearchResponse searchResponse) {
        goodsList = searchResponse.getResponse().getGoodsListVO().getList();
        int goodNum = (goodsList == null ? 0 : goodsList.size());
        if (goodNum == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.pic_search_empty);
            emptyText.setText(R.string.commodity_no_result);
        } else {
            if (showSorting) {
                barLayout.setVisibility(View.VISIBLE);
            } else {
                barLayout.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            updateSortIcon();   //更新headerview里的状态
            adapter.setGoods(goodsList);
            adapter.notifyDataSetChanged();
            // The page number and total pages are compared with equals rather than ==. With 3
            // total pages, a reply for page 3 turns off further load-more, and page 1 or 2 leaves
            // it on.
            if (searchResponse.getResponse().getGoodsListVO().getPage()
                    .equals(searchResponse.getResponse().getGoodsListVO().getTotalPages())) {
                recyclerView.checkNoMoreData();

            } else {
                recyclerView.finishLoadMore();

            }
        }
    }

    /**
     * Adds a next-page reply to the list that showResult took from the first-page response, then
     * hands the grown list back to the adapter. An empty page adds nothing but still updates the
     * end-of-data state.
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
     * Starts over at page 1 with the current sort fields. It is used for the first load,
     * pull-to-refresh and every sort change; showDialog does not change what it does.
     */
    private void loadGoods(boolean showDialog) {
        page = 1;
        // Increments the generation so that next-page requests already in flight are ignored when
        // they return.
        loadGeneration++;
        SearchRequest searchRequest = null;
        if (searchType == 2) {
            searchRequest = new SearchCatRequest(categoryId, sortField, sortOrder, page, pageSize, filterParam, filterValue);
        } else if (searchType == 11) {
            searchRequest = new SearchBrandRequest(categoryId, sortField, sortOrder, page, pageSize, filterParam, filterValue);
        } else if (searchType == 3) {
            searchRequest = new SearchOriginRequest(categoryId, sortField, sortOrder, page, pageSize, filterParam, filterValue);
        } else if (searchType == 8) {
            searchRequest = new SearchFreightRequest(categoryId, sortField, sortOrder, page, pageSize, filterParam, filterValue);
        } else {
            // Any other searchType, including the default 0 when the extra is absent, builds a
            // recommend request without the filter fields.
            searchRequest = new SearchRecommedRequest(categoryId, sortField, sortOrder, page, pageSize);
        }
        HttpRequest.postSigned(ApiUrls.searchListUrl, searchRequest,
                new HttpCallback(this, handler, SearchResponse.class, 65535));
    }

    /**
     * Requests pageValue using the same request-class choice as loadGoods. The reply goes through
     * a Handler that remembers which generation it belongs to.
     */
    private void loadMore(int pageValue) {
        final int generation = loadGeneration;
        Handler pageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // For example, page 3 is shown and page 4 is requested at generation 5. The user
                // then taps a sort, which moves the generation to 6 and page back to 1. When the
                // page-4 reply arrives, 5 != 6, so it is not appended and page does not become 2.
                // Only the load-more spinner is stopped.
                if (generation == loadGeneration) {
                    handler.handleMessage(msg);
                } else {
                    recyclerView.setLoadingMore(false);
                }
            }
        };
        SearchRequest searchRequest = null;
        if (searchType == 2) {
            searchRequest = new SearchCatRequest(categoryId, sortField, sortOrder, pageValue, pageSize, filterParam, filterValue);
        } else if (searchType == 11) {
            searchRequest = new SearchBrandRequest(categoryId, sortField, sortOrder, pageValue, pageSize, filterParam, filterValue);
        } else if (searchType == 3) {
            searchRequest = new SearchOriginRequest(categoryId, sortField, sortOrder, pageValue, pageSize, filterParam, filterValue);
        } else if (searchType == 8) {
            searchRequest = new SearchFreightRequest(categoryId, sortField, sortOrder, pageValue, pageSize, filterParam, filterValue);
        } else {
            searchRequest = new SearchRecommedRequest(categoryId, sortField, sortOrder, pageValue, pageSize);
        }
        HttpRequest.postSigned(ApiUrls.searchListUrl, searchRequest,
                new HttpCallback(this, pageHandler, SearchResponse.class, 65534));
    }

    /**
     * Draws the gray, up or down arrow to the right of the price tab to match sortState. Values
     * other than -1, 0 and 1 leave the current icon in place.
     */
    private void updateSortIcon() {
        if (sortState == -1) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.two_arrow_gray);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set to its
            // intrinsic size or the arrow would have no area to draw in.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            sortByPriceView.setCompoundDrawables(null, null, drawable, null);
            sortByPriceView.setCompoundDrawablePadding(10);
        } else if (sortState == 0) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.two_arrow_red_up);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            sortByPriceView.setCompoundDrawables(null, null, drawable, null);
            sortByPriceView.setCompoundDrawablePadding(10);
        } else if (sortState == 1) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.two_arrow_red_down);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            sortByPriceView.setCompoundDrawables(null, null, drawable, null);
            sortByPriceView.setCompoundDrawablePadding(10);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.commodity_list_activity;
    }

    @Override
    public void initViews() {
        recyclerView = (SwipeRecyclerView) findViewById(R.id.commoditylist_swipeRecyclerView);
        backButton = (ImageButton) findViewById(R.id.commoditylist_top_back);
        placeholderButton = (ImageButton) findViewById(R.id.commoditylist_top_placeholder);
        keywordView = (TextView) findViewById(R.id.commoditylist_top_key);
        defaultSortView = (TextView) findViewById(R.id.commoditylist_sort_bydefault);
        sortByPriceView = (TextView) findViewById(R.id.commoditylist_sort_byprice);
        sortBySalesView = (TextView) findViewById(R.id.commoditylist_sort_bysales);
        emptyText = (TextView) findViewById(R.id.common_empty_tv);
        topImage = (ImageView) findViewById(R.id.commoditylist_top_image);
        priceArrow = (ImageView) findViewById(R.id.commoditylist_byprice_arrow);
        emptyImage = (ImageView) findViewById(R.id.common_empty_iv);
        barLayout = (LinearLayout) findViewById(R.id.commoditylist_bar_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.common_empty);
    }

    @Override
    public void initData() {
        keywordView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        defaultSortView.setOnClickListener(this);
        sortByPriceView.setOnClickListener(this);
        sortBySalesView.setOnClickListener(this);
        topImage.setOnClickListener(this);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadGoods(false);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one shown. page itself only moves once the
                // reply succeeds.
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
                    // A negative top means the first attached child is partly scrolled above the
                    // list, so the back-to-top image is shown. When a child sits flush at or below
                    // the top, the image is hidden.
                    top = recyclerView.getChildAt(0).getTop();//第一个可见条目距离他父窗口顶部的距离
                }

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

        Bundle bundle = getIntent().getExtras();
        // Uses the views found in initViews and the extras "title", "id", "type" and
        // "showSorting".
        keywordView.setText(bundle.getString("title"));
        categoryId = bundle.getString("id");
        searchType = bundle.getInt("type");
        // Defaults to true, so the sort bar appears unless the caller passes false.
        showSorting = bundle.getBoolean("showSorting", true);

        // For types 2 and 11 the title keeps its normal look, and tapping it opens SearchActivity.
        // Other types get centered white text on a transparent background.
        if ((searchType == 2) || (searchType == 11)) {
            placeholderButton.setVisibility(View.GONE);
        } else {
            keywordView.setBackgroundResource(R.color.transparent);
            keywordView.setGravity(Gravity.CENTER);
            keywordView.setTextColor(ContextCompat.getColor(this, R.color.white));
            // INVISIBLE still takes up its layout space, unlike GONE, so the title's position is
            // kept.
            placeholderButton.setVisibility(View.INVISIBLE);
        }
        defaultSortView.setSelected(true);

        adapter = new CommodityListAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(this, R.color.Divdier), 2, false, false));
        recyclerView.setAdapter(adapter);


        // The adapter must be set before this call, because the reply handler writes goods into
        // it.
        loadGoods(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.commoditylist_top_image:
                recyclerView.scrollToPosition(0);
                break;
            case R.id.commoditylist_sort_bydefault:
                // Tapping the default tab again does nothing. Choosing it resets the fields to 0
                // and reloads page one.
                if (!defaultSortView.isSelected()) {
                    defaultSortView.setSelected(true);
                    sortByPriceView.setSelected(false);
                    priceArrow.setSelected(false);
                    sortBySalesView.setSelected(false);
                    sortState = -1;
                    sortField = 0;
                    sortOrder = 0;
                    updateSortIcon();
                    loadGoods(false);
                }
                break;
            case R.id.commoditylist_sort_byprice:
                defaultSortView.setSelected(false);
                sortByPriceView.setSelected(true);
                priceArrow.setSelected(true);
                sortBySalesView.setSelected(false);
                // Each price tap flips the direction and always reloads. From -1 the first tap
                // gives up/order 1, the next gives down/order 2, and the one after that gives
                // up/order 1 again.
                sortField = 2;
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
                loadGoods(false);
                break;
            case R.id.commoditylist_sort_bysales:
                // Like the default tab, this reloads only when the sales tab was not already
                // selected. It clears the price arrow state and sets sortField to 1.
                if (!sortBySalesView.isSelected()) {
                    defaultSortView.setSelected(false);
                    sortByPriceView.setSelected(false);
                    priceArrow.setSelected(false);
                    sortBySalesView.setSelected(true);
                    sortState = -1;
                    sortField = 1;
                    sortOrder = 0;
                    updateSortIcon();
                    loadGoods(false);
                }
                break;
            case R.id.commoditylist_top_back:
                onBackPressed();
                break;
            case R.id.commoditylist_top_key:

                // The title opens SearchActivity only for the same two types that keep it styled
                // as a search box.
                if ((searchType == 2) || (searchType == 11)) {
                    Intent intent = new Intent(this, SearchActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
