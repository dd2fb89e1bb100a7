/*
 * Lists the transaction records of one card in a RecyclerView. The card number comes from
 * setCardNumber, and loadRecords posts it and receives the reply under 65561. The handler hands
 * the returned list to the adapter. Loading runs from initData once the list is ready, and again
 * whenever setCardNumber is called with isLoadRecord true.
 */
package cn.prilarix.b2b.ui.lenjoycard.fragment;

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
import cn.prilarix.b2b.ui.lenjoycard.adapter.LenjoyCardAdapter;

public class TradingRecordFragment extends BaseFragment {

    private RecyclerView recordList;

    private LenjoyCardAdapter adapter;

    private String cardNumber;

    /**
     * arg1 == 1 means success with the parsed response in obj. Records go to the adapter only when
     * the adapter exists and the list is non-null; on failure the error String is shown as a
     * toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 65561: trading record response
            if (msg.what == 65561) {
                if (msg.arg1 == 1) {
                    LenjoyCardRecordResponse response = (LenjoyCardRecordResponse)msg.obj;
                    if (adapter != null && response.response != null) {
                        adapter.setRecords(response.response);
                    }
                } else {
                    ToastUtils.showShort(getActivity(), (String)msg.obj);
                }
            }
        }
    };

    /**
     * No request is sent while the card number is null or empty, so an early initData shows an
     * empty list until a number arrives.
     */
    private void loadRecords() {
        if (cardNumber != null && !cardNumber.isEmpty()) {
            LenjoyCardRecordRequest request = new LenjoyCardRecordRequest();
            request.lecardNo = cardNumber;
            HttpRequest.postSigned(ApiUrls.lenjoyCardRecordUrl, request,
                    new HttpCallback(getActivity(), handler, LenjoyCardRecordResponse.class, 65561));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lenjoy_card_trading_record;
    }

    /**
     * A null or empty number is ignored and the previous one is kept; with isLoadRecord false the
     * number is only stored for the next load.
     */
    public void setCardNumber(String cardNumber, boolean isLoadRecord) {
        if (cardNumber != null && cardNumber.length() > 0) {
            this.cardNumber = cardNumber;
            if (isLoadRecord) {
                loadRecords();
            }
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The adapter starts with null data, and the handler fills it through setRecords when the
        // reply arrives.
        adapter = new LenjoyCardAdapter(getActivity(), null, R.layout.trading_record_recycler_item);
        recordList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordList.setAdapter(adapter);
        loadRecords();
    }

    @Override
    public void initView(View view) {
        recordList = (RecyclerView) view.findViewById(R.id.trading_record_recycler);
    }

    @Override
    public void onClick(View v) {

    }

}
