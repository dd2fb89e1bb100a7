/*
 * Shows the signed-in user's favourited goods as a paged, pull-to-refresh list with a count and an
 * empty state. Every onResume loads page 1 behind a loading dialog, a pull reloads page 1 without
 * one, and load-more asks for currentPage + 1. Each path tags its HttpCallback with its own
 * message code, which the shared handler uses to pick the branch. parseResponse stores the page
 * number, page count and total from each reply, and these fields decide whether more pages exist.
 * Cancelling a favourite arrives from the adapter through itemCancelListener, posts a request and
 * on success reloads page 1.
 */
package cn.prilarix.b2b.ui.myfavorite.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.common.view.swipe.SwipeRecyclerView;
import cn.prilarix.b2b.struct.mylehu.favorite.FavoriteAddOrCancelRequest;
import cn.prilarix.b2b.struct.mylehu.favorite.FavoriteAddOrCancelResponse;
import cn.prilarix.b2b.struct.search.SearchResponse;
import cn.prilarix.b2b.struct.search.SearchUserRequest;
import cn.prilarix.b2b.ui.myfavorite.adapter.FavoriteAdapter;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import java.util.List;

public class MyFavoriteActivity extends BaseActivity {
    private SwipeRecyclerView recyclerView;
    private RelativeLayout emptyView;
    private TextView countText;

    private FavoriteAdapter adapter;

    /**
     * Set as a side effect of parseResponse, then read by the handler and the load-more listener.
     */
    private int totalCount;
    private int totalPages;
    private int currentPage;
    private List<SearchResponse.GoodsInfo> goodsList;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //首次加载或下拉刷新
            if (msg.what == 65563 || msg.what == 65578) {
                // Stops before touching views once the activity is finishing, since replies can
                // arrive after the user has left.
                if (MyFavoriteActivity.this == null || MyFavoriteActivity.this.isFinishing()) {
                    return;
                }

                // Only the first-load request showed a loading dialog; a refresh instead clears
                // the pull indicator.
                if (msg.what == 65563) {
                    LoadingDialog.dismiss();
                } else {
                    recyclerView.setRefreshing(false);
                }

                if (msg.arg1 == 1) {
                    SearchResponse response = (SearchResponse) msg.obj;
                    goodsList = parseResponse(response);
                    if (goodsList != null && goodsList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);

                        // A missing or empty list forces the count to 0, so the label never shows
                        // a total without rows.
                        totalCount = 0;
                    }

                    countText.setText(getResources().getString(R.string.favorite_num, totalCount));
                    adapter.setData(goodsList);
                } else {
                    // Failure leaves goodsList and the adapter as they were and only switches to
                    // the empty view.
                    ToastUtils.show(MyFavoriteActivity.this, (String) msg.obj, 0);

                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

                // Example: a reply with page "2" and totalPages "2" marks the list as fully
                // loaded, while page "1" of "3" lets load-more continue.
                if(currentPage == totalPages){
                    recyclerView.checkNoMoreData();
                }else{
                    recyclerView.finishLoadMore();
                }
            } else if(msg.what == 65577) {
                if (MyFavoriteActivity.this == null || MyFavoriteActivity.this.isFinishing()) {
                    return;
                }

                //上拉加载更多,状态置为可以继续上拉
                recyclerView.setLoadingMore(false);

                if (msg.arg1 == 1) {
                    SearchResponse response = (SearchResponse) msg.obj;
                    List<SearchResponse.GoodsInfo> list = parseResponse(response);
                    // Rows are appended only when both a current list and a new page exist; a
                    // reply without a list adds nothing but still updates the paging fields.
                    if (list != null && goodsList != null) {
                        //list和goodsList都有值时追加
                        goodsList.addAll(list);
                        countText.setText(getResources().getString(R.string.favorite_num, totalCount));
                        adapter.setData(goodsList);
                    }
                } else {
                    ToastUtils.show(MyFavoriteActivity.this, (String) msg.obj, 0);
                }

                if (currentPage == totalPages) {
                    //已经全部加载完毕
                    recyclerView.checkNoMoreData();
                } else {
                    //恢复状态
                    recyclerView.finishLoadMore();
                }
            } else if(msg.what == 65573){
                //取消收藏
                LoadingDialog.dismiss();

                // The dismissal comes before this check, so the loading dialog closes even when
                // the activity is leaving.
                if (MyFavoriteActivity.this == null || MyFavoriteActivity.this.isFinishing()) {
                    return;
                }

                if (msg.arg1 == 1) {
                    ToastUtils.show(MyFavoriteActivity.this, R.string.cancel_favorite_success, 0);

                    //重新加载收藏列表
                    loadFavorites(1);
                } else {
                    ToastUtils.show(MyFavoriteActivity.this, (String) msg.obj, 0);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Returns the reply's goods list, or null when the response or its goods block is missing, in
     * which case the paging fields keep their old values. Null or empty page strings become 0; a
     * non-numeric one makes Integer.parseInt throw NumberFormatException.
     */
    private List<SearchResponse.GoodsInfo> parseResponse(SearchResponse searchResponse){
        List<SearchResponse.GoodsInfo> list = null;
        SearchResponse.Response response = searchResponse.getResponse();
        if (response != null) {
            SearchResponse.GoodsListVO goodsListVO = response.getGoodsListVO();
            if (goodsListVO != null) {
                String page = goodsListVO.getPage();
                if (page != null && !page.isEmpty()) {
                    currentPage = Integer.parseInt(goodsListVO.getPage());
                } else {
                    currentPage = 0;
                }
                String totalPage = goodsListVO.getTotalPages();
                if (totalPage != null && !totalPage.isEmpty()) {
                    totalPages = Integer.parseInt(goodsListVO.getTotalPages());
                } else {
                    totalPages = 0;
                }

                totalCount = goodsListVO.getTotal();

                list = goodsListVO.getList();
            }
        }

        return list;
    }

    //flag: 1 首次加载, 2 下拉刷新, 3 加载下一页
    private void loadFavorites(int flag) {
        String userId = AppApplication.loadUserId();
        // A user id of "0" sends nothing, so no list is loaded and no dialog is shown.
        if (!userId.equals("0")) {
            if(flag == 1) {
                LoadingDialog.show(this);
                SearchUserRequest request = new SearchUserRequest(userId, 0, 2, 1, 10);
                HttpRequest.postSigned(ApiUrls.searchListUrl, request, new HttpCallback(this, handler, SearchResponse.class, 65563));
            }else if(flag == 2) {
                SearchUserRequest request = new SearchUserRequest(userId, 0, 2, 1, 10);
                HttpRequest.postSigned(ApiUrls.searchListUrl, request, new HttpCallback(this, handler, SearchResponse.class, 65578));
            }else if(flag == 3){
                // Asks for the page after the last parsed one; with currentPage 2 this requests
                // page 3.
                SearchUserRequest request = new SearchUserRequest(userId, 0, 2, currentPage + 1, 10);
                HttpRequest.postSigned(ApiUrls.searchListUrl, request, new HttpCallback(this, handler, SearchResponse.class, 65577));
            }
        }
    }

    private void cancelFavorite(int position) {
        // Returns early when no list has been loaded yet.
        if (goodsList == null || goodsList.size() < position - 1) {
            return;
        }

        LoadingDialog.show(this);
        String userId = AppApplication.loadUserId();
        if (!userId.equals("0")) {
            SearchResponse.GoodsInfo info = goodsList.get(position);
            // Sends the same item id that the adapter passes to the details screen as goodsItemId.
            FavoriteAddOrCancelRequest addOrCancelRequest = new FavoriteAddOrCancelRequest(userId, info.getId(), 1);
            HttpRequest.postSigned(ApiUrls.goodsFocusUrl, addOrCancelRequest, new HttpCallback(this, handler, FavoriteAddOrCancelResponse.class, 65573));
        }
    }

    private FavoriteAdapter.OnCancelListener itemCancelListener = new FavoriteAdapter.OnCancelListener() {
        @Override
        public void onCancel(int position) {
            cancelFavorite(position);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_favorite;
    }

    @Override
    public void initViews() {
        TextView textView = (TextView) findViewById(R.id.common_view_back_text);
        textView.setText(R.string.favorite_title);

        recyclerView = (SwipeRecyclerView) findViewById(R.id.favorite_list_recycler);
        emptyView = (RelativeLayout) findViewById(R.id.favorite_empty);
        countText = (TextView) findViewById(R.id.favorite_num);
    }

    @Override
    public void initData() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFavorites(2);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Fetches only while the last parsed page is below the page count; otherwise it
                // just stops the loading indicator.
                if (currentPage < totalPages) {
                    loadFavorites(3);
                } else {
                    //已经没有更多数据，结束上拉加载
                    recyclerView.setLoadingMore(false);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        // Shows a count of 0 until the first reply arrives.
        countText.setText(getResources().getString(R.string.favorite_num, 0));

        // Starts with a null list, which the adapter treats as empty; rows appear once the handler
        // calls setData.
        adapter = new FavoriteAdapter(this, null);
        adapter.setOnCancelListener(itemCancelListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        // Loading here rather than once at creation refreshes the list and count each time the
        // activity comes back to the foreground, for example after leaving a details screen.
        loadFavorites(1);
        super.onResume();
    }
}
