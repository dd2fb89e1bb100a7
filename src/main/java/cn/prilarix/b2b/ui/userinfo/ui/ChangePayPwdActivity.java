/*
 * Lets the user set a new payment password for the card number saved in preferences. On setup the
 * card number is shown and its bound phone is fetched from the server. The send-code link then
 * requests an SMS code for that phone, and the commit button posts card, phone, code and the
 * hashed password. Every request shows the loading dialog and hands a what-code to HttpCallback;
 * all replies come back to one Handler, which closes the dialog and branches on that code. Two
 * text watchers switch the commit button on only while both the code and password fields hold
 * non-blank text, and a 60-second timer locks the send-code link after a code is sent.
 */
package cn.prilarix.b2b.ui.userinfo.ui;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.Md5Utils;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.login.IdentifyingRequest;
import cn.prilarix.b2b.struct.login.VerificationCodeResponse;
import cn.prilarix.b2b.struct.mylehu.lenjoycard.LenjoyCardPhoneRequest;
import cn.prilarix.b2b.struct.mylehu.lenjoycard.LenjoyCardPhoneResponse;
import cn.prilarix.b2b.struct.mylehu.userinfo.ChangePayPwdRequest;
import cn.prilarix.b2b.struct.mylehu.userinfo.ChangePayPwdResponse;

/**
 * 修改支付密码
 *
 */
public class ChangePayPwdActivity extends BaseActivity {
    // 卡号
    private TextView cardText;
    // 发送验证码
    private TextView sendCodeText;
    // 手机号
    private TextView phoneText;
    // 验证码输入框
    private EditText codeEdit;
    // 新密码输入框
    private EditText pwdEdit;
    // 提交按钮
    private Button commitButton;
    // 偏好设置
    private PreferenceHelper prefs;
    // 卡号
    private String cardNo;
    // 卡绑定的手机号
    private String phone;
    // 验证码输入框是否有数据
    private boolean codeFilled = false;
    // 密码输入框是否有数据
    private boolean pwdFilled = false;

    /**
     * Turns commit on only when both flags are true. Each watcher's afterTextChanged calls it with
     * the current codeFilled and pwdFilled, so the parameters reuse the view field names but carry
     * booleans.
     */
    private void setCommitEnabled(boolean codeEdit, boolean passwordEdit) {
        if (codeEdit && passwordEdit) {
            commitButton.setEnabled(true);
        } else {
            commitButton.setEnabled(false);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every request shows the loading dialog before posting, so each reply, success or
            // error, closes it here before the branch on what-code runs.
            LoadingDialog.dismiss();
            switch (msg.what) {
                // 获取验证码接口
                case 65538: {
                    // arg1 == 1 marks a successful reply with the parsed response in obj. Any
                    // other value is an error, and its text is shown only when obj is a String.
                    if (msg.arg1 == 1) {
                        if (msg.obj instanceof VerificationCodeResponse) {
                            VerificationCodeResponse response = (VerificationCodeResponse) msg.obj;
                            String info = response.getMsg();
                            ToastUtils.showShort(
                                    ChangePayPwdActivity.this,
                                    info);
                            // The countdown starts only after the server accepts the code request,
                            // so a failed request leaves the send-code link usable.
                            startCountDown();
                        }
                    } else {
                        if (msg.obj instanceof String) {
                            String errInfo = (String) msg.obj;
                            ToastUtils.showShort(ChangePayPwdActivity.this,
                                    errInfo);
                        }
                    }
                    break;
                }

                // 根据卡号获取手机号接口
                case 65599: {
                    if (msg.arg1 == 1) {
                        LenjoyCardPhoneResponse response = (LenjoyCardPhoneResponse) msg.obj;
                        // A missing or empty phone in the reply leaves the phone field null. Later
                        // send-code and submit attempts then stop at their phone check with this
                        // same toast.
                        if (response == null
                                || StringUtils.isEmpty(response.response)) {
                            ToastUtils.showShort(ChangePayPwdActivity.this,
                                    R.string.change_pay_pwd_phone_text);
                            return;
                        }
                        phone = response.response;
                        // A valid 11-digit number is masked by keeping its first three and last
                        // four digits, e.g. 13800001234 becomes 138****1234. A number that fails
                        // the pattern is still stored and shown unmasked.
                        if (phone.matches("^[1][0-9]{10}$")) {
                            String phoneHide = phone.substring(0, 3) + "****"
                                    + phone.substring(7, 11);
                            phoneText.setText(phoneHide);

                        } else if (phone != null) {
                            phoneText.setText(phone);
                        }

                    } else {
                        if (msg.obj instanceof String) {
                            String errInfo = (String) msg.obj;
                            ToastUtils.showShort(ChangePayPwdActivity.this,
                                    errInfo);
                        }
                    }
                    break;
                }

                // 修改/忘记支付密码接口
                case 65640: {
                    // On success the screen closes. On failure it stays open with the entered
                    // values so the user can retry.
                    if (msg.arg1 == 1) {
                        ToastUtils.showShort(ChangePayPwdActivity.this,
                                R.string.change_pay_pwd_success);
                        // 关闭修改信息界面
                        finish();

                    } else {
                        if (msg.obj instanceof String) {
                            String info = (String) msg.obj;
                            ToastUtils.showShort(ChangePayPwdActivity.this, info);
                        }
                    }
                    break;
                }
            }
        }
    };
    // 倒计时
    private CountDownTimer countDownTimer = new CountDownTimer(60000L,
            1000L) {
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated by integer division: a tick at 42500 ms shows 42
            // followed by the suffix text.
            sendCodeText.setText((millisUntilFinished / 1000)
                    + getString(R.string.verification_code));
        }

        // After the full 60 s the link is enabled again and its label reset, so a new code can be
        // requested.
        public void onFinish() {
            sendCodeText.setEnabled(true);
            sendCodeText.setText(R.string.change_pay_pwd_get_code);
        }
    };

    /**
     * 获取验证码之后的倒计时
     */
    private void startCountDown() {
        // 使获取验证码的按钮不可点击
        sendCodeText.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * 验证码倒计时停止
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 根据卡号获取绑定的手机号
     */
    private void requestCardPhone() {
        // With no stored card number no request is made. The phone stays null, which blocks both
        // send-code and submit at their phone checks.
        if (!StringUtils.isEmpty(cardNo)) {
            // 根据卡号获取手机号接口
            LoadingDialog.show(this);
            LenjoyCardPhoneRequest request = new LenjoyCardPhoneRequest();
            request.lecardNo = cardNo;
            // The what-code given here routes the reply to the handler's card-phone branch.
            HttpRequest.postSigned(ApiUrls.cardPhoneUrl, request,
                    new HttpCallback(this, handler,
                            LenjoyCardPhoneResponse.class, 65599));

        }
    }

    /**
     * 提交修改或者忘记支付密码
     */
    private void submitChangePwd() {
        // 验证码
        String code = codeEdit.getText().toString().trim();
        // 新密码
        String pwd = pwdEdit.getText().toString().trim();
        // Checks run in this order: trimmed password length 6 to 18, then the card number, then a
        // valid phone. The first failure shows its toast and nothing is sent; the code itself is
        // not checked here.
        int length = pwd.length();
        if (length < 6 || length > 18) {
            ToastUtils.showShort(ChangePayPwdActivity.this,
                    R.string.user_info_pwd_length);
            return;
        }
        if (StringUtils.isEmpty(cardNo)) {
            ToastUtils.showShort(ChangePayPwdActivity.this,
                    R.string.change_pay_pwd_card_num);
            return;
        }
        if (StringUtils.isEmpty(phone)
                || !phone.matches("^[1][0-9]{10}$")) {
            ToastUtils.showShort(ChangePayPwdActivity.this,
                    R.string.change_pay_pwd_phone_text);
            return;
        }
        // 对密码进行md5加密
        String confirmPwd = Md5Utils.md5Upper(pwd);
        // The request carries the md5Upper digest of the trimmed password rather than the typed
        // text, and its reply goes to the handler's password-change branch.
        LoadingDialog.show(this);
        HttpRequest.postSigned(ApiUrls.changePayPwdUrl,
                new ChangePayPwdRequest(cardNo, phone, code, confirmPwd),
                new HttpCallback(this, handler, ChangePayPwdResponse.class,
                        65640));
    }

    @Override
    public int getLayoutId() {
        return R.layout.change_pay_pwd_activity;
    }

    @Override
    public void initViews() {
        // Binds the views that the other setup methods and listeners dereference, so it has to run
        // before them.
        cardText = (TextView) findViewById(R.id.change_pay_pwd_card_text);
        sendCodeText = (TextView) findViewById(R.id.change_pay_pwd_send_text);
        phoneText = (TextView) findViewById(R.id.change_pay_pwd_phone_text);
        codeEdit = (EditText) findViewById(R.id.change_pay_pwd_code_edit);
        pwdEdit = (EditText) findViewById(R.id.change_pay_pwd_edit);
        commitButton = (Button) findViewById(R.id.change_pay_pwd_commit);

    }

    @Override
    public void initData() {
        sendCodeText.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // onTextChanged records whether the field is non-blank, and afterTextChanged follows it
        // for the same edit. The button state is therefore computed from the updated flag.
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
                if (s.toString().trim().length() > 0) {
                    codeFilled = true;
                } else {
                    codeFilled = false;
                }
            }

            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setCommitEnabled(codeFilled, pwdFilled);
            }
        });
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
                if (s.toString().trim().length() > 0) {
                    pwdFilled = true;
                } else {
                    pwdFilled = false;
                }
            }

            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setCommitEnabled(codeFilled, pwdFilled);
            }
        });
    }

    @Override
    public void initListeners() {
        this.titleText.setText(R.string.user_info_pay_change_pwd);
        // Reads the stored card number with an empty default and shows it, then fetches the bound
        // phone. Until that reply arrives, phone is null.
        prefs = PreferenceHelper.getInstance(this);
        cardNo = prefs.getString("card_key", "");
        if (cardNo != null) {
            cardText.setText(getString(R.string.change_pay_pwd_text, cardNo));
        }
        requestCardPhone();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 获取短信验证码接口
            case R.id.change_pay_pwd_send_text:
                // Uses the phone fetched for the card, not user input; with no valid phone yet,
                // only a toast is shown.
                if (StringUtils.isEmpty(phone)
                        || !phone.matches("^[1][0-9]{10}$")) {
                    ToastUtils.showShort(ChangePayPwdActivity.this,
                            R.string.change_pay_pwd_phone_text);
                    return;
                }
                LoadingDialog.show(this);
                HttpRequest.postSigned(ApiUrls.verificationCodeUrl,
                        new IdentifyingRequest(phone),
                        new HttpCallback(this, handler,
                                VerificationCodeResponse.class,
                                65538));
                break;
            // 提交修改或者忘记支付密码
            case R.id.change_pay_pwd_commit:
                submitChangePwd();
                break;
            default:
                break;
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any open loading dialog and stops the timer, so it no longer updates the
		// send-code text after the screen is gone.
		LoadingDialog.dismiss();
        cancelCountDown();
	}
}
