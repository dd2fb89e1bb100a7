/*
 * Payment screen for a group-buy order, showing the recipient address and a list of payment
 * methods fetched from the server. initListeners attaches a PayTypeAdapter while payTypes is still
 * null, then posts a request with paymethod 2. The reply comes back to handler with what 65576,
 * which stores the list, makes its first entry the selected method and hands the list to the
 * adapter. The adapter's selection listener then keeps selectedPayType in step with the tapped
 * row. Tapping the recipient area opens ManageAddressActivity, and the address it returns fills
 * the recipient fields.
 */
package cn.prilarix.b2b.ui.pay.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.struct.mylehu.myaddress.AddressListResponse;
import cn.prilarix.b2b.struct.pay.PayTypeRequest;
import cn.prilarix.b2b.struct.pay.PayTypeResponse;
import cn.prilarix.b2b.ui.address.ui.ManageAddressActivity;
import cn.prilarix.b2b.ui.pay.adapter.PayTypeAdapter;

import java.util.ArrayList;

public class GroupBuyPayActivity extends BaseActivity {
    private RelativeLayout recipientLayout;
    private TextView recipientText;
    private TextView phoneText;
    private TextView locationText;
    private RecyclerView payTypeRecycler;

    private PayTypeAdapter payTypeAdapter;

    private ArrayList<PayTypeResponse.PayType> payTypes;
    private PayTypeResponse.PayType selectedPayType;

    /**
     * Receives the payment-method reply through the HttpCallback created in requestPayTypes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65576:
                    // Only arg1 == 1 is treated as success; other replies change nothing.
                    if (msg.arg1 == 1) {
                        PayTypeResponse payString = (PayTypeResponse) msg.obj;
                        // A null or empty reply returns early, so the previous list and selection
                        // stay and super.handleMessage is skipped.
                        if (null == payString || null == payString.response || payString.response.size() <= 0)
                            return;

                        payTypes = payString.response;
                        // Matches the adapter's initial selectedPosition of 0, so the checked row
                        // and selectedPayType agree before any tap.
                        selectedPayType = payTypes.get(0);
                        payTypeAdapter.setPayTypes(payString.response);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private PayTypeAdapter.OnPayTypeSelectedListener payTypeListener = new PayTypeAdapter.OnPayTypeSelectedListener() {
        @Override
        public void onPayTypeSelected(int position) {
            // The position indexes payTypes, which is the same list the adapter was given in
            // handleMessage.
            selectedPayType = payTypes.get(position);
        }
    };

    private void showRecipient(String recipient, String phone, String location) {
        recipientText.setText(recipient);
        phoneText.setText(phone);
        locationText.setText(location);
    }

    private void requestPayTypes(int paymethod) {
        PayTypeRequest request = new PayTypeRequest();
        request.paymethod = paymethod;
        // The reply is delivered to handler with what 65576.
        HttpRequest.postSigned(ApiUrls.payWayUrl, request, new HttpCallback(this, handler, PayTypeResponse.class, 65576));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_buy_pay;
    }

    @Override
    public void initViews() {
        recipientLayout = (RelativeLayout) findViewById(R.id.recipient_layout);
        recipientText = (TextView) findViewById(R.id.pay_recipient);
        phoneText = (TextView) findViewById(R.id.pay_phone);
        locationText = (TextView) findViewById(R.id.pay_location);
        payTypeRecycler = (RecyclerView) findViewById(R.id.common_pay_selector_recycler);
    }

    @Override
    public void initData() {
        // The activity is the click listener; onClick opens the address screen for this view.
        recipientLayout.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        titleText.setText(R.string.pay_title);

        // payTypes is still null here, so the adapter shows no rows until the reply arrives.
        payTypeAdapter = new PayTypeAdapter(this, payTypes);
        payTypeAdapter.setPayTypeListener(payTypeListener);

        payTypeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        payTypeRecycler.setAdapter(payTypeAdapter);

        // Must run after the adapter exists, because the reply handler calls
        // payTypeAdapter.setPayTypes.
        requestPayTypes(2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 with data is handled; the request code is not checked.
        if (resultCode == 101 && data != null) {
            AddressListResponse.AddressItem addressItem = (AddressListResponse.AddressItem) data.getExtras().getParcelable("addressItem");
            // The parts are joined without separators, so province "P", city "C", area "A" and
            // address "X" give "PCAX".
            String location = addressItem.province + addressItem.city + addressItem.area + addressItem.address;
            showRecipient(addressItem.name, addressItem.phone, location);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recipient_layout:
                Intent intent = new Intent(this, ManageAddressActivity.class);
                // Mode 1 is passed to the address screen, and its result comes back to
                // onActivityResult under request code 200.
                intent.putExtra("AddressManageType", 1);
                startActivityForResult(intent, 200);
                break;
            default:
                break;
        }
    }

}
