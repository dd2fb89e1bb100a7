/*
 * Lists the coupons returned for a list request built with the integer 1, and adds a retry button
 * that loads a second, expired list into a RecyclerView nested in an extra view. After bindViews
 * finds the views, initListeners and initData wire them and build both adapters, and initData then
 * triggers the first load through loadData. Each request passes a code to HttpCallback, and the
 * shared handler switches on that code to fill the matching adapter or toast the server's message.
 */
package cn.prilarix.b2b.ui.coupon.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.LazyFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.common.view.swipe.SwipeRecyclerView;
import cn.prilarix.b2b.struct.mylehu.coupon.CouponRequest;
import cn.prilarix.b2b.struct.mylehu.coupon.CouponResponse;
import cn.prilarix.b2b.ui.coupon.adapter.CouponListAdapter;

import com.aspsine.swipetoloadlayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class UsedCouponFragment extends LazyFragment {

    private SwipeRecyclerView recyclerView;
    /**
     * Begins as an empty list, then holds whatever ticket list the last successful reply carried,
     * null included.
     */
    private List<CouponResponse.CouponInfo> coupons = new ArrayList<>();
    private CouponListAdapter couponAdapter;
    /**
     * Backs the nested list in footerView and stays empty until the retry request succeeds.
     */
    private CouponListAdapter failureAdapter;

    private View footerView;
    private Button retryButton;
    private LinearLayout failureTitleLayout;
    private RecyclerView failureRecyclerView;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    /**
     * The Handler has no explicit Looper, so it runs on the Looper of the thread that builds the
     * fragment. arg1 equal to 1 means msg.obj is a CouponResponse, and anything else means it is a
     * string shown as a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // coupon list loaded
                case 65535:
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        // Only a successful reply sets this, which stops later loadData calls from
                        // requesting again. After a failure the flag stays false, so the load can
                        // be retried.
                        isViewPrepared = true;
                        CouponResponse couponResponse = (CouponResponse) msg.obj;
                        if (couponResponse.getResponse() != null) {
                            coupons = couponResponse.getResponse().getTickets();
                            // Null tickets become a count of zero. For example, a reply with
                            // tickets null takes the empty-panel branch just as an empty list
                            // does.
                            int count = coupons == null ? 0 : coupons.size();
                            if (count == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                emptyImage.setImageResource(R.drawable.pic_coupon_empty);
                                emptyText.setText(R.string.coupon_nothing_available);
                            } else {
                                couponAdapter.setCoupons(coupons);
                                couponAdapter.notifyDataSetChanged();
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyImage.setImageResource(R.drawable.pic_coupon_empty);
                            emptyText.setText(R.string.coupon_nothing_available);
                        }
                    } else {
                        ToastUtils.showShort(context, (String) msg.obj);
                    }
                    break;
                // expired coupon list loaded
                case 65534:
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        // The retry button is hidden once this request succeeds, and the nested
                        // section is shown even when the response body is null.
                        retryButton.setVisibility(View.GONE);
                        failureTitleLayout.setVisibility(View.VISIBLE);
                        failureRecyclerView.setVisibility(View.VISIBLE);
                        CouponResponse couponResponse = (CouponResponse) msg.obj;
                        if (couponResponse.getResponse() != null) {
                            List<CouponResponse.CouponInfo> tickets = couponResponse.getResponse().getTickets();
                            failureAdapter.setCoupons(tickets);
                            failureAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showShort(context, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * Passing isLoad false, as the refresh listener does, reloads without the loading dialog.
     * 65535 is the handler case for this reply, and context must be an Activity for the cast.
     */
    private void loadCoupons(boolean isLoad) {
        if (isLoad) {
            LoadingDialog.show(context);
        }
        HttpRequest.postSigned(ApiUrls.ticketListUrl, new CouponRequest(AppApplication.loadUserId(), 1),
                new HttpCallback((Activity) context, handler, CouponResponse.class, 65535));
    }

    public static UsedCouponFragment newInstance() {
        return new UsedCouponFragment();
    }

    /**
     * Sends the same user id and integer 1 to the invalid-ticket URL, and the reply is handled
     * under code 65534.
     */
    private void exchangeCoupon() {
        LoadingDialog.show(context);
        HttpRequest.postSigned(ApiUrls.ticketInvalidUrl, new CouponRequest(AppApplication.loadUserId(), 1),
                new HttpCallback((Activity) context, handler, CouponResponse.class, 65534));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon_page;
    }

    @Override
    public void initListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCoupons(false);
            }
        });
        retryButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        couponAdapter = new CouponListAdapter(context, 2, 3);
        recyclerView.setAdapter(couponAdapter);
        // Both footerView and failureRecyclerView must already be bound by bindViews, or these
        // calls fail on null.
        recyclerView.addHeader(footerView);

        failureRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        failureAdapter = new CouponListAdapter(context, 2, 4);
        failureRecyclerView.setAdapter(failureAdapter);

        // The flag must be set before loadData, whose guard needs it, and after the adapters exist
        // so the reply has something to fill.
        isDataLoaded = true;
        loadData();
    }

    @Override
    protected void loadData() {
        if (isDataLoaded && !isViewPrepared) {
            loadCoupons(true);
        }
    }

    @Override
    public void bindViews(View view) {
        recyclerView = (SwipeRecyclerView) view.findViewById(R.id.coupon_swipeRecyclerView);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        // With no parent given, the inflated root loses its layout params, so width and height are
        // set by hand next.
        footerView = LayoutInflater.from(context).inflate(R.layout.coupon_failure_footer, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        // These views belong to footerView rather than the fragment layout, so they are found
        // through it.
        emptyLayout = (RelativeLayout) footerView.findViewById(R.id.common_empty);
        emptyImage = (ImageView) footerView.findViewById(R.id.common_empty_iv);
        emptyText = (TextView) footerView.findViewById(R.id.common_empty_tv);
        retryButton = (Button) footerView.findViewById(R.id.coupon_footer_btnFailure);
        failureTitleLayout = (LinearLayout) footerView.findViewById(R.id.coupon_footer_failureTitle);
        failureRecyclerView = (RecyclerView) footerView.findViewById(R.id.coupon_footer_failureRecyclerView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.coupon_footer_btnFailure:
                exchangeCoupon();
                break;
        }
    }
}
