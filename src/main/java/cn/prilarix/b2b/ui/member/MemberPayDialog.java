/*
 * Builds a full-width payment dialog anchored to the bottom of the screen, lists a single pay type
 * in it, and shows it as soon as the object is constructed. The constructor's order matters:
 * initViews inflates the view and finds the recycler, initPayTypes then fills that recycler with
 * the adapter, and showDialog installs the view in the Dialog. The adapter's selection callback
 * enables or disables the confirm button, and a click on either button dismisses the dialog.
 */
package cn.prilarix.b2b.ui.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.struct.pay.PayTypeResponse;
import cn.prilarix.b2b.ui.pay.adapter.PayTypeAdapter;
import cn.prilarix.b2b.ui.pay.ui.PayResultActivity;

import java.util.ArrayList;

public class MemberPayDialog {

    private View payView;
    private ImageView closeButton;
    private RecyclerView payRecycler;
    private TextView okButton;
    private PayTypeAdapter payTypeAdapter;

    private ArrayList<PayTypeResponse.PayType> payTypes = new ArrayList<>();

    private Dialog dialog;

    private Activity activity;

    public MemberPayDialog(Activity activity) {
        this.activity = activity;
        initViews();
        initPayTypes();
        showDialog();
    }

    private void initViews() {
        payView = LayoutInflater.from(activity).inflate(R.layout.register_member_pay_window, null);
        closeButton = (ImageView) payView.findViewById(R.id.member_pay_close);
        closeButton.setOnClickListener(clickListener);
        payRecycler = (RecyclerView) payView.findViewById(R.id.member_pay_recycler);
        okButton = (TextView) payView.findViewById(R.id.member_pay_ok);
        okButton.setOnClickListener(clickListener);
    }

    private void initPayTypes() {
        PayTypeResponse.PayType payType = new PayTypeResponse.PayType();
        payType.id = 1;
        payType.name = "支付宝支付";
        payTypes.add(payType);
        payTypeAdapter = new PayTypeAdapter(activity, payTypes);
        payTypeAdapter.setDeselectable(1);
        payTypeAdapter.setPayTypeListener(payTypeListener);
        payRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        payRecycler.setAdapter(payTypeAdapter);
    }

    private void showDialog() {
        dialog = new Dialog(activity, R.style.ParameterDialog);
        dialog.setContentView(payView);
        // Taps outside the dialog do not close it, but the back key still cancels it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Handles both buttons. The block after the switch dismisses and nulls the dialog, so the
     * confirm path closes it too; for the close button the dismiss inside the switch has already
     * nulled it, so that second check is skipped. Once dialog is null, later clicks only run the
     * switch.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.member_pay_close:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    break;
                case R.id.member_pay_ok:
                    // The result screen is started before the dialog is dismissed by the block
                    // after the switch.
                    Intent intent = new Intent(activity, PayResultActivity.class);
                    intent.putExtra("totalPrice", 1000.0);
                    intent.putExtra("orderCode", "");
                    intent.putExtra("pay_source", 1);
                    activity.startActivity(intent);
                    break;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    };

    private PayTypeAdapter.OnPayTypeSelectedListener payTypeListener = new PayTypeAdapter.OnPayTypeSelectedListener() {
        @Override
        public void onPayTypeSelected(int position) {
            // A position of -1 means no pay type is selected, so the confirm button is disabled;
            // any other position enables it.
            if (position == -1) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        }
    };

}
