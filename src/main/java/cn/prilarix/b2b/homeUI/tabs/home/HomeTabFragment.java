/*
 * Builds the home tab: an app bar with search, scan and notification buttons over a sliding tab
 * strip, and a ViewPager whose pages come from the home index titles. initData runs onExtraInit,
 * which requests the titles when online and otherwise falls back to the titles cached in
 * preferences. Network replies and cached titles all arrive as messages on one Handler, keyed by
 * the codes 65535, 65533, 65564 and 65600. Scanning checks the camera permission, opens the
 * scanner for result code 200, looks the scanned code up as a product and opens its detail page. A
 * receiver registered between onResume and onPause shows or hides the offline banner, and app bar
 * offset changes are passed on to registered listeners.
 */
package cn.prilarix.b2b.homeUI.tabs.home;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.JsonUtils;
import cn.prilarix.b2b.common.utils.NetworkUtils;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.homeUI.tabs.adapter.HomePagerAdapter;
import cn.prilarix.b2b.struct.homepage.GoodsByScanRequest;
import cn.prilarix.b2b.struct.homepage.GoodsByScanResponse;
import cn.prilarix.b2b.struct.homepage.HomeIndexResponse;
import cn.prilarix.b2b.struct.search.SearchHotResponse;
import cn.prilarix.b2b.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.prilarix.b2b.ui.home.list.HomeListFragment;
import cn.prilarix.b2b.ui.home.list.HomeNewsFragment;
import cn.prilarix.b2b.ui.notification.ui.NotificationActivity;
import cn.prilarix.b2b.ui.scancode.ScanCodeActivity;
import cn.prilarix.b2b.ui.search.ui.SearchActivity;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeTabFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    private AppBarLayout appBarLayout;
    private SlidingTabLayout tabLayout;
    private LinearLayout networkLayout;
    private ViewPager viewPager;
    private RelativeLayout emptyView;
    private TextView emptyTextView;
    private TextView emptyButton;

    private ImageView topImage;
    private TextView searchView;
    private ImageButton codeButton;
    private ImageButton notificationButton;

    private HomePagerAdapter pagerAdapter;
    private PreferenceHelper userPrefs;

    /**
     * Listeners that receive every AppBarLayout offset change, in the order they were added; a
     * listener added twice is called twice.
     */
    private ArrayList<OffsetChangedListener> offsetListeners = new ArrayList<>();



    public interface OffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int i);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_homepage_fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code scanCode uses when starting the scanner. A result_type of 1
        // carries the scanned text in result_string, which is sent to the product lookup; other
        // types and missing extras are ignored.
        if (requestCode == 200 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                requestGoodsByScan(result);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //不做任何事
    }

    public void addOffsetListener(OffsetChangedListener listener) {
        offsetListeners.add(listener);
    }

    @Override
    public void initListeners() {
        // All these clicks go to onClick, which dispatches on the view id.
        searchView.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        topImage.setOnClickListener(this);

        emptyButton.setOnClickListener(this);

        //监听AppBarLayout偏移量变化
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }

    @Override
    public void initData() {
        onExtraInit();
    }

    @Override
    public void onExtraInit() {
        // Online: hide the offline banner, show the loading dialog and post the title request,
        // whose reply comes back to the handler as message 65535. Offline: loadIndex(false) shows
        // the cached titles and also the banner.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            networkLayout.setVisibility(View.GONE);
            LoadingDialog.show(context);
            HttpRequest.postEmpty(ApiUrls.indexTitleUrl, new HttpCallback((Activity)context, handler, HomeIndexResponse.class, 65535));
        } else {
            loadIndex(false);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //用户勾选了'不再询问'时引导去设置
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Shown only when the user chose not to be asked again, so the camera permission can
            // then be granted only from the app settings; its request code matches the one on
            // scanCode.
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.request_permissions)
                    .setRationale(R.string.ask_camera_permission_denied)
                    .setPositiveButton(R.string.label_ok)
                    .setNegativeButton(R.string.label_cancel)
                    .setRequestCode(101)
                    .build()
                    .show();
        }
    }

    @Override
    public void bindViews(View view) {
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbarLayout);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabLayout);
        networkLayout = (LinearLayout) view.findViewById(R.id.networkLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        emptyView = (RelativeLayout) view.findViewById(R.id.detail_emptyview);
        emptyTextView = (TextView) view.findViewById(R.id.detail_empty_text);
        emptyButton = (TextView) view.findViewById(R.id.detail_empty_button);

        topImage = (ImageView) view.findViewById(R.id.topImage);
        searchView = (TextView) view.findViewById(R.id.homepage_top_search);
        codeButton = (ImageButton) view.findViewById(R.id.homepage_top_code);
        notificationButton = (ImageButton) view.findViewById(R.id.homepage_top_notification);

        // These preferences hold the cached home titles under home_title_cache.
        userPrefs = PreferenceHelper.getInstance(context);
    }

    public void removeOffsetListener(OffsetChangedListener listener) {
        // Removes one occurrence of the listener if present.
        if (offsetListeners.contains(listener)) {
            offsetListeners.remove(listener);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.detail_empty_button: //重新加载数据
                onExtraInit();
                break;
            case R.id.homepage_top_code: //扫一扫
                scanCode();
                break;
            case R.id.homepage_top_search: //搜索
                intent.setClass(context, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.homepage_top_notification: //消息通知
                intent.setClass(context, NotificationActivity.class);
                startActivity(intent);
                break;
            case R.id.topImage: { //返回顶部
                // pagerAdapter stays null until titles arrive from the network or the cache, so
                // the button does nothing before then.
                if (pagerAdapter == null) {
                    break;
                }
                Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());

                if (fragment instanceof HomeNewsFragment) {
                    ((HomeNewsFragment)fragment).scrollToTop();
                } else if (fragment instanceof HomeListFragment) {
                    ((HomeListFragment)fragment).scrollToTop();
                }
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, on a grant, the @AfterPermissionGranted(101) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, perms, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        //注册监听网络广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // This registration is undone in onPause(). Keep the two paired, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(networkReceiver);
    }

    //相应网络变化的广播接收器
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The banner follows the current connectivity on each connectivity or Wi-Fi broadcast;
            // it does not reload the titles.
            if (NetworkUtils.isNetworkAvailable(context)) { //当前联网状态
                networkLayout.setVisibility(View.GONE);
            } else {
                networkLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * isFresh is false when called because the device is offline, which shows the offline banner;
     * it is true after a failed title request, where the banner is left as it is.
     */
    private void loadIndex(boolean isFresh) {
        if (!isFresh) {
            networkLayout.setVisibility(View.VISIBLE);
        }

        String indexJson = userPrefs.getString("home_title_cache", "0");
        // Cached titles are posted to the handler as message 65533 rather than used here, so both
        // the network and cache paths build the pager in the handler. If the cache does not hold
        // JSON, the tabs and pager are hidden and the empty view offers a retry button that runs
        // onExtraInit again.
        if (JsonUtils.isJson(indexJson)) {
            HomeIndexResponse response = JsonUtils.parseObject(indexJson, HomeIndexResponse.class);
            Message msg = handler.obtainMessage(65533, response);
            handler.sendMessage(msg);
        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyTextView.setText(R.string.network_is_unavailable2);
            emptyButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 扫一扫
     */
    @AfterPermissionGranted(101)
    private void scanCode() {
        // The scanner starts only with the camera permission; otherwise EasyPermissions requests
        // it under code 101, and a grant calls this method again through the annotation.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(context, ScanCodeActivity.class);
            startActivityForResult(intent, 200);
        } else {
            EasyPermissions.requestPermissions(this, context.getString(R.string.ask_camera_permission), 101, Manifest.permission.CAMERA);
        }
    }

    //根据扫码查询商品
    private void requestGoodsByScan(String scanCode) {
        // The signed request carries the logged-in user id and the scanned code; its reply arrives
        // as message 65600.
        String loadUserId = AppApplication.loadUserId();
        GoodsByScanRequest request = new GoodsByScanRequest(loadUserId, scanCode);
        HttpRequest.postSigned(ApiUrls.goodsScanByUrl, request,
                new HttpCallback((Activity)context, handler, GoodsByScanResponse.class, 65600));
    }

    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Each case reads arg1 == 1 as success with the parsed response in obj, and anything
            // else as failure with a message string in obj.
            switch (msg.what) {
                case 65535: { //首页title初始化完毕
                    // The loading dialog shown by onExtraInit is closed on both success and
                    // failure.
                    LoadingDialog.dismiss();

                    if (msg.arg1 == 1) {
                        HomeIndexResponse response = (HomeIndexResponse) msg.obj;
                        List<HomeIndexResponse.HomeIndexInfo> homeInfos = response.getResponse();

                        // The adapter is built and the cache written only for a non-null,
                        // non-empty list while getView() is non-null. An empty list still shows the
                        // pager and hides the empty view.
                        if (homeInfos == null ? false : homeInfos.size() > 0 && getView() != null) {
                            pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), homeInfos, HomeTabFragment.this);
                            viewPager.setAdapter(pagerAdapter);
                            tabLayout.setViewPager(viewPager);

                            //缓存首页数据
                            userPrefs.putString("home_title_cache", JsonUtils.toJson(response));
                        }

                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        ToastUtils.showShort(context, (String) msg.obj);
                        // A failed title request shows the error and falls back to the cached
                        // titles, leaving the offline banner as it is.
                        loadIndex(true);
                    }
                    break;
                }
                case 65533: { //首页title为Json缓存并初始化完成
                    HomeIndexResponse resposne = (HomeIndexResponse) msg.obj;
                    List<HomeIndexResponse.HomeIndexInfo> homeInfos = resposne.getResponse();

                    // The cached list is used without a size check; getView() is checked so the
                    // pager is set up only while the fragment has its view.
                    if (getView() != null) {
                        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), homeInfos, HomeTabFragment.this);
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setViewPager(viewPager);
                    }
                    break;
                }
                case 65564: { //首页搜索热词初始化完毕
                    //Object -> SearchHotResponse
                    if (msg.arg1 == 1) {
                        SearchHotResponse response = (SearchHotResponse) msg.obj;
                        List<SearchHotResponse.SearchHotInfo> hotInfos = response.getResponse().getKeywordList();
                        if (hotInfos == null ? false : hotInfos.size() > 0) {
                            // Only the first hot keyword is shown, as the text of the search box.
                            searchView.setText(hotInfos.get(0).getKeyword());
                        }
                    }
                    break;
                }
                case 65600: { //扫码定位商品
                    if (msg.arg1 == 1) {
                        GoodsByScanResponse response = (GoodsByScanResponse) msg.obj;
                        Intent intent = new Intent(context, CommodityDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // The product's item id reaches the detail page under goodsItemId.
                        bundle.putString("goodsItemId", response.getResponse().getGoodItemId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showShort(context, (String) msg.obj);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            // Each AppBarLayout offset is passed unchanged to every registered listener.
            if (offsetListeners != null && !offsetListeners.isEmpty()) {
                for (OffsetChangedListener listener : offsetListeners) {
                    listener.onOffsetChanged(appBarLayout, i);
                }
            }
        }
    };
}
