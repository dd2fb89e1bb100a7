/*
 * Shows a paged list of return orders for one status index taken from the intent, and can dial a
 * customer-service hotline. initListeners builds the adapter and requests page 1 (what 65556);
 * pull-to-refresh requests page 1 again (65553) and load-more requests the next page (65552).
 * Every reply reaches the handler, which passes it to handleResponse with mode 0 (replace) or 1
 * (append). appendOrders then merges the orders, records the paging info in page, and rebuilds the
 * flattened items list. The hotline is fetched once (65604), cached in hotLine, and dialled
 * through callPhone once CALL_PHONE is granted under request code 102.
 */
package cn.prilarix.b2b.ui.order.returngood.ui;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.OrderStatusUtils;
import cn.prilarix.b2b.common.utils.PhoneUtils;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.common.view.swipe.SwipeRecyclerView;
import cn.prilarix.b2b.struct.mylehu.order.OrderListRequest;
import cn.prilarix.b2b.struct.mylehu.order.OrderListResponse;
import cn.prilarix.b2b.struct.mylehu.userinfo.CustomerServiceResponse;
import cn.prilarix.b2b.ui.order.returngood.adapter.OrderReturnAdapter;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 退单一览列表
 */
public class ReturnGoodsListActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private SwipeRecyclerView recyclerView;
    private OrderReturnAdapter adapter;
    private RelativeLayout emptyLayout;

    /**
     * All orders received so far across pages; items is the flattened list built from it and
     * handed to the adapter.
     */
    private List<OrderListResponse.Orders> orders;
    private ArrayList<Object> items;
    /**
     * Paging info from the last non-empty response; while it is null, load-more sends no request.
     */
    private OrderListResponse.Page page = null;

    /**
     * Cached hotline; once it is non-empty, callCustomerService dials it without another request.
     */
    private String hotLine = null;
    /**
     * Status index passed to OrderStatusUtils.getStatusCode for every request, read from the
     * "PageSelected" extra.
     */
    private int pageSelected = 0;
    private String userId;

    /**
     * 请求返回数据访问接口.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is dismissed for every message, whichever request it answers.
            LoadingDialog.dismiss();
            switch (msg.what) {
                case 65552:
                    // Load-more results are appended (mode 1) and the load-more indicator is
                    // stopped.
                    handleResponse(msg,1);
                    recyclerView.setLoadingMore(false);
                    break;
                case 65553:
                    // Refresh results replace the list (mode 0) before the refresh indicator is
                    // stopped.
                    handleResponse(msg,0);
                    recyclerView.setRefreshing(false);
                    break;
                case 65604:  //客服电话
                    // arg1 == 1 marks success; on failure msg.obj carries the message shown in the
                    // toast.
                    if (msg.arg1 == 1) {
                        if (msg.obj instanceof CustomerServiceResponse) {
                            CustomerServiceResponse rsps = (CustomerServiceResponse) msg.obj;
                            if (rsps != null && rsps.getResponse() != null
                                    && !StringUtils.isEmpty(rsps.getResponse().getHotLine())) {
                                hotLine = rsps.getResponse().getHotLine();
                                // Now that hotLine is set, callCustomerService takes its dialling
                                // branch instead of fetching again. An empty hotline in the reply
                                // does nothing.
                                callCustomerService();
                            }
                        }
                    } else {
                        ToastUtils.showShort(ReturnGoodsListActivity.this, (String) msg.obj);
                    }
                    break;
                case 65556:
                    // The first page also uses append mode; orders is still empty then, so
                    // appending gives the same result as replacing.
                    handleResponse(msg,1);
                    break;
            }
        }
    };

    private void handleResponse(Message msg, int ret) {
        if (msg.arg1 == 1) {
            if (msg.obj instanceof OrderListResponse) {
                OrderListResponse rsps = (OrderListResponse) msg.obj;
                // A reply whose order list is null or empty switches to the empty view, even
                // during load-more.
                if (rsps.getResponse() != null && rsps.getResponse().getOrders() != null && rsps.getResponse().getOrders().size() > 0) {

                    page = rsps.getPage();
                    // The footer end flag is set only when both numbers are present and equal,
                    // e.g. curPage "3" with pageAmount "3"; "2" of "3" clears it.
                    if (page != null && page.getPageAmount() != null && page.getCurPage() != null &&
                            Integer.parseInt(page.getCurPage()) == Integer.parseInt(page.getPageAmount())) {
                        recyclerView.setIsFoortEnd(true);
                    } else {
                        recyclerView.setIsFoortEnd(false);
                    }
                    appendOrders(rsps.getResponse().getOrders(), ret);
                } else {
                    showEmptyView();
                }
            }
        } else {
            //请求错误
            ToastUtils.showShort(ReturnGoodsListActivity.this, (String) msg.obj);
        }
    }

    private void appendOrders(List<OrderListResponse.Orders> newItems, int type) {
        // orders is created in initListeners, so a reply arriving before that is dropped.
        if (orders != null) {
            // Mode 0 clears the list first, so a refresh shows only the fresh first page.
            if (type == 0) {
                orders.clear();
            }
            orders.addAll(newItems);

            // The whole flattened list is rebuilt from orders on every call rather than extended.
            items = buildItems();
            adapter.setItems(items);
            adapter.notifyDataSetChanged();

            // Only switches from the empty view back to the list; showEmptyView does the reverse.
            if (orders.size() > 0 && emptyLayout != null && recyclerView != null) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 载入数据。
     */
    private void loadOrders(int type) {
        // Refresh and load-more use the same status index as the first page.
        String strStatus = OrderStatusUtils.getInstance().getStatusCode(pageSelected);
        // Refresh always asks for page "1" with page size "10" and tags the callback with the
        // given type.
        if (type == 65553) {
            OrderListRequest request = new OrderListRequest(userId, strStatus, "1", "10");
            HttpRequest.postSigned(ApiUrls.orderListUrl, request,
                    new HttpCallback(this, handler, OrderListResponse.class, type));
        } else {
            if (page == null) {
                return;
            }
            // The next page is curPage + 1, e.g. curPage "2" of pageAmount "5" requests "3". On
            // the last page checkNoMoreData is called and nothing is sent.
            if (Integer.parseInt(page.getCurPage()) < Integer.parseInt(page.getPageAmount())) {
                recyclerView.finishLoadMore();
                int nPage = Integer.parseInt(page.getCurPage()) + 1;
                OrderListRequest request = new OrderListRequest(userId, strStatus, String.valueOf(nPage), "10");
                HttpRequest.postSigned(ApiUrls.orderListUrl, request,
                        new HttpCallback(this, handler, OrderListResponse.class, 65552));
            } else {
                recyclerView.checkNoMoreData();
            }
        }
    }

    /**
     * 第一次读取数据
     */
    private void loadFirstPage() {
        LoadingDialog.show(this);
        String strStatus = OrderStatusUtils.getInstance().getStatusCode(pageSelected);
        // Page "1", size "10"; the reply comes back under what 65556, which the handler appends.
        OrderListRequest request = new OrderListRequest(userId, strStatus, "1", "10");
        HttpRequest.postSigned(ApiUrls.orderListUrl, request,
                new HttpCallback(this, handler, OrderListResponse.class, 65556));
    }

    /**
     * 将数据临时放置到items中.
     */
    private ArrayList<Object> buildItems() {
        // null is returned only when orders has not been created yet.
        if (orders == null) {
            return null;
        }
        ArrayList<Object> items = new ArrayList<>();
        for (OrderListResponse.Orders order : orders) {
            // An order with child orders contributes one item per child and its parent is skipped,
            // e.g. three children give three rows. An order without children contributes its
            // parentOrder, and one with neither contributes nothing.
            if (order.childOrderList != null && order.childOrderList.size() > 0) {
                for (OrderListResponse.ChildOrderList child : order.childOrderList) {
                    items.add(child);
                }
            } else {
                if (order.parentOrder != null)
                    items.add(order.parentOrder);
            }
        }
        return items;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 102 is the request code used for the CALL_PHONE request and the settings dialog. The call
        // is placed by callPhone, which EasyPermissions reruns through @AfterPermissionGranted(102).
        switch (requestCode) {
            case 102:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings dialog; an ordinary denial does nothing, so
        // the user can be asked again on the next call.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.request_permissions)
                    .setRationale(R.string.ask_phoneinfo_permission_denied)
                    .setPositiveButton(R.string.label_ok)
                    .setNegativeButton(R.string.label_cancel)
                    .setRequestCode(102)
                    .build().show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mylehu_order_return_goods_list_activity;
    }

    @Override
    public void initViews() {
        emptyLayout = (RelativeLayout) findViewById(R.id.mylehu_order_list_none_layout);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.mylehu_order_details_list_recycler);
    }

    @Override
    public void initData() {
        // Both gestures go through loadOrders; the type chooses between the page-1 request and the
        // next-page request.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders(65553);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadOrders(65552);
            }
        });
    }

    @Override
    public void initListeners() {
        titleText.setText(R.string.return_goods_order);
        pageSelected = getIntent().getIntExtra("PageSelected", 0);

        userId = AppApplication.loadUserId();

        // orders must exist before loadFirstPage runs, because appendOrders ignores replies while
        // it is null.
        orders = new ArrayList<>();
        adapter = new OrderReturnAdapter(this, handler, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        loadFirstPage();
    }

    /**
     * 显示空数据界面.
     */
    public void showEmptyView() {
        // Guards against views that initViews did not find in the layout.
        if (emptyLayout == null || recyclerView == null) {
            return;
        }
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied and rerun callPhone for code 102.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(102)
    public void callPhone() {
        // Dials at once when CALL_PHONE is held; otherwise a request under code 102 is issued and
        // callPhone runs again after the grant.
        if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.CALL_PHONE})) {
            PhoneUtils.call(this, hotLine);
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.ask_phoneinfo_permission), 102,
                    new String[]{Manifest.permission.CALL_PHONE});
        }
    }

    /**
     * 拨打客服电话。
     */
    public void callCustomerService() {
        // With no cached hotline, the number is fetched first and the handler calls back into this
        // method once it arrives.
        if (!StringUtils.isEmpty(hotLine)) {
            callPhone();
        } else {
            LoadingDialog.show(this);
            HttpRequest.postEmpty(ApiUrls.hotLineUrl,
                    new HttpCallback(this, handler, CustomerServiceResponse.class, 65604));
        }
    }
}
