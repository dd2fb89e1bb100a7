/*
 * Requests the transaction records of the card whose number arrives in the fragment arguments, and
 * shows them in a vertical list. The reply comes back on the Handler under the message code given
 * to HttpCallback and is handed to RecordAdapter, which redraws itself.
 */
package cn.prilarix.b2b.ui.lenjoycard.recharge;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.struct.mylehu.lenjoycard.LenjoyCardRecordRequest;
import cn.prilarix.b2b.struct.mylehu.lenjoycard.LenjoyCardRecordResponse;

/**
 * @Description 乐卡交易记录页面
 */
public class RecordFragment extends BaseFragment {

    private RecyclerView recordRecycler; //记录RecyclerView
    private RecordAdapter adapter;
    private String cardNo;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //交易记录
            case 65561:
                // An arg1 of 1 means obj holds the parsed response; any other value means obj is
                // error text, shown as a short toast.
                if (msg.arg1 == 1) {
                    LenjoyCardRecordResponse result = (LenjoyCardRecordResponse) msg.obj;
                    // The adapter check guards against a reply arriving before initData has
                    // created the adapter; a null record list leaves the current rows in place.
                    if (adapter != null) {
                        if (result.response != null) {
                            adapter.setRecords(result.response);
                        }
                    }
                } else {
                    ToastUtils.showShort(getActivity(), (String) msg.obj);
                }
                break;
            }
        }
    };

    private void loadRecords() {
        // With no card number, no request is made and the list stays empty with no message to the
        // user.
        if (cardNo != null && !cardNo.isEmpty()) {
            LenjoyCardRecordRequest request = new LenjoyCardRecordRequest();
            request.lecardNo = cardNo;
            HttpRequest.postSigned(ApiUrls.cardRecordUrl, request,
                    new HttpCallback(getActivity(), handler, LenjoyCardRecordResponse.class, 65561));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.lenjoy_card_record_fragment;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        adapter = new RecordAdapter(getActivity());
        recordRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordRecycler.setAdapter(adapter);
        // Expects the Bundle that CardActivity sets under "cardNo", so getArguments must not be
        // null here. The adapter is attached before loading, so a reply always has a target.
        cardNo = getArguments().getString("cardNo");
        loadRecords();
    }

    @Override
    public void bindViews(View v) {
        recordRecycler = (RecyclerView) v.findViewById(R.id.lenjoy_card_record_recycler);
    }

    @Override
    public void onClick(View view) {

    }
}
