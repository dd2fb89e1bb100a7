/*
 * Runs the first registration step: the user enters a phone number, requests a verification code
 * and sets a password, then moves on to RegisterInfoActivity. Text watchers and the agreement
 * checkbox keep four flags that decide whether the next button is enabled. Each click sends a
 * signed HTTP request whose HttpCallback posts the result to the shared handler, keyed by the
 * message code given with that request. The handler then dismisses the loading dialog and either
 * starts the resend countdown or launches the info step. The info step is started for a result, so
 * its 101 result closes this activity as well.
 */
package cn.prilarix.b2b.ui.userinfo.ui.newregister;

import android.content.Intent;
import android.os.Bundle;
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

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.Md5Utils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.login.IdentifyingRequest;
import cn.prilarix.b2b.struct.login.VerificationCodeResponse;
import cn.prilarix.b2b.struct.newregister.PreRegisterRequest;
import cn.prilarix.b2b.struct.newregister.PreRegisterResponse;
import cn.prilarix.b2b.ui.web.CustomWebActivity;

public class RegisterPhoneActivity extends BaseActivity {

	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText pwdEdit;
	private TextView sendCodeText;
	private CheckBox pwdCheckBox;
	private CheckBox agreeCheckBox;
	private ImageView phoneDeleteImage;
	private ImageView pwdDeleteImage;
	private Button nextButton;
	
	/**
	 * Input state flags kept up to date by the listeners in addInputListeners. agreeChecked starts
	 * true without reading the checkbox, so until the box is toggled the button depends only on
	 * the three fields.
	 */
	private boolean phoneFilled = false;
	private boolean pwdFilled = false;
	private boolean codeFilled = false;
	private boolean agreeChecked = true;

	/**
	 * Receives the HttpCallback results for both requests on the thread that created the activity.
	 * arg1 == 1 marks success; on failure a String obj is shown as a toast. The loading dialog is
	 * dismissed first for every message, whatever its code.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			LoadingDialog.dismiss();
			switch (msg.what) {
			// 65538 is the code passed with the verification code request; on success the server's
			// message is toasted and the resend countdown begins.
			case 65538:
				if (msg.arg1 == 1) {
					if (msg.obj instanceof VerificationCodeResponse) {
						VerificationCodeResponse response = (VerificationCodeResponse) msg.obj;
						ToastUtils.showShort(RegisterPhoneActivity.this, response.getMsg());
						startCountDown();
					}
				} else {
					if (msg.obj instanceof String) {
						ToastUtils.showShort(RegisterPhoneActivity.this, (String) msg.obj);
					}
				}
				break;
			// 65631 is the code passed with the pre-registration request. On success the fields
			// are read again and packed under "bundle" for RegisterInfoActivity, with the password
			// hashed the same way as in the request; onActivityResult checks for request code 200.
			case 65631:
				if (msg.arg1 == 1) {
					Intent intent = new Intent(RegisterPhoneActivity.this, RegisterInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("phone", phoneEdit.getText().toString().trim());
					bundle.putString("code", codeEdit.getText().toString().trim());
					bundle.putString("pwd", Md5Utils.md5Lower(pwdEdit.getText().toString().trim()));
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 200);
				} else {
					if (msg.obj instanceof String) {
						ToastUtils.showShort(RegisterPhoneActivity.this, (String) msg.obj);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Resend lockout of 60 seconds in 1-second ticks. The send label is re-enabled and reset only
	 * in onFinish, so it stays disabled for the whole run.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

		@Override
		public void onFinish() {
			sendCodeText.setEnabled(true);
			sendCodeText.setText(R.string.login_send_verification_code);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 42,700 ms left shows 42 followed by the
			// verification_code string.
			sendCodeText.setText(
					(millisUntilFinished / 1000) + RegisterPhoneActivity.this.getString(R.string.verification_code));
		}
	};

	/**
	 * All four flags must be true; any false one disables the button.
	 */
	private void updateNextButton(boolean phoneFilled, boolean pwdFilled, boolean codeFilled, boolean agreeChecked) {
		if (phoneFilled && pwdFilled && codeFilled && agreeChecked) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
	}

	private void addInputListeners() {

		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only text counts as empty, so "   " hides the delete icon and clears
				// phoneFilled.
				if (s.toString().trim().length() > 0) {
					phoneDeleteImage.setVisibility(View.VISIBLE);
					phoneFilled = true;
				} else {
					phoneDeleteImage.setVisibility(View.GONE);
					phoneFilled = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged runs after onTextChanged, so the flag set above is already
				// current when the button is refreshed.
				updateNextButton(phoneFilled, pwdFilled, codeFilled, agreeChecked);
			}
		});

		codeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().trim().length() > 0) {
					codeFilled = true;
				} else {
					codeFilled = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateNextButton(phoneFilled, pwdFilled, codeFilled, agreeChecked);
			}
		});

		pwdEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().trim().length() > 0) {
					pwdDeleteImage.setVisibility(View.VISIBLE);
					pwdFilled = true;
				} else {
					pwdDeleteImage.setVisibility(View.GONE);
					pwdFilled = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateNextButton(phoneFilled, pwdFilled, codeFilled, agreeChecked);
			}
		});

		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The checkbox state is copied into the flag before the button is refreshed.
				agreeChecked = isChecked;
				updateNextButton(phoneFilled, codeFilled, pwdFilled, agreeChecked);
			}
		});

		pwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Changing the input type can move the cursor, so it is placed back at the end
					// of the trimmed text.
					pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
					pwdEdit.setSelection(pwdEdit.getText().toString().trim().length());
				} else {
					pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					pwdEdit.setSelection(pwdEdit.getText().toString().trim().length());
				}
			}
		});
	}

	/**
	 * Checks the input before pre-registering. The phone must be "1" followed by ten digits, 11 in
	 * all, so 13800000000 passes and a 12-digit number fails. The trimmed password must be 6 to 18
	 * characters inclusive, so 5 fails and 18 passes. Only the first failing rule is toasted.
	 */
	private boolean checkInput() {
		boolean isPass = false;
		String phone = phoneEdit.getText().toString().trim();
		String pwd = pwdEdit.getText().toString().trim();
		if (!phone.matches("^[1][0-9]{10}$")) {
			ToastUtils.showShort(this, R.string.phone_num_legal);
		} else if (pwd.length() < 6 || pwd.length() > 18) {
			ToastUtils.showShort(this, R.string.register_b2b_pwd_hint);
		}else {
			isPass = true;
		}
		return isPass;
	}

	private void startCountDown() {
		sendCodeText.setEnabled(false);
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
		return R.layout.register_phone_layout;
	}

	@Override
	public void initViews() {
		phoneEdit = (EditText) findViewById(R.id.register_phone_phone_edit);
		codeEdit = (EditText) findViewById(R.id.register_phone_code_edit);
		pwdEdit = (EditText) findViewById(R.id.register_phone_pwd_edit);
		sendCodeText = (TextView) findViewById(R.id.register_phone_send_code_text);
		pwdCheckBox = (CheckBox) findViewById(R.id.register_phone_pwd_checkbox);
		agreeCheckBox = (CheckBox) findViewById(R.id.register_phone_check_box);
		phoneDeleteImage = (ImageView) findViewById(R.id.register_phone_phone_delete_image);
		pwdDeleteImage = (ImageView)findViewById(R.id.register_phone_pwd_delete_image);
		nextButton = (Button) findViewById(R.id.register_phone_next_btn);
	}

	@Override
	public void initData() {
		// This activity is the click listener for these four views and the protocol link; onClick
		// routes each click by view id.
		sendCodeText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		phoneDeleteImage.setOnClickListener(this);
		pwdDeleteImage.setOnClickListener(this);
		findViewById(R.id.register_phone_protocol).setOnClickListener(this);
		addInputListeners();
	}

	@Override
	public void initListeners() {
		titleText.setText(R.string.new_register_title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The info step returns 101 once registration has finished
		if (requestCode == 200 && resultCode == 101) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_phone_phone_delete_image:
			// Clearing the text fires the phone watcher, which hides the icon and clears
			// phoneFilled.
			phoneEdit.setText("");
			break;
		case R.id.register_phone_pwd_delete_image:
			pwdEdit.setText("");
			break;
		case R.id.register_phone_send_code_text:
			String phone = phoneEdit.getText().toString().trim();
			// The same phone pattern as in checkInput is checked here, because the code can be
			// requested before the other fields are filled.
			if (!phone.matches("^[1][0-9]{10}$")) {
				ToastUtils.showShort(this, R.string.phone_num_legal);
			} else {
				LoadingDialog.show(this);
				// The loading dialog stays up until the handler receives the 65538 message.
				HttpRequest.postSigned(ApiUrls.getIdentifyingCodeUrl, new IdentifyingRequest(phone),
						new HttpCallback(this, handler, VerificationCodeResponse.class, 65538));
			}
			break;
		case R.id.register_phone_protocol:
			Intent intent = new Intent(this, CustomWebActivity.class);
			// Opens the registration help page in CustomWebActivity.
			intent.putExtra("url", ApiUrls.hostRegisterHelpUrl);
			startActivity(intent);
			break;
		case R.id.register_phone_next_btn:
			if (checkInput()) {
				LoadingDialog.show(this);
				PreRegisterRequest preRegisterRequest = new PreRegisterRequest();
				preRegisterRequest.phoneCode = phoneEdit.getText().toString().trim();
				preRegisterRequest.identifyingcode = codeEdit.getText().toString().trim();
				// The password is sent as the md5Lower hash of the trimmed text, not as typed.
				preRegisterRequest.password = Md5Utils.md5Lower(pwdEdit.getText().toString().trim());
				HttpRequest.postSigned(ApiUrls.preRegisterUrl, preRegisterRequest,
						new HttpCallback(this, handler, PreRegisterResponse.class, 65631));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog and cancelling the timer stop them from acting on this activity's
		// views after it is destroyed.
		LoadingDialog.dismiss();
		cancelCountDown();
	}
}
