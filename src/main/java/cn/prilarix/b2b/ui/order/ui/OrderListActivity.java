/*
 * Shows the user's orders in five tabs, one OrderItem per tab, with the tab index doubling as the
 * order-status index. loadOrders fetches page 1 for currentTab whenever onResume runs with a valid
 * user id, and when a tab is selected whose OrderItem reports isSelected() false. Each request
 * gets its own small handler that stores the requesting tab in responseTab before delegating to
 * the shared handler. The shared handler then feeds that tab's detail with the page info and
 * orders, or switches it to the empty view. Payment results returning under request code 10 are
 * passed to PayResultHandler.
 */
package cn.prilarix.b2b.ui.order.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.OrderStatusUtils;
import cn.prilarix.b2b.common.utils.PayResultHandler;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.mylehu.order.OrderListRequest;
import cn.prilarix.b2b.struct.mylehu.order.OrderListResponse;
import cn.prilarix.b2b.ui.order.OrderItem;
import cn.prilarix.b2b.ui.order.adapter.OrderPagerAdapter;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单一览
 */
public class OrderListActivity extends BaseActivity {

    private TextView backTitleText;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private List<OrderItem> fragments;
    private OrderPagerAdapter pagerAdapter;

    /**
     * Index of the tab on screen; it selects the OrderItem and the status code for the next
     * request.
     */
    private int currentTab = 0;

    /**
     * Tab the reply being handled belongs to, written by the per-request handler just before it
     * delegates.
     */
    private int responseTab = 0;

    /**
     * 请求返回数据访问接口.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingDialog.dismiss();
            switch (msg.what) {
                case 65551: //读取订单列表
                    // The response is applied to the tab that sent the request.
                    fragments.get(responseTab).getDetail().updateOrderType(responseTab);

                    // arg1 == 1 marks success; otherwise msg.obj is the error text shown in the
                    // toast. updateOrderType above runs in both cases.
                    if (msg.arg1 == 1) {
                        if (msg.obj instanceof OrderListResponse) {
                            OrderListResponse rsps = (OrderListResponse) msg.obj;
                            // A reply without page info counts as empty, as does one with no
                            // orders.
                            if (rsps != null && rsps.getPage() != null &&
                                    rsps.getResponse() != null && rsps.getResponse().getOrders() != null
                                    && rsps.getResponse().getOrders().size() > 0) {
                                fragments.get(responseTab).getDetail().updatePage(rsps.getPage());
                                fragments.get(responseTab).getDetail().addOrders(rsps.getResponse().getOrders(), 0);
                            } else {
                                fragments.get(responseTab).getDetail().showEmptyView();
                                //数据为空处理。
                            }
                            // The flag is cleared only after a successful reply of the expected
                            // type; errors leave it unchanged.
                            fragments.get(responseTab).setSelected(false);
                        }
                    } else {
                        // 请求错误
                        ToastUtils.showShort(OrderListActivity.this, (String)msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * 载入数据。
     */
    private void loadOrders() {
        String strStatus = OrderStatusUtils.getInstance().getStatusCode(currentTab);
        LoadingDialog.show(this);
        OrderListRequest request = new OrderListRequest(AppApplication.loadUserId(), strStatus, "1", "10");
        // The tab is copied at send time, so a reply for tab 2 still goes to tab 2 even if the
        // user has since moved to tab 4.
        final int tab = currentTab;
        // The Handler constructor binds this handler to the calling thread's looper, so
        // responseTab is set and read on the same thread as the shared handler.
        Handler requestHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                responseTab = tab;
                handler.handleMessage(msg);
            }
        };
        HttpRequest.postSigned(ApiUrls.orderListUrl, request,
                new HttpCallback(this, requestHandler, OrderListResponse.class, 65551));
    }

    @Override
    public int getLayoutId() {
        return R.layout.mylehu_order_list_activity;
    }

    @Override
    public void initViews() {
        backTitleText = (TextView) findViewById(R.id.common_view_back_text);
        tabLayout = (SlidingTabLayout) findViewById(R.id.mylehu_orderlist_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.mylehu_orderlist_viewPager);
    }

    @Override
    public void initData() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                // The detail's order type is set on every page change, before any request is sent.
                fragments.get(position).getDetail().updateOrderType(position);
                if (!fragments.get(position).isSelected()) {
                    loadOrders();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    @Override
    public void initListeners() {
        backTitleText.setText(R.string.my_order);

        fragments = new ArrayList<>();

        // Five pages; the index of each OrderItem is the index passed to getStatusCode.
        for (int i = 0; i < 5; i++) {
            fragments.add(i, new OrderItem());
        }
        // The starting tab comes from the "PageSelected" extra and defaults to the first tab.
        currentTab = getIntent().getIntExtra("PageSelected", 0);

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(currentTab, true);
        // A limit of 5 keeps all five pages alive, so each tab's loaded list survives switching
        // tabs.
        viewPager.setOffscreenPageLimit(5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    PayResultHandler.handlePayResult(data);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userId = AppApplication.loadUserId();
        // Without a valid user id, no order request is sent on resume.
        if (!AppApplication.isValidId(userId)) {
            return;
        }
        loadOrders();
    }
}
