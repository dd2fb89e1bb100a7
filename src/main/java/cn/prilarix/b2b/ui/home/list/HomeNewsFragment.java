/*
 * Shows one home-page tab as a pull-to-refresh list whose header can hold an image carousel and a
 * news notice row, both filled from one response fetched by titleId. initData builds the header
 * and adapter and starts the first fetch through loadData. onExtraInit posts a signed request, and
 * its result returns to the Handler. The network result and cached data both pass through
 * bindData, which shows or hides the carousel and the notice and attaches the header only when at
 * least one of them has content. Successful responses are stored as JSON under a per-tab key, and
 * loadCachedData replays them when there is no network or the request fails.
 */
package cn.prilarix.b2b.ui.home.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.LazyFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.utils.JsonUtils;
import cn.prilarix.b2b.common.utils.NetworkUtils;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.common.view.swipe.SwipeRecyclerView;
import cn.prilarix.b2b.homeUI.tabs.home.HomeTabFragment;
import cn.prilarix.b2b.struct.homepage.HomeDataResponse;
import cn.prilarix.b2b.ui.recommend.BannerImageHolder;
import cn.prilarix.b2b.ui.recommend.RecommendAdapter2;
import cn.prilarix.b2b.ui.web.CustomWebActivity;

import com.bigkoo.convenientbanner.ConvenientBanner;

import ezy.ui.view.NoticeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页列表视图
 */

public class HomeNewsFragment extends LazyFragment {

    /**
     * Tab id read from the arguments in initData. It is the request parameter and the suffix of
     * the cache key, so each tab caches its own response.
     */
    private int titleId;
    // 缓存
    private PreferenceHelper cacheManager;
    // 适配器
    private RecommendAdapter2 adapter;
    // 数据
    private List<HomeDataResponse.HomeSlider> sliders;
    /**
     * News items from the latest bind. Both notice click handlers index this list, so it has to
     * match what the notice row currently shows.
     */
    private List<HomeDataResponse.HomeNews> news;
    private List<HomeDataResponse.HomePromotion> promotions;
    private List<HomeDataResponse.HomeFloor> floors;
    // xml
    private SwipeRecyclerView recyclerView;
    // 头部视图
    private ConvenientBanner banner;
    private View headerView;
    private com.bigkoo.convenientbanner.holder.CBViewHolderCreator bannerHolder;
    /**
     * Parts of the notice row. The container is hidden when there is no news, the TextView shows
     * exactly one title, and the NoticeView takes two or more.
     */
    private LinearLayout noticeContainer;
    private NoticeView noticeView;
    private TextView noticeText;
    // 待处理Handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 65535 carries the network result from HttpCallback, and code 65533 carries
            // cached data from loadCachedData. Both reach bindData on the Looper of the thread
            // that built this no-argument Handler.
            switch (msg.what) {
                case 65535:
                    // 停止刷新
                    LoadingDialog.dismiss();
                    recyclerView.setRefreshing(false);
                    // An arg1 of 1 means msg.obj is a HomeDataResponse to bind and cache.
                    // Otherwise obj is an error string, which is shown before the cache fallback.
                    if (msg.arg1 == 1) {
                        // Set only on success, so later loadData calls return early. Failed or
                        // cached loads leave it false, so loadData still fetches.
                        isViewPrepared = true;
                        HomeDataResponse homeData = (HomeDataResponse) msg.obj;
                        bindData(homeData);
                        // 缓存数据
                        cacheManager.putString("home_data_cache" + titleId,
                                JsonUtils.toJson(homeData));
                    } else {
                        ToastUtils.showShort(context, (String) msg.obj);
                        // After the error toast, the last stored response for this tab is shown,
                        // if there is one.
                        loadCachedData();
                    }
                    break;
                case 65533:
                    // Cached data is bound but not written back, and isViewPrepared stays
                    // unchanged. No dialog needs dismissing because the offline path never shows
                    // one.
                    recyclerView.setRefreshing(false);
                    HomeDataResponse homeData = (HomeDataResponse) msg.obj;
                    bindData(homeData);
                    break;
                default:
                    break;
            }
        }
    };
    // 主界面
    private HomeTabFragment homeHost;
    // 监听AppBar偏移量、决定swipeToRefresh的使用
    private HomeTabFragment.OffsetChangedListener appBarListener =
            new HomeTabFragment.OffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // Ignored while a load-more runs or the tab is hidden. Otherwise
                    // pull-to-refresh is on only at offset 0, so for example -80 with a partly
                    // collapsed AppBar turns it off.
                    if (recyclerView.isLoadingMore() || !isVisibleToUser)
                        return;
                    // 保证本地时才执行
                    recyclerView.setRefreshEnabled(verticalOffset == 0);
                }
            };

    /**
     * 数据绑定
     */
    private void bindData(HomeDataResponse homeData) {
        // A null response body leaves every view and list as it was.
        if (homeData.getResponse() != null) {
            // 处理轮播
            boolean isHideSlider,isHideNotice = true;
            // Only isHideNotice starts as true, and isHideSlider is assigned in both branches
            // below. An empty carousel is only set GONE here, so the notice can stay in the same
            // header. New pages restart turning every 5000 ms.
            sliders = homeData.getResponse().getSlideShow();
            int sliderSize = sliders != null ? sliders.size() : 0;
            if (sliderSize == 0) {
                banner.setVisibility(View.GONE);
                isHideSlider = true;
            } else {
                banner.setVisibility(View.VISIBLE);
                banner.setPages(bannerHolder, sliders);
                banner.startTurning(5000L);
                isHideSlider = false;
            }
            // 处理公告
            news = homeData.getResponse().getNews();
            int newsSize = news != null ? news.size() : 0;
            // Titles are copied into a string list. Exactly one title goes to the static TextView,
            // and two or more start the NoticeView. For example, three news items give a rotating
            // notice of three titles, while one item shows its title fixed.
            if (newsSize == 0) {
                noticeContainer.setVisibility(View.GONE);

            } else {
                noticeContainer.setVisibility(View.VISIBLE);
                List<String> newsList = new ArrayList<>();
                int size = news != null ? news.size() : 0;
                for (int i = 0; i < size; i++) {
                    newsList.add(news.get(i).getTitle());
                }

                if (newsList.size() == 1) {
                    noticeText.setVisibility(View.VISIBLE);
                    noticeView.setVisibility(View.GONE);
                    noticeText.setText(newsList.get(0));
                } else {
                    noticeText.setVisibility(View.GONE);
                    noticeView.setVisibility(View.VISIBLE);
                    noticeView.start(newsList);
                }
                isHideNotice = false;
            }
            // 判断是否移除头部
            if (isHideNotice & isHideSlider) {
                // The header is removed only when both the carousel and the notice are hidden. If
                // either one has content, the whole header is attached with the empty part set
                // GONE.
                recyclerView.removeHeader();
            } else {
                recyclerView.setHeaderView(headerView);
            }
            // 处理推荐楼层
            floors = homeData.getResponse().getFloor();
            promotions = homeData.getResponse().getPromotion();
            // Promotions and floors are replaced together, and the full notify rebuilds every row.
            adapter.setData(promotions, floors);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化Header
     */
    private void initHeader() {
        // Inflating without a parent drops the XML root's layout params, so full width and
        // wrap-content height are set explicitly.
        headerView = LayoutInflater.from(context)
                .inflate(R.layout.recommend_header_slider, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        /* 绑定头部视图 */
        // 轮播
        banner = (ConvenientBanner) headerView.findViewById(R.id.recommend_slider_banner);
        banner.setPageIndicator(new int[]{R.drawable.pic_dot, R.drawable.pic_dot_red});
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // 设置banner的holder
        bannerHolder = new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            public BannerImageHolder createImageHolder() {
                return new BannerImageHolder();
            }

            @Override
            public Object createHolder() {
                return createImageHolder();
            }
        };
        // 公告
        noticeContainer = (LinearLayout) headerView.findViewById(R.id.recommend_slider_notice);
        // The notice views live in the same header, and bindData toggles between them per
        // response.
        noticeView = (NoticeView) headerView.findViewById(R.id.recommend_slider_nv);
        noticeText = (TextView) headerView.findViewById(R.id.recommend_slider_oneText);
    }

    /**
     * 读取缓存数据
     */
    private void loadCachedData() {
        //加载数据
        String dataCache = cacheManager.getString("home_data_cache" + titleId,
                "0");
        // The key must match the success path: "home_data_cache" plus titleId, e.g.
        // home_data_cache3 for titleId 3. Only text that JsonUtils.isJson accepts is parsed and
        // posted as message 65533. Otherwise only the refresh spinner is stopped.
        if (JsonUtils.isJson(dataCache)) {
            HomeDataResponse homeData = JsonUtils.parseObject(dataCache, HomeDataResponse.class);
            Message msg = handler.obtainMessage(65533, homeData);
            handler.sendMessage(msg);
        } else {
            recyclerView.setRefreshing(false);
        }
    }

    /**
     * Stores titleId in the arguments, where initData reads it back, so the fragment needs this
     * factory or the same argument.
     */
    public static HomeNewsFragment newInstance(int titleId) {
        HomeNewsFragment fragment = new HomeNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("titleId", titleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /* --------------------------------------- 公开函数区 --------------------------------------- */

    @Override
    public int getLayoutId() {
        return R.layout.homepage_list_layout;
    }

    /**
     * Must be set before the fragment becomes visible, since onVisible and onInvisible add and
     * remove the AppBar listener on this host.
     */
    public void setHomeHost(HomeTabFragment homeHost) {
        this.homeHost = homeHost;
    }

    /* --------------------------------------- 抽象函数区 --------------------------------------- */

    @Override
    public void initListeners() {
        // 下拉刷新
        recyclerView.setOnRefreshListener(new com.aspsine.swipetoloadlayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Calls onExtraInit directly and skips the isViewPrepared guard in loadData, so a
                // pull always refetches.
                recyclerView.setRefreshEnabled(true);
                onExtraInit();
            }
        });
        // 公告点击
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        CustomWebActivity.class);
                // The NoticeView's getIndex value indexes the news list from the last bind, and
                // that item's link opens in CustomWebActivity under the extra "url".
                intent.putExtra("url", news.get(noticeView.getIndex()).getLinkUrl());
                startActivity(intent);
            }
        });
        noticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        CustomWebActivity.class);
                // The TextView is shown only when there is exactly one news item, so index 0 is
                // that item.
                intent.putExtra("url", news.get(0).getLinkUrl());
                startActivity(intent);
            }
        });
        // 轮播点击
        banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context,
                        CustomWebActivity.class);
                // The clicked position indexes sliders from the last bind. banner, noticeView and
                // noticeText are created in initHeader, so initData must run before initListeners.
                intent.putExtra("url", sliders.get(position).getLinkUrl());
                HomeNewsFragment.this.startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Assumes the arguments bundle set by newInstance.
        titleId = getArguments().getInt("titleId");
        adapter = new RecommendAdapter2(context);
        // 头部
        initHeader();
        // 初始化视图
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // 在此调用、因为使用懒加载机制、data未必会调用
        isDataLoaded = true;
        // The header and adapter are built first so bindData has views to fill. isDataLoaded is
        // set just before this call because loadData returns early while it is false.
        loadData();
    }

    @Override
    public void onExtraInit() {
        // 联网取数
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The dialog is shown only for the visible tab, and the Handler dismisses it on both
            // branches of code 65535.
            if (isVisibleToUser) {
                LoadingDialog.show(getActivity());
            }
            Map<String, String> p = new HashMap<>();
            p.put("titleId", String.valueOf(titleId));
            // titleId is the only parameter. context is cast to an Activity for HttpCallback, so
            // the fragment must be attached to one.
            HttpRequest.postSigned(ApiUrls.indexTitleDateUrl,
                    p, new HttpCallback((Activity) context,
                            handler,
                            HomeDataResponse.class,
                            65535));
        }
        // 无网络、读取缓存
        else {
            // Without a network no request is made, and the cached response is replayed instead.
            loadCachedData();
        }
    }
    /* ----------------------------------------- 生命周期 --------------------------------------- */

    /**
     * 主界面选中当前Fragment时执行
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        // 添加监听
        homeHost.addOffsetListener(appBarListener);
    }

    @Override
    protected void loadData() {
        // Fetches only after initData has set isDataLoaded and before a successful fetch has set
        // isViewPrepared.
        if (!isDataLoaded || isViewPrepared)
            return;
        //当isDataLoaded为true，并且isViewPrepared为false的情况下取数。
        onExtraInit();
    }

    /**
     * 主界面释放当前Fragment时执行
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        // 删除监听
        homeHost.removeOffsetListener(appBarListener);
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /* ---------------------------------------- 新建函数区 --------------------------------------- */

    @Override
    public void bindViews(View view) {
        recyclerView = (SwipeRecyclerView) view.findViewById(R.id.homepage_swipeRecyclerView);
        // Load-more stays off because each response replaces the whole list.
        recyclerView.setLoadMoreEnabled(false);
        cacheManager = PreferenceHelper.getInstance(context);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        // 清空缓存
        ImageLoader.clearMemory(context);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
