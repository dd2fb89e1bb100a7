/*
 * Shows the user's orders for the current orderType in a pull-to-refresh list that can load more
 * pages, and handles the order actions and customer-service calls made from that list. Each
 * request goes through HttpRequest with an HttpCallback that carries a message code back to the
 * fragment's handler. handleMessage switches on that code and updates the shared orders list,
 * which the adapter reads, and the paging state in page. Codes 65579 to 65589 are never posted by
 * this fragment's own requests; they arrive through the handler, which is also given to
 * OrderListAdapter2. The hotline number is fetched once, cached in hotLine, and dialled once
 * CALL_PHONE is held.
 */
package cn.prilarix.b2b.ui.order.list;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.OrderStatusUtils;
import cn.prilarix.b2b.common.utils.PhoneUtils;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.common.view.swipe.SwipeRecyclerView;
import cn.prilarix.b2b.homeUI.car.ui.ShoppingCartListActivity;
import cn.prilarix.b2b.struct.mylehu.order.OrderListRequest;
import cn.prilarix.b2b.struct.mylehu.order.OrderListResponse;
import cn.prilarix.b2b.struct.mylehu.order.OrderOperateResponse;
import cn.prilarix.b2b.struct.mylehu.userinfo.CustomerServiceResponse;
import cn.prilarix.b2b.ui.order.adapter.OrderListAdapter2;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能介绍：订单列表主页面
 */
public class OrderListFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Index given to OrderStatusUtils.getStatusCode to choose the status filter for every request;
     * 0 also keeps oldOrderImage visible, because the 65606 case hides it only for other types.
     */
    private int orderType = 0;//当前界面的订单类型
    /**
     * The same list instance is handed to the adapter in initData, and addOrders changes it in
     * place before notifying, so it must never be replaced; while it is still null, addOrders does
     * nothing.
     */
    private List<OrderListResponse.Orders> orders;//当前显示的订单列表
    private OrderListAdapter2 adapter;//当前列表的适配器
    /**
     * Last paging info from the server; curPage and pageAmount are numeric strings parsed with
     * Integer.parseInt, and a null page makes load-more send no request.
     */
    private OrderListResponse.Page page;
    private SwipeRecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private ImageView oldOrderImage;
    /**
     * Cached after the first successful 65604 reply so later dial attempts skip the network
     * request.
     */
    private String hotLine = null; //客服电话
    private View rootView;

    //操作handler
    private Handler handler = new Handler() {

        // Every case reads msg.arg1 == 1 as success, with msg.obj holding the parsed response;
        // otherwise msg.obj is an error string that is shown as a toast.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The refresh spinner is stopped on success and on failure; an empty reply shows
                // the empty view but leaves the previous orders in memory.
                case 65553://刷新订单列表
                    if (!getActivity().isFinishing()) {
                        LoadingDialog.dismiss();
                    }
                    recyclerView.setRefreshing(false);
                    if (msg.arg1 == 1) {//成功
                        if (msg.obj instanceof OrderListResponse) {
                            OrderListResponse response = (OrderListResponse) msg.obj;
                            if (response.getResponse() != null
                                    && response.getResponse().getOrders() != null
                                    && response.getResponse().getOrders().size() > 0) {
                                updatePage(response.getPage());
                                addOrders(response.getResponse().getOrders(), 0);
                            } else {
                                //没数据
                                showEmptyView();
                            }
                        }
                    } else {//失败
                        ToastUtils.showShort(getActivity(), (String) msg.obj);
                    }
                    break;
                // A page that comes back empty only stops the load-more spinner and leaves both
                // the list and the paging state unchanged.
                case 65552://请求更多订单列表
                    recyclerView.setLoadingMore(false);
                    if (msg.arg1 == 1) {//成功
                        if (msg.obj instanceof OrderListResponse) {
                            OrderListResponse response = (OrderListResponse) msg.obj;
                            if (response.getResponse() != null
                                    && response.getResponse().getOrders() != null
                                    && response.getResponse().getOrders().size() > 0) {
                                updatePage(response.getPage());
                                addOrders(response.getResponse().getOrders(), 1);
                            }
                        }
                    } else {
                        ToastUtils.showShort(getActivity(), (String) msg.obj);
                    }
                    break;
                // Each operation code is passed on with its own value, so handleOperateResult can
                // choose the toast and the follow-up step.
                case 65579://取消订单
                    handleOperateResult(msg, 65579);
                    break;
                case 65580://收货
                    handleOperateResult(msg, 65580);
                    break;
                case 65581://再来一单
                    handleOperateResult(msg, 65581);
                    break;
                case 65589://退货
                    handleOperateResult(msg, 65589);
                    break;
                case 65582://删除订单
                    handleOperateResult(msg, 65582);
                    break;
                // On a non-empty number the value is cached and dialCustomerService runs again,
                // now taking the cached branch to callHotLine; an empty number ends here with no
                // message.
                case 65604://客服电话

                    if (!getActivity().isFinishing()) {
                        LoadingDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {//成功
                        if (msg.obj instanceof CustomerServiceResponse) {
                            CustomerServiceResponse response = (CustomerServiceResponse) msg.obj;
                            if (response != null
                                    && response.getResponse() != null
                                    && !StringUtils.isEmpty(response.getResponse().getHotLine())) {
                                hotLine = response.getResponse().getHotLine();
                                dialCustomerService();
                            }
                        }
                    } else {
                        ToastUtils.showShort(getActivity(), (String) msg.obj);
                    }
                    break;
                // Posted by updateOrderType; this case only hides the image, and nothing in this
                // handler shows it again.
                case 65606://订单类型已更新
                    if (oldOrderImage != null && orderType != 0) {
                        oldOrderImage.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * 功能：统一处理操作(取消，收货，再来一单，退货)结果
     *
     * @param msg
     * @param type
     */
    private void handleOperateResult(Message msg, int type) {

        // For cancel, receive, delete and return, success shows a toast and reloads page 1; the
        // loading dialog is then dismissed by the 65553 case when that reload answers.
        if (msg.arg1 == 1) {//成功
            if (msg.obj instanceof OrderOperateResponse) {
                OrderOperateResponse response = (OrderOperateResponse) msg.obj;
                if (response != null) {
                    switch (type) {
                        case 65579://取消订单
                            ToastUtils.showShort(getActivity(), getString(R.string.order_cancel));
                            requestOrders(65553);
                            break;
                        case 65580://收货
                            ToastUtils.showShort(getActivity(), getString(R.string.order_ok));
                            requestOrders(65553);
                            break;
                        // No reload follows a reorder, so the dialog is dismissed here before the
                        // shopping cart opens.
                        case 65581://再来一单
                            if (!getActivity().isFinishing()) {
                                LoadingDialog.dismiss();
                            }
                            Intent intent = new Intent(getActivity(), ShoppingCartListActivity.class);
                            startActivity(intent);
                            break;
                        case 65582://删除订单
                            ToastUtils.showShort(getActivity(), getString(R.string.order_delete));
                            requestOrders(65553);
                            break;
                        case 65589://退货
                            ToastUtils.showShort(getActivity(), getString(R.string.order_return_good));
                            requestOrders(65553);
                            break;
                    }
                }
            }
        } else {//失败
            // On failure no reload is made, so the dialog has to be dismissed here.
            if (!getActivity().isFinishing()) {
                LoadingDialog.dismiss();
            }
            ToastUtils.showShort(getActivity(), (String) msg.obj);
        }

    }

    /**
     * 功能：订单请求
     *
     * @param request
     */
    private void requestOrders(int request) {
        // A refresh always asks for page "1" with size "10"; load-more asks for the page after
        // curPage. For example, curPage "2" with pageAmount "5" requests "3", while curPage "5" of
        // "5" only stops the spinner.
        String orderStatus = OrderStatusUtils.getInstance().getStatusCode(orderType);
        if (request == 65553) {//刷新
            HttpRequest.postSigned(ApiUrls.orderListUrl,
                    new OrderListRequest(AppApplication.loadUserId(), orderStatus, "1", "10"),
                    new HttpCallback(getActivity(), handler, OrderListResponse.class,
                            65553));
        } else {//加载更多
            if (page != null) {
                if (Integer.parseInt(page.getCurPage()) < Integer.parseInt(page
                        .getPageAmount())) {
                    int nextPage = Integer.parseInt(page.getCurPage()) + 1;
                    HttpRequest.postSigned(ApiUrls.orderListUrl,
                            new OrderListRequest(AppApplication.loadUserId(), orderStatus, String
                                    .valueOf(nextPage), "10"),
                            new HttpCallback(getActivity(), handler, OrderListResponse.class,
                                    65552));
                } else {
                    recyclerView.setLoadingMore(false);
                }
            }
        }
    }

    /**
     * 功能：显示订单列表为空
     */
    public void showEmptyView() {
        // Only switches the layouts while the empty layout is GONE, so repeated calls change
        // nothing and calls made before bindViews are ignored.
        if (emptyLayout != null && recyclerView != null && emptyLayout.getVisibility() == View.GONE) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 功能：处理获取的分页信息
     *
     * @param page
     */
    public void updatePage(OrderListResponse.Page page) {
        // Load-more is disabled when any paging field is missing; otherwise it stays enabled
        // unless curPage equals pageAmount, so "2" of "3" enables it and "3" of "3" disables it.
        this.page = page;
        if (this.page == null
                || this.page.getPageAmount() == null
                || this.page.getCurPage() == null) {
            //没有请求成功异常处理
            if (recyclerView != null) {
                recyclerView.setLoadMoreEnabled(false);
            }
            return;
        }

        if (this.page == null
                || this.page.getPageAmount() == null
                || this.page.getCurPage() == null
                || (Integer.parseInt(this.page.getCurPage()) != Integer.parseInt(this.page
                .getPageAmount()))) {
            if (recyclerView != null) {
                recyclerView.setLoadMoreEnabled(true);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.setLoadMoreEnabled(false);
            }
        }
    }

    /**
     * 功能：处理获取的订单信息
     *
     * @param list
     * @param type 0 为刷新，1 为加载更多
     */
    public void addOrders(List<OrderListResponse.Orders> list, int type) {
        // type 0 clears the list before appending and type 1 appends, so list must be non-null; if
        // the recycler was hidden by the empty view, it is shown again before the whole list is
        // redrawn.
        if (orders != null) {
            if (type == 0) {
                orders.clear();
            }
            orders.addAll(list);
            if (orders.size() > 0) {
                if (emptyLayout != null && recyclerView != null && recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            } else {
                showEmptyView();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mylehu_order_list_fragment;
    }



    @Override
    public void initListeners() {
        // The click goes to this fragment's onClick.
        oldOrderImage.setOnClickListener(this);

        // Pull-to-refresh reloads from page 1; the load-more listener below asks for the next page
        // through the same method.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestOrders(65553);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestOrders(65552);
            }
        });
    }

    @Override
    public void initData() {
        // The adapter gets the same orders instance and the handler, so results posted from the
        // adapter reach handleMessage and changes made in addOrders show up after
        // notifyDataSetChanged.
        orders = new ArrayList<>();
        adapter = new OrderListAdapter2(getActivity(), orders, handler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false));
        recyclerView.setAdapter(adapter);
        adapter.setActionListener(this);
    }

    @Override
    public void bindViews(View view) {
        rootView = view;
        // initData and initListeners both use the views assigned here, so this method must have
        // run before either of them.
        emptyLayout = (RelativeLayout) view.findViewById(R.id
                .mylehu_order_list_none_layout);
        recyclerView = (SwipeRecyclerView) view.findViewById(R.id
                .mylehu_order_list_recycler);
        oldOrderImage = (ImageView) view.findViewById(R.id.old_order_image);

    }

    /**
     * 功能：更新订单列表的订单状态
     *
     * @param type
     */
    public void updateOrderType(int type) {
        // Only stores the type and posts 65606; no orders are requested, so the list keeps the
        // previous type's orders until the next requestOrders call.
        orderType = type;
        handler.sendEmptyMessage(65606);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied and,
        // once everything is granted, runs again the method annotated with the matching request
        // code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Uses request code 102, so after the user grants CALL_PHONE this method runs again and takes
     * the dialling branch with the cached hotLine.
     */
    @AfterPermissionGranted(102)
    public void callHotLine() {

        if (EasyPermissions.hasPermissions(context,
                Manifest.permission.CALL_PHONE)) {
            //call
            PhoneUtils.call(getActivity(), hotLine);
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string
                    .ask_phoneinfo_permission), 102, Manifest.permission.CALL_PHONE);
        }
    }

    public void dialCustomerService()
    {

        // A cached number is dialled at once; otherwise the loading dialog is shown and the number
        // is fetched, and the 65604 reply calls this method again.
        if(!StringUtils.isEmpty(hotLine))
        {   //客户电话拨打
        callHotLine();
        } else {
            //请求客服电话
            if (!getActivity().isFinishing()) {
                LoadingDialog.show(getActivity());
            }
            HttpRequest.postEmpty(ApiUrls.hotLineUrl, new HttpCallback(getActivity(), handler, CustomerServiceResponse
                    .class, 65604));
        }

    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Nothing is done here, because dialling after a grant happens through the
        // @AfterPermissionGranted(102) annotation.
        switch (requestCode) {
            case 102://获取电话号码code

                break;
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // The settings dialog appears only when the permission is permanently denied; an ordinary
        // denial does nothing, so a later tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(getActivity()).setTitle(R.string.request_permissions)
                    .setRationale(R.string.ask_phoneinfo_permission_denied)
                    .setPositiveButton(R.string.label_ok).setNegativeButton(R.string.label_cancel)
                    .setRequestCode(102).build().show();
        }
    }
}
