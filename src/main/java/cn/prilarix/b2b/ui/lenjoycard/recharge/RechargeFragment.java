/*
 * Loads recharge options into a three-column grid and tracks the price of the chosen option. On
 * button press it creates a card order and opens PaySelector with the order code and that price.
 * Both network calls report back through one Handler, told apart by the message code passed to
 * HttpCallback. An arg1 of 1 carries the parsed response in obj; any other value carries error
 * text. selectedPrice is the state shared by the option list, the button and the order response.
 */
package cn.prilarix.b2b.ui.lenjoycard.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.common.view.recycleriewlayout.GridSpacingItemDecoration;
import cn.prilarix.b2b.struct.mylehu.lenjoycard.LenjoyCardRechargeResponse;
import cn.prilarix.b2b.struct.mylehu.member.MemberCardOrderRequest;
import cn.prilarix.b2b.struct.mylehu.member.MemberCardOrderResponse;
import cn.prilarix.b2b.ui.pay.ui.PaySelector;

import java.util.List;

/**
 * @Description 乐卡充值页面
 */
public class RechargeFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private Button rechargeButton;
    private RechargeAdapter adapter;
    /**
     * Stays null until options load; selectedPrice likewise stays 0 until then, and the button
     * refuses to submit while it is 0.
     */
    private List<LenjoyCardRechargeResponse.RechargeInfo> rechargeList;
    //选中充值项的金额
    private double selectedPrice = 0.0;

    /**
     * Built without a Looper argument, so it runs on the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 65638:
                // The loading dialog is closed before the result is checked, so it goes away on
                // failure too.
                LoadingDialog.dismiss();
                if (msg.arg1 == 1) {
                    LenjoyCardRechargeResponse result = (LenjoyCardRechargeResponse) msg.obj;
                    // An empty or missing option list leaves the grid and selectedPrice untouched,
                    // so the button stays blocked.
                    if (result != null && result.response != null
                            && result.response.vipRechargeVOs != null
                            && result.response.vipRechargeVOs.size() > 0) {
                        //刷新列表
                        rechargeList = result.response.vipRechargeVOs;
                        // The first option's price becomes the default, mirroring the adapter's
                        // selectedPosition of 0; options of "50" and "100" start at 50.0.
                        adapter.setItems(rechargeList);
                        refreshItems();
                        //默认选中第一个
                        selectedPrice = Double.parseDouble(rechargeList.get(0).payAmount);
                    }
                } else {
                    ToastUtils.showLong(getActivity(), (String) msg.obj);
                }
                break;
            case 65639:
                LoadingDialog.dismiss();
                if (msg.arg1 == 1) {
                    MemberCardOrderResponse result = (MemberCardOrderResponse) msg.obj;
                    if (result != null && result.response != null) {
                        //进入收银台
                        Bundle bundle = new Bundle();
                        bundle.putInt("TYPE", 4);
                        bundle.putString("orderCode", result.response.orderCode);
                        // totalPrice is the selectedPrice held when this response is handled.
                        bundle.putDouble("totalPrice", selectedPrice);
                        new PaySelector(getActivity(), bundle);
                    }
                } else {
                    ToastUtils.showLong(getActivity(), (String) msg.obj);
                }
                break;
            default:
                break;
            }
        }
    };

    //点击选中充值项
    private RechargeAdapter.OnItemClickListener itemClickListener =
            new RechargeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Ignored until options have loaded; after that the price follows the clicked
                    // option and the redraw moves the highlight.
                    if (rechargeList != null) {
                        selectedPrice = Double.parseDouble(rechargeList.get(position).payAmount);
                        refreshItems();
                    }
                }
            };

    /**
     * 加载充值选项
     */
    private void loadRechargeOptions() {
        LoadingDialog.show(getActivity());
        // Sends an empty body; the reply arrives on handler under the options message code.
        HttpRequest.postEmpty(ApiUrls.vipRechargeUrl,
                new HttpCallback(getActivity(), handler, LenjoyCardRechargeResponse.class, 65638));
    }

    //直接进入收银台
    private void submitCardOrder() {
        String userId = AppApplication.loadUserId();
        // Without a valid stored user id, no order is sent and only a toast is shown.
        if (!AppApplication.isValidId(userId)) {
            ToastUtils.showLong(getActivity(), R.string.user_info_no_login);
        } else {
            LoadingDialog.show(getActivity());
            MemberCardOrderRequest request = new MemberCardOrderRequest();
            request.userId = AppApplication.loadUserId();
            // source, cardType and operType are fixed; only userId and price vary per request.
            request.source = 1;
            request.cardType = 1;
            request.operType = 4;
            request.price = selectedPrice;
            HttpRequest.postSigned(ApiUrls.cardOrderCreateUrl, request,
                    new HttpCallback(getActivity(), handler, MemberCardOrderResponse.class, 65639));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.lenjoy_card_recharge_fragment;
    }

    @Override
    public void initListeners() {
        rechargeButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new RechargeAdapter(getActivity());
        adapter.setOnItemClickListener(itemClickListener);
        // Uses three columns to match the GridLayoutManager span set above.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 50, true));
        recyclerView.setAdapter(adapter);
        loadRechargeOptions();
    }

    public void refreshItems() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recharge_recyclerview);
        rechargeButton = (Button) v.findViewById(R.id.recharge_btn);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a loading dialog that is still open when the view goes away, for example when the
        // user leaves mid-request.
        LoadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.recharge_btn:
            // Blocks ordering while no price has been set, for example before the options reply
            // arrives.
            if (selectedPrice == 0) {
                ToastUtils.showLong(getActivity(), R.string.lenjoy_card_recharge);
            } else {
                submitCardOrder();
            }
            break;
        }
    }
}
