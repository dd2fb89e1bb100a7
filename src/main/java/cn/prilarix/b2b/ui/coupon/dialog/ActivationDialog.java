/*
 * Dialog that redeems a coupon code. onCreate sets the content before sizing the window and
 * binding views, since findViewById needs the content in place. Confirm with a non-empty code
 * shows a loading dialog and posts the user id with the trimmed code. The reply returns on the
 * handler as message 65535. Success shows a toast, calls the listener and closes the dialog;
 * failure shows the error text and leaves the dialog open for another try.
 */
package cn.prilarix.b2b.ui.coupon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ScreenUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.common.view.other.NumberLetterEditText;
import cn.prilarix.b2b.struct.CommonResponse;
import cn.prilarix.b2b.struct.mylehu.coupon.ActivationRequest;

public class ActivationDialog extends Dialog {

    private NumberLetterEditText codeEdit;

    private Button giveUpButton;

    private Button confirmButton;

    private Context context;

    private ActivationListener listener;

    /**
     * arg1 == 1 marks success; otherwise obj carries the error text. The loading dialog is closed
     * in both cases.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65535:
                    LoadingDialog.dismiss();
                    if(msg.arg1 == 1){
                        ToastUtils.showShort(context, R.string.coupon_exchange_success);
                        // listener is used without a null check, so setListener must be called
                        // before a code can succeed.
                        listener.onExchangeSuccess();
                        dismiss();
                    }else{
                        ToastUtils.showShort(context, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    public ActivationDialog(Context context) {
        super(context, R.style.CouponDialog);
        this.context = context;
    }

    private void setupWindow() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is four fifths of the screen's first dimension, e.g. 1080 px gives 864 px; the
        // height is left as the layout defines it.
        int windowWidth = ScreenUtils.getScreenSize(context)[0] * 4 / 5;
        params.width = windowWidth;
        window.setAttributes(params);
    }

    private void bindViews() {
        codeEdit = (NumberLetterEditText) findViewById(R.id.activation_dialog_edit);
        giveUpButton = (Button) findViewById(R.id.activation_dialog_giveup);
        confirmButton = (Button) findViewById(R.id.activation_dialog_confirm);
    }

    private void bindListeners() {
        giveUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtils.showShort(context, R.string.coupon_code_cannot_empty);
                } else {
                    LoadingDialog.show(context);
                    // The context is cast to Activity for HttpCallback, so the dialog must be
                    // built with an Activity, or confirming throws ClassCastException.
                    HttpRequest.postSigned(ApiUrls.activeCouponUrl, new ActivationRequest(AppApplication.loadUserId(), codeEdit.getText().toString().trim()), new HttpCallback((Activity) context, handler,CommonResponse.class, 65535));
                }
            }
        });
    }

    public void setListener(ActivationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the window's default background, so only what the dialog layout draws is
        // visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.coupon_activation_dialog);
        setupWindow();
        bindViews();
        bindListeners();
    }

    /**
     * Notified once per successful redemption, just before the dialog closes.
     */
    public interface ActivationListener {

        void onExchangeSuccess();
    }
}
