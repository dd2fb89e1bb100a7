/*
 * Password login screen: it reads a phone number and password, checks them locally, hashes the
 * trimmed password and posts a signed login request whose result comes back through loginHandler.
 * On success the handler stores the user id and token, remembers the submitted phone under
 * "user_name_key" and asks the hosting LoginActivity to finish the login. Text watchers on both
 * fields keep hasPhone and hasPwd current; these flags drive the clear icons and whether the login
 * button is enabled. initListeners and initData both dereference the view fields, so bindViews
 * must run before either of them.
 */
package cn.prilarix.b2b.ui.userinfo.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.Md5Utils;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.push.PushHelper;
import cn.prilarix.b2b.struct.login.LoginPwdRequest;
import cn.prilarix.b2b.struct.login.LoginSuccessResponse;
import cn.prilarix.b2b.ui.userinfo.LoginSwitchListener;
import cn.prilarix.b2b.ui.userinfo.ui.ForgetPswActivity;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;
import cn.prilarix.b2b.ui.userinfo.ui.newregister.RegisterPhoneActivity;

/**
 * 登录密码登录
 */

public class LoginPwdFragment extends BaseFragment {

    private TextView forgetText,registerBtn,codeLoginBtn;
    private EditText phoneEdit,pwdEdit;
    private ImageView phoneClearImage,pwdClearImage;
    private Button loginBtn;
    private PreferenceHelper userPrefs;
    private CheckBox showPwdCheckBox;
    /**
     * Each flag is true when its field holds non-blank text; the login button is enabled only
     * while both are true, and initData sets hasPhone when it prefills a saved number.
     */
    private boolean hasPhone = false,hasPwd = false;
    /**
     * Both values are captured when the login button is clicked. phone is kept so the success
     * handler saves the number that was actually sent, and password is overwritten with its digest
     * before the request is built.
     */
    private String phone,password;
    private LoginSwitchListener listener;

    /**
     * Results from the HttpCallback built in onClick arrive here. The loading dialog is dismissed
     * first, so it closes on success and on failure alike.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadingDialog.dismiss();
            switch (msg.what) {
                case 65540:
                    // An arg1 of 1 takes the success path; any other value shows msg.obj as a
                    // toast, but only when obj is a String, so a failure without text is silent.
                    if (msg.arg1 == 1) {
                        handleLoginResult(msg);
                    } else {
                        if (msg.obj instanceof String) {
                            ToastUtils.showShort(getActivity(), (String) msg.obj);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Acts only when obj is a LoginSuccessResponse. The id and token are saved only if the inner
     * response is non-null, yet the phone is still remembered and the activity is still told to
     * finish. The cast requires the fragment to be hosted by LoginActivity.
     */
    private void handleLoginResult(Message msg) {
        if (msg.obj instanceof LoginSuccessResponse) {
            LoginSuccessResponse response = (LoginSuccessResponse) msg.obj;
            if (null != response.getResponse()) {
                AppApplication.saveLoginInfo(response.getResponse().getUserId(), response.getResponse().getToken());
            }
            userPrefs.putString("user_name_key", phone);
            ((LoginActivity)getActivity()).finishLogin();
        }
    }

    /**
     * The listener is called without a null check when the code-login button is tapped, so it must
     * be set before that click.
     */
    public void setListener(LoginSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_pwd_fragment;
    }

    @Override
    public void initListeners() {
        forgetText.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        codeLoginBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        phoneClearImage.setOnClickListener(this);
        pwdClearImage.setOnClickListener(this);
        bindTextWatchers();
    }

    @Override
    public void initData() {
        userPrefs = PreferenceHelper.getInstance(getActivity());
        // "0" serves as the "nothing saved" default, so a stored name that is literally "0" is
        // treated as absent.
        String lastLoginName = userPrefs.getString("user_name_key",
                "0");
        if (!"0".equals(lastLoginName)) {
            phoneEdit.setText(userPrefs.getString("user_name_key",
                    "0"));
            phoneClearImage.setVisibility(View.VISIBLE);
            // Setting the flag here lets the button enable as soon as a password is typed, without
            // the phone field being edited first.
            hasPhone = true;
        }
    }

    @Override
    public void bindViews(View view) {
        forgetText = (TextView) view.findViewById(R.id.login_pwd_forget_text);
        registerBtn = (TextView) view.findViewById(R.id.register_pwd_btn);
        codeLoginBtn = (TextView) view.findViewById(R.id.code_login_btn);
        phoneEdit = (EditText) view.findViewById(R.id.login_pwd_phone_text);
        phoneClearImage = (ImageView) view.findViewById(R.id.phone_delete_image);
        pwdClearImage = (ImageView) view.findViewById(R.id.pwd_delete_image);
        pwdEdit = (EditText) view.findViewById(R.id.login_pwd_pwd_text);
        showPwdCheckBox = (CheckBox) view.findViewById(R.id.login_pwd_check_box);
        loginBtn = (Button) view.findViewById(R.id.login_pwd_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_pwd_forget_text:
                Intent intent = new Intent(getActivity(), ForgetPswActivity.class);
                intent.putExtra("register_key","login_register");
                startActivity(intent);
                break;
            case R.id.register_pwd_btn:
                startActivity(new Intent(context, RegisterPhoneActivity.class));
                break;
            case R.id.code_login_btn:
                // Hands over to the code-login screen through the listener supplied by
                // setListener.
                listener.onCodeLoginClick();
                break;
            case R.id.login_pwd_btn:
                phone = phoneEdit.getText().toString();
                password = pwdEdit.getText().toString();
                // The number must be exactly 11 digits starting with 1: "12345678901" passes,
                // while "1234567890" (10 digits) and "22345678901" fail.
                if (phone.matches("^[1][0-9]{10}$")) {
                    int pwdLength = password.length();
                    // The length is checked on the untrimmed text but the hash is taken after
                    // trimming. For example, "  abcd  " has length 8 and passes, but only "abcd"
                    // is hashed.
                    if (pwdLength >= 6 && pwdLength <= 18) {
                        password = Md5Utils.md5Lower(password.trim());
                        LoadingDialog.show(getActivity());
                        // The request carries the phone, the digest, the push device token and the
                        // fixed values "0" and "1". The callback posts to loginHandler with what =
                        // 65540, which is the case the handler switches on.
                        HttpRequest.postSigned(ApiUrls.loginUrl,
                                new LoginPwdRequest(phone, password,
                                        PushHelper.getInstance(getActivity()).getDeviceToken(),
                                        "0", "1"),
                                new HttpCallback(getActivity(), loginHandler, LoginSuccessResponse.class,
                                        65540));
                    } else {
                        ToastUtils.showShort(getActivity(), R.string.user_info_pwd_error);
                    }
                } else {
                    ToastUtils.showShort(getActivity(), R.string.phone_num_legal);
                }
                break;
            case R.id.phone_delete_image:
                // Clearing the text fires the phone watcher, which hides the icon and disables the
                // login button.
                phoneEdit.setText("");
                break;
            case R.id.pwd_delete_image:
                pwdEdit.setText("");
                break;
            default:
                break;
        }
    }

    private void bindTextWatchers() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Whitespace-only input counts as empty, so "   " hides the clear icon and keeps
                // the button disabled.
                if (s.toString().trim().length() > 0) {
                    phoneClearImage.setVisibility(View.VISIBLE);
                    hasPhone = true;
                } else {
                    phoneClearImage.setVisibility(View.GONE);
                    hasPhone = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // afterTextChanged runs after onTextChanged, so the flags passed here already
                // reflect the new text.
                updateLoginButton(hasPhone, hasPwd);
            }
        });
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.toString().trim().length() > 0) {
                    pwdClearImage.setVisibility(View.VISIBLE);
                    hasPwd = true;
                } else {
                    pwdClearImage.setVisibility(View.GONE);
                    hasPwd = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButton(hasPhone, hasPwd);
            }
        });
        showPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    // Changing the input type moves the cursor, so it is put back at the length of
                    // the trimmed text. For "abc  " it lands at 3, before the trailing spaces.
                    pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    pwdEdit.setSelection(pwdEdit.getText().toString().trim().length());
                } else {
                    pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    pwdEdit.setSelection(pwdEdit.getText().toString().trim().length());
                }
            }
        });
    }

    private void updateLoginButton(boolean hasPhone, boolean hasPwd) {
        if (hasPhone && hasPwd) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }
}
