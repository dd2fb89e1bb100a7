/*
 * Collects bank details and an optional business-license photo as the second registration step,
 * then posts the registration request. Phone, password, verification code and referrer arrive as
 * intent extras, and the bank fields and photo path are cached in preferences so they can be
 * restored on return. A submit with a picked photo runs compress, then upload, then register, and
 * each step hands off to the next through the handler by message code. Without a photo it
 * registers directly. A successful registration clears the cache, sets result 101 and leaves the
 * page.
 */
package cn.prilarix.b2b.ui.userinfo.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.common.utils.CompressHelper;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.Md5Utils;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.RoundedCornerTransform;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.push.PushHelper;
import cn.prilarix.b2b.struct.common.ImageUploadRequest;
import cn.prilarix.b2b.struct.common.ImageUploadResponse;
import cn.prilarix.b2b.struct.login.B2BRegisterRequest;
import cn.prilarix.b2b.struct.login.RegisterSuccessResponse;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class RegisterB2BActivity2 extends BaseActivity {

	/**
	 * Request code passed to the photo picker and checked again in onActivityResult.
	 */
	protected static final int CHOOSE_FROM_ALBUM_MODE = 233;
	private Button submitButton;
	private ImageView licenseImage;
	private ImageButton licenseUploadButton;
	private ImageView licenseUploadOkImage;

	private EditText bankNameEdit;
	private EditText accountNameEdit;
	private EditText bankAccountEdit;
	private ImageView clearBankNameImage;
	private ImageView clearAccountNameImage;
	private ImageView clearBankAccountImage;
	private boolean bankNameFilled = false;
	private boolean accountNameFilled = false;
	private boolean bankAccountFilled = false;

	/**
	 * Values from the previous step, read from intent extras in initListeners.
	 */
	private String phone, password, verifyCode;
	/**
	 * Written by the compression thread and read on the main thread when the upload-start message
	 * is handled.
	 */
	private byte[] licenseBytes = null;

	private ArrayList<String> selectedPhotos;
	private String licenseUrl;
	private PreferenceHelper prefs;
	private String referrerPhone;

	/**
	 * The compression thread and every HttpCallback report back here. Each callback is given this
	 * handler and the message code its result should arrive under. The code treats arg1 == 1 as
	 * success with a parsed response in obj, and otherwise casts obj to a String to show.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 注册结果
			case 65539:
				// 隐藏加载框
				LoadingDialog.dismiss();
				if (msg.arg1 == 1) {
					if (msg.obj instanceof RegisterSuccessResponse) {
						RegisterSuccessResponse response = (RegisterSuccessResponse) msg.obj;
						ToastUtils.showShort(RegisterB2BActivity2.this,
								response.getMsg());
						// 设置返回结果,并关闭页面
						setResult(101);
						// 清除缓存
						prefs.putString("bank_name", "");
						prefs.putString("bank_account", "");
						prefs.putString("bank_num", "");
						prefs.putString("license_url", "");
						// setResult runs before the page closes so the caller receives 101.
						RegisterB2BActivity2.this.onBackPressed();
					}
				} else {
					ToastUtils.showShort(RegisterB2BActivity2.this,
							(String) msg.obj);
				}
				break;
			// 营业执照上传结果
			case 65584:
				// 隐藏加载框
				LoadingDialog.dismiss();
				if (msg.arg1 == 1) {
					if (msg.obj instanceof ImageUploadResponse) {
						ImageUploadResponse uploadResponse = (ImageUploadResponse) msg.obj;
						// The server URL replaces the local path, and submitRegister sends it as
						// licenseUrl, so registration follows only a successful upload.
						licenseUrl = uploadResponse.response.uploadurl;
						submitRegister();
					}
				} else {
					ToastUtils.showShort(RegisterB2BActivity2.this,
							(String) msg.obj);
				}
				break;
			// 本地图片已选择
			case 65614:
				// Only the first path is used, since the picker is limited to one photo.
				if (null != selectedPhotos && selectedPhotos.size() > 0) {
					Glide.with(RegisterB2BActivity2.this)
							.load(selectedPhotos.get(0))
							.transform(new BitmapTransformation[] {
									new CenterCrop(RegisterB2BActivity2.this),
									new RoundedCornerTransform(RegisterB2BActivity2.this,
											3) }).into(licenseImage);
					licenseUploadButton.setVisibility(View.VISIBLE);
					licenseUploadOkImage.setVisibility(View.VISIBLE);
				}
				break;
			// 图片压缩完成,开始上传
			case 65615:
				// Runs on the main thread after the worker has stored licenseBytes. If the bytes
				// are null, data is left unset.
				ImageUploadRequest uploadRequest = new ImageUploadRequest();
				uploadRequest.userId = phone;
				uploadRequest.fileType = "jpeg";
				uploadRequest.flag = 2;
				if (null != licenseBytes) {
					uploadRequest.data = licenseBytes;
				}
				HttpRequest.postWithUserInfo(ApiUrls.imgUploadUrl, uploadRequest,
						new HttpCallback(RegisterB2BActivity2.this, handler,
								ImageUploadResponse.class,
								65584));
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Enables submit only when all three fields hold non-blank text. For example, with bank name
	 * and account name filled but an account number of only spaces, the button stays disabled.
	 */
	private void updateSubmitState(boolean bankNameFilled,
			boolean accountNameFilled, boolean bankAccountFilled) {
		if (bankNameFilled && accountNameFilled && bankAccountFilled) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	/**
	 * Each watcher sets its field's flag from the trimmed text in onTextChanged and shows its
	 * clear icon only while that text is non-blank. It then re-checks submit in afterTextChanged,
	 * which runs after onTextChanged, so the check sees the updated flag.
	 */
	private void addTextWatchers() {
		bankNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().trim().length() > 0) {
					clearBankNameImage.setVisibility(View.VISIBLE);
					bankNameFilled = true;
				} else {
					clearBankNameImage.setVisibility(View.GONE);
					bankNameFilled = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitState(bankNameFilled, accountNameFilled,
						bankAccountFilled);
			}
		});
		accountNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().trim().length() > 0) {
					clearAccountNameImage.setVisibility(View.VISIBLE);
					accountNameFilled = true;
				} else {
					clearAccountNameImage.setVisibility(View.GONE);
					accountNameFilled = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitState(bankNameFilled, accountNameFilled,
						bankAccountFilled);
			}
		});
		bankAccountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().trim().length() > 0) {
					clearBankAccountImage.setVisibility(View.VISIBLE);
					bankAccountFilled = true;
				} else {
					clearBankAccountImage.setVisibility(View.GONE);
					bankAccountFilled = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitState(bankNameFilled, accountNameFilled,
						bankAccountFilled);
			}
		});

	}

	/**
	 * Refills the form from the values cached on submit. Each non-empty value also sets its flag
	 * directly, and the final updateSubmitState applies them so the button matches the restored
	 * fields before any typing.
	 */
	private void restoreSavedInput() {
		String tempBankName = prefs.getString("bank_name", "");
		if (!StringUtils.isEmpty(tempBankName)) {
			bankNameEdit.setText(tempBankName);
			bankNameFilled = true;
		}
		String tempAccountName = prefs.getString("bank_account", "");
		if (!StringUtils.isEmpty(tempAccountName)) {
			accountNameEdit.setText(tempAccountName);
			accountNameFilled = true;
		}
		String tempBankNum = prefs.getString("bank_num", "");
		if (!StringUtils.isEmpty(tempBankNum)) {
			bankAccountEdit.setText(tempBankNum);
			bankAccountFilled = true;
		}
		// The stored value is the local path of the picked photo, so it only redraws the
		// thumbnail. selectedPhotos is not set here, so a later submit uploads a license only if a
		// photo is picked again.
		String tempLicenseUrl = prefs.getString("license_url", "");
		if (!StringUtils.isEmpty(tempLicenseUrl)) {
			Glide.with(this).load(tempLicenseUrl)
					.transform(new BitmapTransformation[] { new CenterCrop(this), new RoundedCornerTransform(this, 3) })
					.into(licenseImage);
			licenseUploadButton.setVisibility(View.VISIBLE);
			licenseUploadOkImage.setVisibility(View.VISIBLE);
		}
		updateSubmitState(bankNameFilled, accountNameFilled, bankAccountFilled);
	}

	/**
	 * Builds the request from the intent extras and the trimmed bank fields. The password is sent
	 * as the lowercase MD5 of its trimmed text. licenseUrl is set only after a successful upload
	 * and is left unset otherwise. The result arrives at the handler's registration-result case.
	 */
	private void submitRegister() {
		LoadingDialog.show(this);
		B2BRegisterRequest request = new B2BRegisterRequest();
		request.phoneCode = phone;
		request.password = Md5Utils.md5Lower(password.trim());
		request.origin = "1";
		request.phoneToken = PushHelper.getInstance(this).getDeviceToken();
		request.identifyingcode = verifyCode;
		request.referrerPhone=referrerPhone; 

		request.bankName = bankNameEdit.getText().toString().trim();
		request.accountName = accountNameEdit.getText().toString().trim();
		request.bankAccount = bankAccountEdit.getText().toString().trim();
		if (null != licenseUrl) {
			request.licenseUrl = licenseUrl;
		}
		HttpRequest.postSigned(ApiUrls.registerUrl, request, new HttpCallback(this,
				handler, RegisterSuccessResponse.class,
				65539));
	}

	/**
	 * Allows one photo, offers the camera, hides GIFs, skips preview and preselects the current
	 * choice. The result returns to onActivityResult under CHOOSE_FROM_ALBUM_MODE.
	 */
	private void openPhotoPicker() {
		me.iwf.photopicker.PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(
				false).setPreviewEnabled(false).setSelected(selectedPhotos).start(this,
				CHOOSE_FROM_ALBUM_MODE);
	}

	/**
	 * Compression and file reading run on a new thread. The bytes are handed over through the
	 * licenseBytes field, and the message sent afterwards tells the main thread to start the
	 * upload.
	 */
	private void uploadLicense() {
		// 显示加载框
		LoadingDialog.show(RegisterB2BActivity2.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (null != selectedPhotos && selectedPhotos.size() > 0) {
					// 压缩营业执照图片
					File cameraFile = new File(selectedPhotos.get(0));
					CompressHelper compressHelper = CompressHelper
							.getInstance(RegisterB2BActivity2.this);
					File licenseFile = compressHelper.compressFile(cameraFile);
					licenseBytes = AppUtils.readFileBytes(licenseFile
							.toString());
					handler.sendEmptyMessage(65615);
				}
			}
		}).start();
	}

	@Override
	public int getLayoutId() {
		return R.layout.register_b2b_activity2;
	}

	@Override
	public void initViews() {
		submitButton = (Button) findViewById(R.id.register2_b2b_btn);
		licenseImage = (ImageView) findViewById(R.id.register_b2b_business_license_image);
		licenseUploadButton = (ImageButton) findViewById(R.id.register_b2b_business_license_upload_image);
		licenseUploadOkImage = (ImageView) findViewById(R.id.register_b2b_business_license_upload_ok_image);
		bankNameEdit = (EditText) findViewById(R.id.register_b2b_bank_edit);
		accountNameEdit = (EditText) findViewById(R.id.register_b2b_bank_name_edit);
		bankAccountEdit = (EditText) findViewById(R.id.register_b2b_bank_num_edit);
		clearBankNameImage = (ImageView) findViewById(R.id.bank_b2b_delete_image);
		clearAccountNameImage = (ImageView) findViewById(R.id.bank_name_b2b_delete_image);
		clearBankAccountImage = (ImageView) findViewById(R.id.bank_num_b2b_delete_image);
	}

	@Override
	public void initData() {
		submitButton.setOnClickListener(this);
		clearBankNameImage.setOnClickListener(this);
		clearAccountNameImage.setOnClickListener(this);
		clearBankAccountImage.setOnClickListener(this);
		licenseImage.setOnClickListener(this);
		licenseUploadButton.setOnClickListener(this);
		addTextWatchers();
	}

	/**
	 * The extras and prefs must be set before restoreSavedInput, which reads from prefs, and
	 * before any submit, which reads the extras.
	 */
	@Override
	public void initListeners() {
		titleText.setText(R.string.mylehu_register);
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		password = intent.getStringExtra("pwd");
		verifyCode = intent.getStringExtra("code");
		referrerPhone=intent.getStringExtra("recommend");
		prefs = PreferenceHelper.getInstance(this);
		restoreSavedInput();
	}

	/**
	 * The picker returns its paths under SELECTED_PHOTOS. The thumbnail is then drawn through the
	 * handler's photo-selected case.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == CHOOSE_FROM_ALBUM_MODE
				&& null != data) {
			selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
			handler.sendEmptyMessage(65614);
		}
	}

	/**
	 * Submit caches the trimmed fields and photo path first. The cache is cleared only on success,
	 * so these values survive a failed registration and are restored the next time the page opens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register2_b2b_btn:
			// 缓存表单信息
			prefs.putString("bank_name", bankNameEdit.getText().toString()
					.trim());
			prefs.putString("bank_account", accountNameEdit.getText()
					.toString().trim());
			prefs.putString("bank_num", bankAccountEdit.getText().toString()
					.trim());
			if (null != selectedPhotos && selectedPhotos.size() > 0) {
				prefs.putString("license_url", selectedPhotos.get(0));
			}
			// 上传营业执照
			if (null != selectedPhotos && selectedPhotos.size() > 0) {
				uploadLicense();
			} else {
				submitRegister();
			}

			break;
		case R.id.register_b2b_business_license_image:
		case R.id.register_b2b_business_license_upload_image:
			// 打开相册
			openPhotoPicker();
			break;
		// Clearing a field fires its watcher, which hides the icon, clears the flag and disables
		// submit.
		case R.id.bank_b2b_delete_image:
			bankNameEdit.setText("");
			break;
		case R.id.bank_name_b2b_delete_image:
			accountNameEdit.setText("");
			break;
		case R.id.bank_num_b2b_delete_image:
			bankAccountEdit.setText("");
			break;
		}

	}

	/**
	 * Drops any pending upload-start message, so no upload begins after the page is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(65615);
	}

}
