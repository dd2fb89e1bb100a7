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
import cn.prilarix.b2b.common.utils.Md5Utils;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.push.PushHelper;
import cn.prilarix.b2b.struct.login.IdentifyingRequest;
import cn.prilarix.b2b.struct.login.QQRegisterRequest;
import cn.prilarix.b2b.struct.login.QQRegisterResponse;
import cn.prilarix.b2b.struct.login.VerificationCodeResponse;

/**
 *
 * QQ登录注册新账号界面
 *
 */
public class RegisterActivity extends BaseActivity
{
    /**
     * Creates an account for the QQ identity from a phone number, code and password. On success it
     * saves the login and returns 101.
     */
    private TextView sendCodeText;

    private EditText phoneEdit;

    private EditText codeEdit;

    private EditText pwdEdit;

    private ImageView phoneDeleteImage;

    private Button registerButton;

    private PreferenceHelper prefs;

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
                    if (msg.obj instanceof VerificationCodeResponse)
                    {
                        ToastUtils.showShort(RegisterActivity.this, ((VerificationCodeResponse) msg.obj).getMsg());
                        startCountDown();
                    }
                }
                else if (msg.obj instanceof String)
                {
                    ToastUtils.showShort(RegisterActivity.this, (String) msg.obj);
                }
                break;
            case 65611://注册
                if (1 == msg.arg1)
                {
                    if (msg.obj instanceof QQRegisterResponse)
                    {
                        QQRegisterResponse response = (QQRegisterResponse) msg.obj;
                        if (response.response == null || StringUtils.isEmpty(response.response.token)
                                || StringUtils.isEmpty(response.response.userId))
                        {
                            return;
                        }
                        AppApplication.saveLoginInfo(response.response.userId, response.response.token);
                        prefs.putString("user_name_key", phoneEdit.getText().toString().trim());
                        ToastUtils.showShort(RegisterActivity.this, getString(R.string.login_success));
                        RegisterActivity.this.setResult(101);
                        finish();
                    }
                }
                else if (msg.obj instanceof String)
                {
                    ToastUtils.showShort(RegisterActivity.this, (String) msg.obj);
                }
                break;
            default:
                break;
            }
        };
    };

    /**
     * The register button is enabled only when phone and code both hold non-blank text.
     */
    private TextWatcher fillWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            boolean phoneFilled = phoneEdit.getText().toString().trim().length() > 0;
            boolean codeFilled = codeEdit.getText().toString().trim().length() > 0;
            phoneDeleteImage.setVisibility(phoneFilled ? View.VISIBLE : View.GONE);
            registerButton.setEnabled(phoneFilled && codeFilled);
        }
    };

    private void startCountDown()
    {
        sendCodeText.setEnabled(false);
        countDownTimer.start();
    }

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
            sendCodeText.setEnabled(true);
            sendCodeText.setText(R.string.login_send_verification_code);
        }
    };

    @Override
    public int getLayoutId()
    {
        return R.layout.register_activity;
    }

    @Override
    public void initViews()
    {
        sendCodeText = (TextView) findViewById(R.id.register_send_text);
        phoneEdit = (EditText) findViewById(R.id.register_phone_text);
        codeEdit = (EditText) findViewById(R.id.register_code_text);
        pwdEdit = (EditText) findViewById(R.id.register_pwd_text);
        phoneDeleteImage = (ImageView) findViewById(R.id.phone_delete_image);
        registerButton = (Button) findViewById(R.id.register_btn);
    }

    @Override
    public void initData()
    {
        sendCodeText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        phoneDeleteImage.setOnClickListener(this);
        phoneEdit.addTextChangedListener(fillWatcher);
        codeEdit.addTextChangedListener(fillWatcher);
    }

    @Override
    public void initListeners()
    {
        titleText.setText(R.string.new_register_title);
        prefs = PreferenceHelper.getInstance(RegisterActivity.this);
    }

    @Override
    public void onClick(View v)
    {
        String phone = phoneEdit.getText().toString().trim();
        switch (v.getId())
        {
        case R.id.phone_delete_image://删除输入的手机号码
            phoneEdit.setText("");
            break;
        case R.id.register_send_text://获取验证码
            if (StringUtils.isEmpty(phone))
            {
                ToastUtils.showShort(RegisterActivity.this, R.string.login_input_phone);
            }
            else if (phone.matches("^[1][0-9]{10}$"))
            {
                LoadingDialog.show(this);
                HttpRequest.postSigned(ApiUrls.getIdentifyingCodeUrl, new IdentifyingRequest(phone), new HttpCallback(this,
                        messageHandler, VerificationCodeResponse.class, 65538));
            }
            else
            {
                ToastUtils.showShort(RegisterActivity.this, R.string.phone_num_legal);
            }
            break;
        case R.id.register_btn://点击注册按钮
            String password = pwdEdit.getText().toString().trim();
            // Written by LoginActivity after QQ authorization; "0" marks a missing value.
            String openId = prefs.getString("qq_openid", "0");
            String accessToken = prefs.getString("access_token", "0");
            if (!phone.matches("^[1][0-9]{10}$"))
            {
                ToastUtils.showShort(RegisterActivity.this, R.string.phone_num_legal);
            }
            else if (password.length() < 6 || password.length() > 18)
            {
                ToastUtils.showShort(RegisterActivity.this, R.string.user_info_pwd_length);
            }
            else if (!"0".equals(openId) && !"0".equals(accessToken))
            {
                LoadingDialog.show(this);
                HttpRequest.postSigned(ApiUrls.thirdRegisterUrl, new QQRegisterRequest(openId, accessToken, phone,
                        Md5Utils.md5Lower(password), codeEdit.getText().toString().trim(), "1", "1",
                        PushHelper.getInstance(this).getDeviceToken()), new HttpCallback(this, messageHandler,
                        QQRegisterResponse.class, 65611));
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
        countDownTimer.cancel();
    }
}
