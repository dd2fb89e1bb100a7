/*
 * Binds an authorized QQ account to a phone account: the user enters a phone number and a
 * password, can request an SMS verification code, and submits a bind request. That request carries
 * the QQ openid and access token that LoginActivity saved in preferences. The submit button is
 * enabled only while both fields hold non-blank text, tracked by two flags that the text watchers
 * share. Replies come back on messageHandler: a sent code starts a 60-second countdown that locks
 * the send link. A successful bind saves the user id, token and phone, then returns result 101 so
 * the login can complete through LoginUniteActivity and LoginActivity.
 */
package cn.prilarix.b2b.ui.userinfo.ui;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.login.IdentifyingRequest;
import cn.prilarix.b2b.struct.login.QQBindRequest;
import cn.prilarix.b2b.struct.login.QQBindResponse;
import cn.prilarix.b2b.struct.login.VerificationCodeResponse;

/**
 *
 * QQ登录绑定界面
 *
 */
public class LoginBindActivity extends BaseActivity
{
    private TextView sendCodeText;

    private EditText phoneEdit;

    private EditText pwdEdit;

    private ImageView phoneDeleteImage;

    private Button loginBindButton;

    private PreferenceHelper prefs;


    /**
     * True while the phone field has non-blank text; set by its watcher and by the prefill in
     * initListeners.
     */
    private boolean phoneFilled = false;

    /**
     * True while the password field has non-blank text; set only by its watcher.
     */
    private boolean pwdFilled = false;

    /**
     * what holds the code given to HttpCallback and arg1 of 1 means success; the loading dialog is
     * dismissed for every reply before the code is checked.
     */
    private Handler messageHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            LoadingDialog.dismiss();
            switch (msg.what)
            {
            case 65538://获取验证码
                if (1 == msg.arg1)
                {
                    // The countdown starts only when the payload is a VerificationCodeResponse,
                    // whose message is shown as a toast.
                    if (msg.obj instanceof VerificationCodeResponse)
                    {
                        VerificationCodeResponse response = (VerificationCodeResponse) msg.obj;
                        ToastUtils.showShort(LoginBindActivity.this, response.getMsg());
                        //开启定时器
                        startCountDown();
                    }
                }
                else
                {
                    if (msg.obj instanceof String)
                    {
                        ToastUtils.showShort(LoginBindActivity.this, (String) msg.obj);
                    }
                }

                break;
            case 65610:
                if (1 == msg.arg1)
                {
                    if (msg.obj instanceof QQBindResponse)
                    {
                        QQBindResponse response = (QQBindResponse) msg.obj;
                        // A success without both a token and a user id returns without a message:
                        // nothing is saved and the screen stays open.
                        if (response == null || response.response == null || StringUtils.isEmpty(response.response.token)
                                || StringUtils.isEmpty(response.response.userId))
                        {
                            return;
                        }
                        AppApplication.saveLoginInfo(response.response.userId, response.response.token);

                        // The bound phone becomes the stored user name, which
                        // LoginActivity.handleUserInfo then keeps instead of the server's name
                        // because it is no longer "0".
                        prefs.putString("user_name_key", phoneEdit.getText().toString().trim());

                        ToastUtils.showShort(LoginBindActivity.this, getString(R.string.login_success));
                        // Result 101 is what LoginUniteActivity checks for request 200 before
                        // passing the same result up to LoginActivity.
                        LoginBindActivity.this.setResult(101);
                        finish();

                    }
                }
                else
                {
                    if (msg.obj instanceof String)
                    {
                        ToastUtils.showShort(LoginBindActivity.this, (String) msg.obj);
                    }
                }
                break;
            default:
                break;
            }
        };
    };




    /**
     *
     * 验证点击提交按钮是否可用
     */
    private void updateSubmitState(boolean phoneFilled, boolean pwdFilled)
    {
        // The button is enabled only when both flags are true; for example, a typed phone with a
        // blank password leaves it disabled.
        if (phoneFilled && pwdFilled)
        {
            loginBindButton.setEnabled(true);
        }
        else
        {
            loginBindButton.setEnabled(false);
        }
    }

    private void addTextWatchers()
    {
        // Each watcher sets its own flag in onTextChanged and re-checks the button in
        // afterTextChanged, which runs later for the same edit, so the check sees the new flag;
        // trimming means text of only spaces counts as empty.
        phoneEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s.toString().trim().length() > 0)
                {
                    // The clear icon shows only while the phone field has non-blank text.
                    phoneDeleteImage.setVisibility(View.VISIBLE);
                    phoneFilled = true;
                }
                else
                {
                    phoneDeleteImage.setVisibility(View.GONE);
                    phoneFilled = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                updateSubmitState(phoneFilled, pwdFilled);
            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s.toString().trim().length() > 0)
                {

                    pwdFilled = true;
                }
                else
                {

                    pwdFilled = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                updateSubmitState(phoneFilled, pwdFilled);
            }
        });


    }

    /**
     *
     * 开始定时任务
     */
    private void startCountDown()
    {
        // The send link is disabled at once, so no second code request can be made until onFinish
        // re-enables it.
        sendCodeText.setEnabled(false);
        if (countDownTimer != null)
        {
            countDownTimer.start();
        }
    }

    /**
     * 取消定时任务
     */
    private void cancelCountDown()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }


    /**
     * Counts 60000 ms in 1000 ms steps; onTick shows the whole seconds left before the
     * verification_code text, so 45300 ms left shows 45.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000)
    {

        @Override
        public void onTick(long millisUntilFinished)
        {
            sendCodeText.setText(millisUntilFinished / 1000 + getString(R.string.verification_code));
        }

        @Override
        public void onFinish()
        {
            // Restores the send link and its label when the time runs out.
            sendCodeText.setEnabled(true);
            sendCodeText.setText(R.string.login_send_verification_code);
        }
    };

    /* (non-Javadoc)
     * @see cn.prilarix.b2b.common.base.BaseActivity#getLayoutId()
     */
    @Override
    public int getLayoutId()
    {
        return R.layout.login_bind_activity;
    }

    /* (non-Javadoc)
     * @see cn.prilarix.b2b.common.base.BaseActivity#initViews()
     */
    @Override
    public void initViews()
    {
        sendCodeText = (TextView) findViewById(R.id.login_bind_send_text);


        phoneEdit = (EditText) findViewById(R.id.login_bind_phone_text);
        pwdEdit = (EditText) findViewById(R.id.login_bind_pwd_text);
        phoneDeleteImage = (ImageView) findViewById(R.id.phone_delete_image);
        loginBindButton = (Button) findViewById(R.id.login_bind_btn);
    }

    /* (non-Javadoc)
     * @see cn.prilarix.b2b.common.base.BaseActivity#initData()
     */
    @Override
    public void initData()
    {
        sendCodeText.setOnClickListener(this);
        loginBindButton.setOnClickListener(this);
        phoneDeleteImage.setOnClickListener(this);
        addTextWatchers();
    }

    /* (non-Javadoc)
     * @see cn.prilarix.b2b.common.base.BaseActivity#initListeners()
     */
    @Override
    public void initListeners()
    {
        titleText.setText(R.string.login_bind);
        prefs = PreferenceHelper.getInstance(LoginBindActivity.this);
        // A stored user name other than the "0" default prefills the phone; phoneFilled is set
        // directly so the flag holds whether or not the watcher is attached when setText runs.
        if (!"0".equals(prefs.getString("user_name_key", "0")))
        {
            phoneEdit.setText(prefs.getString("user_name_key", "0"));
            phoneDeleteImage.setVisibility(View.VISIBLE);
            phoneFilled = true;
        }

    }


    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.phone_delete_image://删除输入的手机号码

            // Clearing the text fires the phone watcher, which hides the clear icon and resets
            // phoneFilled.
            phoneEdit.setText("");
            break;
        case R.id.login_bind_send_text://获取验证码
            String phone = phoneEdit.getText().toString().trim();
            if (StringUtils.isEmpty(phone))
            {
                ToastUtils.showShort(LoginBindActivity.this, R.string.login_input_phone);
                return;
            }
            // Accepts exactly 11 digits starting with 1, so "12345678901" passes and the ten-digit
            // "1234567890" fails.
            if (phone.matches("^[1][0-9]{10}$"))
            {
                LoadingDialog.show(this);
                // The reply arrives on messageHandler as code 65538.
                HttpRequest.postSigned(ApiUrls.getIdentifyingCodeUrl, new IdentifyingRequest(phone), new HttpCallback(this,
                        messageHandler, VerificationCodeResponse.class, 65538));
            }
            else
            {
                ToastUtils.showShort(LoginBindActivity.this, R.string.phone_num_legal);
            }
            break;
        case R.id.login_bind_btn://点击绑定按钮
            String bindPhone = phoneEdit.getText().toString().trim();
            String bindPassword = pwdEdit.getText().toString().trim();
            // Only the phone format is checked here; the password is sent as trimmed text.
            if (bindPhone.matches("^[1][0-9]{10}$"))
            {
                LoadingDialog.show(this);
                // The QQ credentials come from the preferences LoginActivity wrote after
                // authorization; if either still has the "0" default, the dialog is closed and
                // nothing is sent.
                String openId = prefs.getString("qq_openid", "0");
                String accessToken = prefs.getString("access_token", "0");
                if ("0".equals(openId) || "0".equals(accessToken))
                {
                    LoadingDialog.dismiss();
                    return;
                }
                // The reply arrives on messageHandler as code 65610.
                HttpRequest.postSigned(ApiUrls.thirdBindAccountUrl, new QQBindRequest(openId, accessToken, bindPhone, bindPassword, "1", "1"), new HttpCallback(this,
                        messageHandler, QQBindResponse.class, 65610));
            }
            else
            {
                ToastUtils.showShort(LoginBindActivity.this, R.string.phone_num_legal);
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update sendCodeText after the screen is
        // destroyed.
        cancelCountDown();
    }


}
