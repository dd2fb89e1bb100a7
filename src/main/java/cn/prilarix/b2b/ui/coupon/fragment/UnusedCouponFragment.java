/*
 * Shows the coupons returned for a list request built with the integer 0, inside a swipe list
 * whose extra view holds an empty-state panel, a retry button and a nested list of expired
 * coupons. bindViews finds the views, then initListeners and initData wire them and create both
 * adapters, and initData calls loadData to issue the first request. Both requests post signed
 * calls whose HttpCallback delivers the reply to the shared handler. The handler switches on the
 * request code and either fills the matching adapter or shows an error toast.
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

public class UnusedCouponFragment extends LazyFragment {

    private SwipeRecyclerView recyclerView;
    /**
     * Replaced by the server's ticket list on each successful reply and null if the reply has
     * none; it only starts as an empty list.
     */
    private List<CouponResponse.CouponInfo> coupons = new ArrayList<>();
    private CouponListAdapter couponAdapter;
    /**
     * Feeds the nested list inside footerView and is filled only after the retry button's request
     * succeeds.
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
     * isLoad true shows the blocking loading dialog, while the refresh listener passes false. The
     * code 65535 matches the handler case that reads the reply, and context must be an Activity or
     * the cast throws.
     */
    private void loadCoupons(boolean isLoad) {
        if (isLoad) {
            LoadingDialog.show(context);
        }
        HttpRequest.postSigned(ApiUrls.ticketListUrl, new CouponRequest(AppApplication.loadUserId(), 0),
                new HttpCallback((Activity) context, handler, CouponResponse.class, 65535));
    }

    public static UnusedCouponFragment newInstance() {
        return new UnusedCouponFragment();
    }

    /**
     * Uses the same user id and integer as the list request but a different URL, and its reply
     * comes back under code 65534.
     */
    private void exchangeCoupon() {
        LoadingDialog.show(context);
        HttpRequest.postSigned(ApiUrls.ticketInvalidUrl, new CouponRequest(AppApplication.loadUserId(), 0),
                new HttpCallback((Activity) context, handler, CouponResponse.class, 65534));
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs the
     * fragment. msg.arg1 of 1 takes the success path with msg.obj a CouponResponse, and any other
     * value treats msg.obj as a message string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // coupon list loaded
                case 65535:
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        // Once this is true, loadData skips the request, so only a successful
                        // reply ends the lazy load and a failed one leaves it able to run again.
                        isViewPrepared = true;
                        CouponResponse couponResponse = (CouponResponse) msg.obj;
                        if (couponResponse.getResponse() != null) {
                            coupons = couponResponse.getResponse().getTickets();
                            // A null ticket list counts as zero, so a reply with null tickets and
                            // one with an empty list both show the empty panel instead of touching
                            // the adapter.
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
                        // The title and nested list are revealed even if the body below is null,
                        // and in that case failureAdapter keeps whatever it held before.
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
        couponAdapter = new CouponListAdapter(context, 1, 3);
        recyclerView.setAdapter(couponAdapter);
        // footerView and failureRecyclerView come from bindViews, which must run before this
        // method or these calls dereference null.
        recyclerView.addHeader(footerView);

        failureRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        failureAdapter = new CouponListAdapter(context, 1, 4);
        failureRecyclerView.setAdapter(failureAdapter);

        // Setting the flag before loadData lets its guard pass, and the adapters already exist for
        // the handler to fill.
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
        // Inflating with a null parent drops the layout's root params, so the next lines set full
        // width and content height explicitly.
        footerView = LayoutInflater.from(context).inflate(R.layout.coupon_failure_footer, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        // The empty panel, retry button and expired list live inside footerView, not the
        // fragment's layout, so they are looked up there.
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
