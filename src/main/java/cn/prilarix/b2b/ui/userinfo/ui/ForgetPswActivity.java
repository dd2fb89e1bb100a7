/*
 * Resets the login password from a phone number, an SMS code and a new password typed by the user.
 * The phone field is filled in advance from the launching intent when the source extra marks the
 * register flow, or otherwise from a saved user name. The send-code and submit clicks check the
 * phone, show the loading dialog and post requests whose replies return to one Handler by
 * what-code. A successful reset clears the stored login and closes the screen, opening the login
 * screen first in the register flow. Three watchers switch submit on only while all fields are
 * non-blank and toggle the clear icons, and a 60-second timer locks the send-code link after a
 * code is sent.
 */
package cn.prilarix.b2b.ui.userinfo.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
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
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.Md5Utils;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.CommonResponse;
import cn.prilarix.b2b.struct.login.ForgetPwdRequest;
import cn.prilarix.b2b.struct.login.IdentifyingRequest;
import cn.prilarix.b2b.struct.login.VerificationCodeResponse;

/**
 * 忘记密码界面
 *
 */
public class ForgetPswActivity extends BaseActivity {

	// 请输入手机号
	private EditText phoneEdit;
	// 请输入验证码
	private EditText codeEdit;
	// 发送验证码
	private TextView sendCodeText;
	// 密码可见切换
	private CheckBox showPwdCheck;
	// 密码
	private EditText pwdEdit;
	// 来源
	private String source;
	// 提交
	private Button submitButton;

	// 清除手机号
	private ImageView phoneClearImage;
	// 清除密码
	private ImageView pwdClearImage;
	// 用户名输入框是否有数据
	private boolean phoneFilled = false;
	// 验证码输入框是否有数据
	private boolean codeFilled = false;
	// 密码输入框是否有数据
	private boolean pwdFilled = false;
	// 偏好设置
	private PreferenceHelper prefs;

	/**
	 * Turns submit on only when all three flags are true; each watcher calls it after updating its
	 * own flag.
	 */
	private void updateSubmitState(boolean phoneEdit, boolean codeEdit,
			boolean passwordEdit) {
		if (phoneEdit && codeEdit && passwordEdit) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each request shows the loading dialog first, so every reply closes it here. arg1 ==
			// 1 marks success with the parsed response in obj; otherwise obj may hold an error
			// String to show.
			LoadingDialog.dismiss();
			switch (msg.what) {
			// 获取验证码接口
			case 65538: {
				if (msg.arg1 == 1) {
					if (msg.obj instanceof VerificationCodeResponse) {
						VerificationCodeResponse response = (VerificationCodeResponse) msg.obj;
						String info = response.getMsg();
						ToastUtils.showShort(ForgetPswActivity.this, info);
						// The countdown starts only after a successful code request, so a failed
						// one leaves the link usable.
						startCountDown();
					}
				} else {
					if (msg.obj instanceof String) {
						String errInfo = (String) msg.obj;
						ToastUtils.showShort(ForgetPswActivity.this, errInfo);
					}
				}
				break;
			}
			case 65542: {
				if (msg.arg1 == 1) {
					if (msg.obj instanceof CommonResponse) {
						CommonResponse response = (CommonResponse) msg.obj;
						String info = response.getMsg();
						ToastUtils.showShort(ForgetPswActivity.this, info);
						// Saved login data is cleared on every successful reset, whichever flow
						// opened the screen.
						AppApplication.clearLoginInfo();
						// In the register flow, result code 101 is set for the caller and the
						// login screen is opened. In either flow this screen then finishes.
						if ("mylehu_register".equals(source)) {
							setResult(101);
							Intent intent = new Intent(ForgetPswActivity.this,
									LoginActivity.class);
							startActivity(intent);
						}
						finish();
					}
				} else {
					if (msg.obj instanceof String) {
						String errInfo = (String) msg.obj;
						ToastUtils.showShort(ForgetPswActivity.this, errInfo);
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
		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, truncated: a tick at 42500 ms shows 42 followed by the
			// suffix text.
			sendCodeText.setText((millisUntilFinished / 1000)
					+ getString(R.string.verification_code));
		}

		@Override
		public void onFinish() {
			sendCodeText.setEnabled(true);
			sendCodeText.setText(R.string.login_send_verification_code);
		}
	};

	private void addInputListeners() {

		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int st, int lengthBefore,
					int lengthAfter) {
				// onTextChanged sets the flag and icon visibility, and afterTextChanged runs after
				// it for the same edit, so updateSubmitState sees the new flag.
				if (s.toString().trim().length() > 0) {
					phoneClearImage.setVisibility(View.VISIBLE);
					phoneFilled = true;
				} else {
					phoneClearImage.setVisibility(View.GONE);
					phoneFilled = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				updateSubmitState(phoneFilled, codeFilled, pwdFilled);
			}
		});
		codeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int st, int lengthBefore,
					int lengthAfter) {
				if (s.toString().trim().length() > 0) {
					codeFilled = true;
				} else {
					codeFilled = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				updateSubmitState(phoneFilled, codeFilled, pwdFilled);
			}
		});
		pwdEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int st, int lengthBefore,
					int lengthAfter) {
				if (s.toString().trim().length() > 0) {
					pwdClearImage.setVisibility(View.VISIBLE);
					pwdFilled = true;
				} else {
					pwdClearImage.setVisibility(View.GONE);
					pwdFilled = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				updateSubmitState(phoneFilled, codeFilled, pwdFilled);
			}
		});
		showPwdCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Flips the field between visible and masked password input, then places
						// the cursor at the trimmed text length. That is the end of the text
						// unless it ends in spaces.
						if (isChecked) {
							pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							pwdEdit.setSelection(pwdEdit.getText().toString()
									.trim().length());
						} else {
							pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							pwdEdit.setSelection(pwdEdit.getText().toString()
									.trim().length());
						}
					}
				});
	}

	/**
	 * 获取验证码之后的倒计时 <br>
	 * 需求：在发送验证码之后倒计时60s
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

	@Override
	public int getLayoutId() {
		return R.layout.login_forget_pwd_activity;
	}

	@Override
	public void initViews() {
		sendCodeText = (TextView) findViewById(R.id.forget_pwd_code_send_text);
		phoneEdit = (EditText) findViewById(R.id.forget_pwd_phone_edit);
		codeEdit = (EditText) findViewById(R.id.forget_pwd_code_edit);
		showPwdCheck = (CheckBox) findViewById(R.id.login_forget_pwd_check_box);
		pwdEdit = (EditText) findViewById(R.id.forget_pwd_edit);
		submitButton = (Button) findViewById(R.id.forget_pwd_btn);
		phoneClearImage = (ImageView) findViewById(R.id.phone_delete_image);
		pwdClearImage = (ImageView) findViewById(R.id.pwd_delete_image);

	}

	@Override
	public void initData() {
		sendCodeText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		phoneClearImage.setOnClickListener(this);
		pwdClearImage.setOnClickListener(this);
		// The watchers and clear icons rely on the views bound in initViews, which must already
		// have run.
		addInputListeners();
	}

	@Override
	public void initListeners() {
		Intent intent = getIntent();
		source = intent.getStringExtra("register_key");
		prefs = PreferenceHelper.getInstance(this);
		// In the register flow the phone comes from the intent extra. Otherwise a saved user name
		// is used unless the preference returns the "0" default. phoneFilled is set directly so
		// submit can be switched on once the other two fields are filled.
		if ("mylehu_register".equals(source)) {
			String userName = intent.getStringExtra("user_info");
			phoneEdit.setText(userName);
			phoneFilled = true;
		} else {
			if (!"0".equals(prefs.getString("user_name_key", "0"))) {
				String saveUserName = prefs.getString("user_name_key",
						"0");
				phoneEdit.setText(saveUserName);
				phoneClearImage.setVisibility(View.VISIBLE);
				phoneFilled = true;
			}
		}
		this.titleText.setText(R.string.login_change_password_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 清空手机号
		case R.id.phone_delete_image:
			// Clearing the text fires the phone watcher, which hides the icon and clears
			// phoneFilled.
			phoneEdit.setText("");
			break;
		// Checks the raw, untrimmed phone text. Empty input gives one toast, anything other than 1
		// followed by ten digits gives another, and only a valid number sends the code request.
		case R.id.forget_pwd_code_send_text:
			// 手机号
			String phoneStr = phoneEdit.getText().toString();
			// 判断是否为空
			if (StringUtils.isEmpty(phoneStr)) {
				ToastUtils.showShort(ForgetPswActivity.this,
						R.string.login_input_phone);
				return;
			}
			// 判断是否为手机号
			if (!phoneStr.matches("^[1][0-9]{10}$")) {
				ToastUtils.showShort(ForgetPswActivity.this,
						R.string.phone_num_legal);
				return;
			}
			LoadingDialog.show(this);
			HttpRequest.postSigned(ApiUrls.verificationCodeUrl, new IdentifyingRequest(
					phoneStr), new HttpCallback(this, handler,
					VerificationCodeResponse.class,
					65538));
			break;
		// 清空密码
		case R.id.pwd_delete_image:
			pwdEdit.setText("");
			break;
		// 忘记界面提交按钮
		case R.id.forget_pwd_btn:
			// 电话
			String phone = phoneEdit.getText().toString();
			// 验证码
			String authCode = codeEdit.getText().toString();
			// 密码
			String pwd = pwdEdit.getText().toString();
			// Submit checks the phone pattern again and then a trimmed password length of 6 to 18.
			// The code is sent as typed, untrimmed.
			if (!phone.matches("^[1][0-9]{10}$")) {
				ToastUtils.showShort(ForgetPswActivity.this,
						R.string.phone_num_legal);
				return;
			}
			int length = pwd.trim().length();
			if (length < 6 || length > 18) {
				ToastUtils.showShort(ForgetPswActivity.this,
						R.string.user_info_pwd_length);
				return;
			}
			// 对密码进行md5加密
			String confirmPwd = Md5Utils.md5Lower(pwd.trim());
			// The request carries the md5Lower digest of the trimmed password along with the phone
			// and code, and its reply goes to the handler's reset branch.
			LoadingDialog.show(this);
			HttpRequest.postSigned(ApiUrls.forgetPwdUrl, new ForgetPwdRequest(phone,
					confirmPwd, authCode), new HttpCallback(this, handler,
					CommonResponse.class, 65542));
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its ticks no longer touch the send-code text after the screen is
		// destroyed.
		cancelCountDown();
	}
}
