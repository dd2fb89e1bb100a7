/*
 * Login form that signs in with a phone number and the value typed into pwdEdit. Sending a code
 * first validates the phone, then posts a signed request; on success it starts a 60-second
 * countdown that keeps the send button disabled. Logging in posts the phone, that value and the
 * push device token. A successful login saves the user id and token, remembers the phone in
 * preferences and calls LoginActivity.finishLogin. Both replies arrive in handler, keyed by the
 * what value given to each HttpCallback. Text watchers keep the login button enabled only while
 * both fields hold non-blank text.
 */
package cn.prilarix.b2b.ui.userinfo.login;

import android.content.Intent;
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
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.push.PushHelper;
import cn.prilarix.b2b.struct.login.IdentifyingRequest;
import cn.prilarix.b2b.struct.login.LoginCodeRequest;
import cn.prilarix.b2b.struct.login.LoginSuccessResponse;
import cn.prilarix.b2b.struct.login.VerificationCodeResponse;
import cn.prilarix.b2b.ui.userinfo.LoginSwitchListener;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;
import cn.prilarix.b2b.ui.userinfo.ui.newregister.RegisterPhoneActivity;

public class LoginCodeFragment extends BaseFragment {

	private EditText phoneEdit;

	private EditText pwdEdit;

	private TextView sendCodeButton;

	private Button loginButton;

	private TextView registerButton;

	private TextView pwdLoginButton;

	// 手机号码
	private String phone;

	private ImageView phoneDeleteImage;

	// 是否输入了手机号码
	private boolean phoneFilled = false;

	// 是否输入了密码
	private boolean pwdFilled = false;

	// 倒计时,用于发送验证码
	private CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {

		// The label shows whole seconds left via integer division, followed by the
		// verification_code string. For example, 42500 ms left shows 42.
		@Override
		public void onTick(long millisUntilFinished) {

			sendCodeButton.setText((millisUntilFinished / 1000L)
					+ getString(R.string.verification_code));
		}

		@Override
		public void onFinish() {

			// Re-enables sending once the 60 seconds run out, undoing the disable in
			// startCountDown.
			sendCodeButton.setEnabled(true);
			sendCodeButton.setText(R.string.login_send_verification_code);
		}
	};

	private PreferenceHelper prefs;

	/**
	 * Set through setListener. It must be set before the password-login link is tapped, because
	 * onClick calls it directly.
	 */
	private LoginSwitchListener listener;

	// Net
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply dismisses the loading dialog first, whichever request it answers.
			LoadingDialog.dismiss();
			switch (msg.what) {

			// 获取验证码处理
			case 65538: {

				// The countdown starts only when a successful reply carries a
				// VerificationCodeResponse; an arg1 of 1 with any other obj does nothing.
				if (msg.arg1 == 1) {
					if (msg.obj instanceof VerificationCodeResponse) {

						VerificationCodeResponse response = (VerificationCodeResponse) msg.obj;
						ToastUtils.showShort(getHostContext(),
								response.getMsg());
						startCountDown();
					}

				} else if (msg.obj instanceof String) {

					ToastUtils.showShort(getHostContext(),
							(String) msg.obj);
				}
				break;
			}

			// 登录处理
			case 65541: {

				if (msg.arg1 == 1) {

					handleLoginSuccess(msg);
				} else if (msg.obj instanceof String) {

					ToastUtils.showShort(getHostContext(),
							(String) msg.obj);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	// 登录成功处理
	private void handleLoginSuccess(Message msg) {

		// Login state is saved only when the reply holds a nested response, but the phone is
		// stored and finishLogin runs either way. The host context must be a LoginActivity, as the
		// cast requires.
		if (msg.obj instanceof LoginSuccessResponse
				) {

			LoginSuccessResponse response = (LoginSuccessResponse
					) msg.obj;
			if (response.getResponse() != null) {
				AppApplication.saveLoginInfo(response.getResponse().getUserId(),response.getResponse().getToken());
			}
			// 将登录的手机号保存到preference
			prefs.putString("user_name_key", phone);

			((LoginActivity) getHostContext()).finishLogin();
		}
	}

	/**
	 * 同时输入了手机号码和密码才能点击登录按钮
	 * 
	 * @param phone
	 */
	private void updateLoginButton(boolean phone, boolean pwd) {

		if (phone && pwd) {

			loginButton.setEnabled(true);
		} else {

			loginButton.setEnabled(false);
		}
	}

	// 添加edittext的内容改变监听
	private void bindTextWatchers() {

		// onTextChanged sets the flag and afterTextChanged recomputes the button. Text of only
		// spaces counts as empty.
		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.toString().trim().length() > 0) {

					phoneDeleteImage.setVisibility(View.VISIBLE);

					phoneFilled = true;
				} else {

					phoneDeleteImage.setVisibility(View.GONE);

					phoneFilled = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateLoginButton(phoneFilled, pwdFilled);
			}
		});

		pwdEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.toString().trim().length() > 0) {
					pwdFilled = true;
				} else {
					pwdFilled = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateLoginButton(phoneFilled, pwdFilled);
			}
		});
	}

	private void startCountDown() {

		sendCodeButton.setEnabled(false);

		if (countDownTimer != null) {
			countDownTimer.start();
		}
	}

	private void cancelCountDown() {

		if (countDownTimer != null) {

			countDownTimer.cancel();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.login_code_fragment;
	}

	public void setListener(LoginSwitchListener listener) {
		this.listener = listener;
	}

	@Override
	public void initListeners() {
		sendCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		pwdLoginButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		phoneDeleteImage.setOnClickListener(this);

		// 添加edittext的内容改变监听
		bindTextWatchers();

	}

	@Override
	public void initData() {
		
		// "0" is the default for a missing phone, so a stored value of exactly "0" is also treated
		// as absent.
		prefs = PreferenceHelper.getInstance(getHostContext());

		// 如果存在上次登录的手机号码,自动显示
		if (!"0".equals(prefs.getString(
				"user_name_key", "0"))) {

			phoneEdit.setText(prefs.getString(
					"user_name_key", "0"));

			phoneDeleteImage.setVisibility(View.VISIBLE);

			phoneFilled = true;
		}
	}

	@Override
	public void bindViews(View view) {

		phoneEdit = (EditText) view.findViewById(R.id.login_code_phone_text);
		pwdEdit = (EditText) view.findViewById(R.id.login_code_pwd_text);
		sendCodeButton = (TextView) view.findViewById(R.id.login_code_send_text);
		phoneDeleteImage = (ImageView) view
				.findViewById(R.id.phone_delete_image);
		registerButton = (TextView) view.findViewById(R.id.register_code_btn);
		pwdLoginButton = (TextView) view.findViewById(R.id.pwd_login_btn);
		loginButton = (Button) view.findViewById(R.id.login_code_btn);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 取消倒计时
		cancelCountDown();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.phone_delete_image: {

			phoneEdit.setText("");
			break;
		}
		case R.id.login_code_send_text: {

			// 获取手机号码
			phone = phoneEdit.getText().toString();

			if (StringUtils.isEmpty(phone)) {

				ToastUtils.showShort(getHostContext(), R.string.login_input_phone);
				break;
			}

			// The pattern accepts exactly 11 digits starting with 1. For example, 12345678901
			// passes, while 1234567890 (10 digits) and 22345678901 fail.
			if (phone.matches("^[1][0-9]{10}$")) {

				LoadingDialog.show(getHostContext());

				IdentifyingRequest request = new IdentifyingRequest(phone);
				HttpRequest.postSigned(ApiUrls.getIdentifyingCodeUrl, request,
						new HttpCallback(getHostContext(), handler,
								VerificationCodeResponse.class,
								65538));
			} else {

				ToastUtils.showShort(getHostContext(), R.string.phone_num_legal);
			}
			break;
		}
		// 手机号登录处理
		case R.id.login_code_btn: {

			// 获取手机号码
			phone = phoneEdit.getText().toString();
			// The code is not checked here; the login button is enabled only while this field is
			// non-blank.
			String pwd = pwdEdit.getText().toString();

			if (phone.matches("^[1][0-9]{10}$")) {

				LoadingDialog.show(getHostContext());

				// The push device token is sent along with the login so it can be tied to the
				// account.
				LoginCodeRequest request = new LoginCodeRequest(phone
						, pwd
						,
						PushHelper.getInstance(getHostContext())
								.getDeviceToken(), "1", "1");
				HttpRequest.postSigned(ApiUrls.loginUrl, request, new HttpCallback(
						getHostContext(), handler, LoginSuccessResponse.class,
						65541));
			} else {

				ToastUtils.showShort(getHostContext(), R.string.phone_num_legal);
			}
			break;
		}
		case R.id.register_code_btn: {

			startActivity(new Intent(getHostContext(),
					RegisterPhoneActivity.class));
			break;
		}
		case R.id.pwd_login_btn: {

			// Asks the host to switch to password login.
			listener.onPwdLoginClick();
			break;
		}

		default:
			break;
		}
	}
}
