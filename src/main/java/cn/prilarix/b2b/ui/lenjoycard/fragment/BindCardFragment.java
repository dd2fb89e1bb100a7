/*
 * Binds a card to the logged-in user through three chained server calls, all answered through one
 * Handler. Tapping the verify button looks up the phone number for the entered card (65599). A
 * non-empty phone makes the handler request a verification code for it at once (65538) and store
 * it in phone; a successful send swaps the button for a 60-second countdown. Tapping bind sends
 * the user id, card number, stored phone and entered code (65560). On success it saves the card
 * code and grade id, stops the countdown and opens page 2 of the activity with the card info.
 */
package cn.prilarix.b2b.ui.lenjoycard.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.CommonResponse;
import cn.prilarix.b2b.struct.login.IdentifyingRequest;
import cn.prilarix.b2b.struct.mylehu.lenjoycard.LenjoyCardBindRequest;
import cn.prilarix.b2b.struct.mylehu.lenjoycard.LenjoyCardBindResponse;
import cn.prilarix.b2b.struct.mylehu.lenjoycard.LenjoyCardPhoneRequest;
import cn.prilarix.b2b.struct.mylehu.lenjoycard.LenjoyCardPhoneResponse;
import cn.prilarix.b2b.ui.lenjoycard.ui.LenjoyCardActivity;

public class BindCardFragment extends BaseFragment {

    private Button bindButton;
    private Button verifyButton;
    private TextView timerText;

    private EditText cardNumberEdit;
    private EditText verificationEdit;

    /**
     * Set only by requestVerifyCode from the looked-up phone, never from user input; bindCard
     * sends whatever the last lookup stored.
     */
    private String phone;

    /**
     * Receives the replies of all three requests, told apart by msg.what; arg1 == 1 marks success
     * with the parsed response in obj, otherwise obj carries an error String.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 65599: card phone lookup, 65538: verification code sent, 65560: card bound
            if (msg.what == 65599) {
                LenjoyCardActivity activity = (LenjoyCardActivity) getActivity();
                // On a successful lookup the loading dialog stays up, because the code request
                // follows immediately and its reply dismisses it.
                if (msg.arg1 == 1) {
                    LenjoyCardPhoneResponse response = (LenjoyCardPhoneResponse) msg.obj;
                    // A null or empty phone counts as a failed code send, so the user sees that
                    // message rather than a lookup error.
                    if (response != null && response.response != null && !response.response.isEmpty()) {
                        requestVerifyCode(response.response);
                    } else {
                        LoadingDialog.dismiss();
                        ToastUtils.showShort(activity, R.string.login_send_verification_code_failed);
                    }
                } else {
                    LoadingDialog.dismiss();
                    ToastUtils.showShort(activity, (String) msg.obj);
                }
            } else if (msg.what == 65538) {
                LoadingDialog.dismiss();
                LenjoyCardActivity activity = (LenjoyCardActivity) getActivity();
                // The activity is checked for null and finishing before the success toast and the
                // countdown, which touch its views.
                if (msg.arg1 == 1 && activity != null && !activity.isFinishing()) {
                    if (msg.obj instanceof CommonResponse) {
                        ToastUtils.showShort(activity, R.string.login_send_verification_code_success);
                        //倒计时控件展示
                        startCountdown();
                    }
                } else if (msg.obj instanceof String) {
                    ToastUtils.showShort(activity, (String)msg.obj);
                }
            } else if (msg.what == 65560) {
                LoadingDialog.dismiss();
                if (msg.arg1 == 1) {
                    LenjoyCardBindResponse response = (LenjoyCardBindResponse)msg.obj;
                    // A null response or payload leaves the countdown running and the page
                    // unchanged.
                    if (response != null && response.response != null) {
                        cancelCountdown();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("card_info", response.response);
                        LenjoyCardActivity activity = (LenjoyCardActivity) getActivity();
                        if (activity != null) {
                            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(activity);
                            // The card code and grade id are written to preferences before the
                            // page switch, so the next page can read them.
                            preferenceHelper.putString("card_key", response.response.cardCode);
                            preferenceHelper.putString("gradeId_key", response.response.gradeId);
                            // Page index 2 receives the bound card under the "card_info" key.
                            activity.showPage(2, bundle);
                        }
                    }
                } else {
                    ToastUtils.show(getActivity(), (String)msg.obj, 0);
                }
            }
        }
    };

    /**
     * Runs 60000 ms with a tick each 1000 ms; a tick with 45300 ms left shows 45 before the label,
     * because the division drops the fraction.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60*1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            timerText.setText((millisUntilFinished / 1000) + getString(R.string.verification_code));
        }

        @Override
        public void onFinish() {
            // When time runs out the verify button comes back so a new code can be requested.
            verifyButton.setVisibility(View.VISIBLE);
            timerText.setVisibility(View.GONE);
        }
    };

    /**
     * Needs a valid logged-in user id and a non-empty card number. Only the card number is sent,
     * and the reply arrives under 65599.
     */
    private void requestCardPhone() {
        String userId = AppApplication.loadUserId();
        if (!AppApplication.isValidId(userId)) {
            ToastUtils.showShort(getActivity(), R.string.user_info_no_login);
            return;
        }
        if (cardNumberEdit.getText() != null && cardNumberEdit.getText().length() > 0) {
            LoadingDialog.show(getActivity());
            LenjoyCardPhoneRequest request = new LenjoyCardPhoneRequest();
            request.lecardNo = cardNumberEdit.getText().toString();
            HttpRequest.postSigned(ApiUrls.bindLeCardPhoneUrl, request, new HttpCallback(getActivity(), handler,
                    LenjoyCardPhoneResponse.class, 65599));
        } else {
            ToastUtils.show(getActivity(), R.string.card_number_null, 0);
        }
    }

    /**
     * Checks run in order: login, card number, then code. The first failure shows a toast and
     * returns before the loading dialog appears.
     */
    private void bindCard() {
        String userId = AppApplication.loadUserId();
        if (!AppApplication.isValidId(userId)) {
            ToastUtils.showShort(getActivity(), R.string.user_info_no_login);
            return;
        }

        if (cardNumberEdit.getText() == null || cardNumberEdit.getText().length() <= 0) {
            ToastUtils.show(getActivity(), R.string.card_number_null, 0);
            return;
        }

        if (verificationEdit.getText() == null || verificationEdit.getText().length() <= 0) {
            ToastUtils.show(getActivity(), R.string.verification_code_null, 0);
            return;
        }

        LoadingDialog.show(getActivity());
        LenjoyCardBindRequest request = new LenjoyCardBindRequest();
        request.userId = userId;
        request.lecardNo = cardNumberEdit.getText().toString();
        // Uses the phone stored by requestVerifyCode, not a field on screen.
        request.phone = phone;
        request.vrifyCode = verificationEdit.getText().toString();
        HttpRequest.postSigned(ApiUrls.bindLeCardUrl, request, new HttpCallback(getActivity(), handler,
                LenjoyCardBindResponse.class, 65560));
    }

    /**
     * Hides the verify button while the timer shows, so no second code can be requested until
     * onFinish restores it.
     */
    private void startCountdown() {
        verifyButton.setVisibility(View.GONE);
        timerText.setVisibility(View.VISIBLE);
        if (countDownTimer != null)
            countDownTimer.start();
    }

    /**
     * Also restores the verify button, so a cancelled timer leaves the same views as a finished
     * one.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();

            verifyButton.setVisibility(View.VISIBLE);
            timerText.setVisibility(View.GONE);
        }
    }

    private void requestVerifyCode(String phone) {
        // The phone is stored before the request is sent, so it is kept even if sending the code
        // fails.
        this.phone = phone;
        HttpRequest.postSigned(ApiUrls.getIdentifyingCodeUrl, new IdentifyingRequest(phone),
                new HttpCallback(getActivity(), handler, CommonResponse.class, 65538));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lenjoy_card_bind;
    }

    @Override
    public void initListener() {
        // The fragment itself handles clicks, and onClick tells the buttons apart by id; initView
        // must already have found them.
        bindButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        bindButton = (Button) view.findViewById(R.id.lenjoy_bind_card_button);
        verifyButton = (Button) view.findViewById(R.id.lenjoy_bind_verify_button);
        timerText = (TextView) view.findViewById(R.id.lenjoy_bind_card_timer);
        cardNumberEdit = (EditText) view.findViewById(R.id.lenjoy_bind_card_number);
        verificationEdit = (EditText) view.findViewById(R.id.lenjoy_bind_card_verification);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lenjoy_bind_card_button:
                bindCard();
                break;
            case R.id.lenjoy_bind_verify_button:
                requestCardPhone();
                break;
        }
    }

    /**
     * Stops the timer so its ticks no longer write to this fragment's views once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //倒计时
        cancelCountdown();
    }

}
