/*
 * Collects a physical store's registration details, uploads a business license photo and a
 * storefront photo, and then posts the registration. Each photo goes from the picker result in
 * onActivityResult, through a handler message, to a background thread that compresses and uploads
 * it. The upload reply comes back to the same handler, which shows the image and keeps the
 * returned URL. Text watchers and upload replies both feed updateSubmitButton, so the register
 * button tracks the form's state. A tap on the button checks both URLs and the two phone numbers
 * before sending the request, and a successful reply ends registration through the hosting
 * activity.
 */
package cn.prilarix.b2b.ui.userinfo.ui.newregister;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.AddressLauncher;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.common.utils.CompressHelper;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.push.PushHelper;
import cn.prilarix.b2b.struct.common.ImageUploadRequest;
import cn.prilarix.b2b.struct.common.ImageUploadResponse;
import cn.prilarix.b2b.struct.login.RegisterSuccessResponse;
import cn.prilarix.b2b.struct.mylehu.myaddress.AreaInfo;
import cn.prilarix.b2b.struct.newregister.NewRegisterRequest;

import com.bumptech.glide.Glide;

import me.iwf.photopicker.PhotoPicker;

import java.io.File;
import java.util.ArrayList;

public class RegisterEntityStoreFragment extends BaseFragment {

	/**
	 * Registration credentials from the fragment arguments, read in initData; each defaults to an
	 * empty string when its key is absent.
	 */
	private String phone;
	private String identifyingCode;
	private String password;

	private EditText storeNameEdit;
	private EditText addressEdit;
	private EditText addressDetailEdit;
	private EditText ownerNameEdit;
	private EditText ownerPhoneEdit;
	private EditText referrerNameEdit;
	private EditText referrerPhoneEdit;
	private ImageView licenseImage;
	private ImageView storeFaceImage;
	private Button registerButton;

	/**
	 * Picker request codes; onActivityResult and uploadImage switch on them to tell the license
	 * photo apart from the storefront photo.
	 */
	private final int licenseRequestCode = 10000;
	private final int storeFaceRequestCode = 10001;
	/**
	 * Paths returned by the picker; only element 0 is used, because the picker is limited to one
	 * photo.
	 */
	private ArrayList<String> licensePaths;
	private ArrayList<String> storeFacePaths;
	/**
	 * Shared by the upload threads, so it still holds the bytes of the last compressed image until
	 * a later upload replaces them.
	 */
	private byte[] imageData;
	/**
	 * Set only from successful upload replies; a non-empty value is what counts as an uploaded
	 * image, both for the button state and in checkImagesSelected.
	 */
	private String licenseUrl = null;
	private String storeFaceUrl = null;

	/**
	 * Set by the area-chosen handler message; submitRegister reads province, city, district and
	 * street from it, so it must be set before a submit.
	 */
	private AreaInfo areaInfo;

	/**
	 * Per-field flags kept by the text watchers and passed into updateSubmitButton on every
	 * change.
	 */
	private boolean storeNameFilled;
	private boolean addressFilled;
	private boolean addressDetailFilled;
	private boolean ownerNameFilled;
	private boolean ownerPhoneFilled;
	private boolean referrerNameFilled;
	private boolean referrerPhoneFilled;

	/**
	 * The current selection is passed back in so the picker opens with the earlier photo already
	 * marked; the result arrives later in onActivityResult under the given request code.
	 */
	private void openPhotoPicker(ArrayList<String> originalPaths, int requestCode){
		PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(false).setPreviewEnabled(false).setSelected(originalPaths).start(getActivity(), requestCode);
	}

	// The store name flag is passed in but not required to enable the button
	private void updateSubmitButton(boolean storeNameFilled, boolean addressFilled, boolean addressDetailFilled, boolean ownerNameFilled, boolean ownerPhoneFilled,
									boolean referrerNameFilled, boolean referrerPhoneFilled, boolean licenseUploaded, boolean storeFaceUploaded){
		// Every watcher calls this after each edit, and both upload replies call it after storing
		// their URL, so the button's state always reflects the most recent change.
		if(addressFilled && addressDetailFilled && ownerNameFilled && ownerPhoneFilled && referrerNameFilled && referrerPhoneFilled && licenseUploaded && storeFaceUploaded){
			registerButton.setEnabled(true);
		}else {
			registerButton.setEnabled(false);
		}
	}

	/**
	 * Each watcher updates a flag in onTextChanged and re-evaluates the button in
	 * afterTextChanged, which runs after it, so the check sees the new flag value.
	 */
	private void bindTextWatchers(){
		storeNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimming means a field with only spaces counts as empty; for example, "  " sets
				// the flag to false.
				if(s.toString().trim().length() > 0){
					storeNameFilled = true;
				}else {
					storeNameFilled = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The image flags are recomputed here from the URL fields rather than stored, so
				// an upload that finished earlier is still counted.
				updateSubmitButton(storeNameFilled, addressFilled, addressDetailFilled, ownerNameFilled, ownerPhoneFilled, referrerNameFilled, referrerPhoneFilled,
						!StringUtils.isEmpty(licenseUrl), !StringUtils.isEmpty(storeFaceUrl));
			}
		});

		addressEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().trim().length() > 0){
					addressFilled = true;
				}else {
					addressFilled = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton(storeNameFilled, addressFilled, addressDetailFilled, ownerNameFilled, ownerPhoneFilled, referrerNameFilled, referrerPhoneFilled,
						!StringUtils.isEmpty(licenseUrl), !StringUtils.isEmpty(storeFaceUrl));
			}
		});

		addressDetailEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().trim().length() > 0){
					addressDetailFilled = true;
				}else {
					addressDetailFilled = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton(storeNameFilled, addressFilled, addressDetailFilled, ownerNameFilled, ownerPhoneFilled, referrerNameFilled, referrerPhoneFilled,
						!StringUtils.isEmpty(licenseUrl), !StringUtils.isEmpty(storeFaceUrl));
			}
		});

		ownerNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().trim().length() > 0){
					ownerNameFilled = true;
				}else {
					ownerNameFilled = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton(storeNameFilled, addressFilled, addressDetailFilled, ownerNameFilled, ownerPhoneFilled, referrerNameFilled, referrerPhoneFilled,
						!StringUtils.isEmpty(licenseUrl), !StringUtils.isEmpty(storeFaceUrl));
			}
		});

		ownerPhoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().trim().length() > 0){
					ownerPhoneFilled = true;
				}else {
					ownerPhoneFilled = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton(storeNameFilled, addressFilled, addressDetailFilled, ownerNameFilled, ownerPhoneFilled, referrerNameFilled, referrerPhoneFilled,
						!StringUtils.isEmpty(licenseUrl), !StringUtils.isEmpty(storeFaceUrl));
			}
		});

		referrerNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().trim().length() > 0){
					referrerPhoneFilled = true;
				}else {
					referrerPhoneFilled = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton(storeNameFilled, addressFilled, addressDetailFilled, ownerNameFilled, ownerPhoneFilled, referrerNameFilled, referrerPhoneFilled,
						!StringUtils.isEmpty(licenseUrl), !StringUtils.isEmpty(storeFaceUrl));
			}
		});

		referrerPhoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().trim().length() > 0){
					referrerNameFilled = true;
				}else {
					referrerNameFilled = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton(storeNameFilled, addressFilled, addressDetailFilled, ownerNameFilled, ownerPhoneFilled, referrerNameFilled, referrerPhoneFilled,
						!StringUtils.isEmpty(licenseUrl), !StringUtils.isEmpty(storeFaceUrl));
			}
		});
	}

	/**
	 * The license photo is checked before the storefront photo, so only one toast shows, naming
	 * the first image that is still missing.
	 */
	private boolean checkImagesSelected(){
		boolean imagesSelected = false;
		if(StringUtils.isEmpty(licenseUrl)){
			ToastUtils.showShort(getActivity(), R.string.new_register_entity_lisence);
		}else if(StringUtils.isEmpty(storeFaceUrl)){
			ToastUtils.showShort(getActivity(), R.string.new_register_entity_store_face);
		}else {
			imagesSelected = true;
		}
		return imagesSelected;
	}

	/**
	 * Builds the request field by field and returns early, with no dialog and no request, if
	 * either phone number fails its check.
	 */
	private void submitRegister(){
		NewRegisterRequest request = new NewRegisterRequest();
		request.phoneCode = phone;
		request.password = password;
		request.origin = "1";
		// Attaches the push device token so the server receives it together with the registration.
		request.phoneToken = PushHelper.getInstance(getActivity()).getDeviceToken();
		request.identifyingcode = identifyingCode;
		request.storeName = storeNameEdit.getText().toString().trim();
		request.ownerName = ownerNameEdit.getText().toString().trim();
		String ownerPhone = ownerPhoneEdit.getText().toString().trim();
		// Requires exactly 11 digits starting with 1; for example, "13800000000" passes, while
		// "1380000000" (10 digits) and "23800000000" fail.
		if(!ownerPhone.matches("^[1][0-9]{10}$")){
			ToastUtils.showLong(context, R.string.shopkeeper_phone_error);
			return;
		}
		request.ownerPhone = ownerPhone;
		request.province = areaInfo.getProvince();
		request.city = areaInfo.getCity();
		request.area = areaInfo.getDistrict();
		// The town is set only when the chosen area has a street, so the request field stays unset
		// otherwise.
		if(!StringUtils.isEmpty(areaInfo.getStreet())) {
			request.town = areaInfo.getStreet();
		}
		request.address = addressDetailEdit.getText().toString().trim();
		request.licenseUrl = licenseUrl;
		request.storeFrontUrl = storeFaceUrl;
		request.referrerName = referrerNameEdit.getText().toString().trim();
		String referrerPhone = referrerPhoneEdit.getText().toString().trim();
		if(!referrerPhone.matches("^[1][0-9]{10}$")){
			ToastUtils.showLong(context, R.string.referrer_phone_error);
			return;
		}
		request.referrerPhone = referrerPhone;

		// The loading dialog is dismissed when the 65539 reply reaches the handler.
		LoadingDialog.show(getActivity());
		// The code 65539 passed to the callback becomes the message's what value and is handled by
		// the matching case in the handler.
		HttpRequest.postSigned(ApiUrls.registerUrl, request, new HttpCallback(getActivity(), handler, RegisterSuccessResponse.class, 65539));
	}

	/**
	 * Compression, file reading and the request are started off the main thread; the result
	 * returns as message 65624 or 65625, depending on requestCode.
	 */
	private void uploadImage(int requestCode){
		LoadingDialog.show(getActivity());
		new Thread(new Runnable() {
			@Override
			public void run() {
				File nonCompressFile = null;
				// The same request code selects the source path here and, below, the reply message
				// code, which keeps each image tied to its own reply.
				switch (requestCode){
					case licenseRequestCode:
						if (licensePaths != null && licensePaths.size() > 0) {
							nonCompressFile = new File(licensePaths.get(0));
						}
						break;
					case storeFaceRequestCode:
						if (storeFacePaths != null && storeFacePaths.size() > 0){
							nonCompressFile = new File(storeFacePaths.get(0));
						}
						break;
					default:
						break;
				}
				if (nonCompressFile != null){
					// Only the compressed copy is read into memory and sent; the file the user
					// picked is left as it is.
					File file = CompressHelper.getInstance(getActivity()).compressFile(nonCompressFile);
					imageData = AppUtils.readFileBytes(file.toString());
				}

				ImageUploadRequest request = new ImageUploadRequest();
				request.userId = phone;
				request.fileType = "jpeg";
				request.flag = 2;
				// When no file was read on this run, the request carries whatever imageData
				// already holds.
				if(imageData != null){
					request.data = imageData;
				}
				switch (requestCode){
					case licenseRequestCode:
						HttpRequest.postWithUserInfo(ApiUrls.imgUploadUrl, request, new HttpCallback(getActivity(), handler, ImageUploadResponse.class, 65624));
						break;
					case storeFaceRequestCode:
						HttpRequest.postWithUserInfo(ApiUrls.imgUploadUrl, request, new HttpCallback(getActivity(), handler, ImageUploadResponse.class, 65625));
						break;
					default:
						break;
				}
			}
		}).start();
	}

	@Override
	public int getLayoutId() {
		return R.layout.register_entity_store_fragment;
	}

	@Override
	public void initListeners() {
		// The address field opens the area chooser on a tap, just as the separate select view set
		// up in bindViews does.
		registerButton.setOnClickListener(this);
		addressEdit.setOnClickListener(this);
		licenseImage.setOnClickListener(this);
		storeFaceImage.setOnClickListener(this);

		bindTextWatchers();
	}

	@Override
	public void initData() {
		// Assumes the fragment was created with an arguments bundle carrying the keys "phone",
		// "code" and "pwd".
		Bundle bundle = getArguments();
		phone = bundle.getString("phone", "");
		identifyingCode = bundle.getString("code", "");
		password = bundle.getString("pwd", "");
	}

	/**
	 * The paths come from the picker's "SELECTED_PHOTOS" extra; a null Intent, such as when the
	 * picker is cancelled, leaves the earlier paths and URL unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
			case licenseRequestCode:
				if (data != null) {
					licensePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
					// The upload is started from the handler rather than directly, and the handler
					// checks that the list is non-empty before starting it.
					handler.sendEmptyMessage(65619);
				}
				break;
			case storeFaceRequestCode:
				if (data != null) {
					storeFacePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
					handler.sendEmptyMessage(65620);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void bindViews(View view) {
		storeNameEdit = (EditText) view.findViewById(R.id.register_entity_store_store_edit);
		addressEdit = (EditText) view.findViewById(R.id.register_entity_store_address_edit);
		// This view keeps no field; it is matched by id in onClick.
		view.findViewById(R.id.register_entity_store_address_select).setOnClickListener(this);
		addressDetailEdit = (EditText) view.findViewById(R.id.register_entity_store_address_details_edit);
		ownerNameEdit = (EditText) view.findViewById(R.id.register_entity_store_name_edit);
		ownerPhoneEdit = (EditText) view.findViewById(R.id.register_entity_store_phone_edit);
		referrerNameEdit = (EditText) view.findViewById(R.id.register_entity_store_recommend_edit);
		referrerPhoneEdit = (EditText) view.findViewById(R.id.register_entity_store_recommend_phone_edit);
		licenseImage = (ImageView) view.findViewById(R.id.new_register_line_bus_license_image);
		storeFaceImage = (ImageView) view.findViewById(R.id.new_register_line_store_face_image);
		registerButton = (Button) view.findViewById(R.id.register_entity_store_register_btn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.register_entity_store_address_select:
			case R.id.register_entity_store_address_edit:
				AddressLauncher.launchAddress(getActivity(), handler);
				break;
			case R.id.new_register_line_bus_license_image:
				openPhotoPicker(licensePaths, licenseRequestCode);
				break;
			case R.id.new_register_line_store_face_image:
				openPhotoPicker(storeFacePaths, storeFaceRequestCode);
				break;
			case R.id.register_entity_store_register_btn:
				// Only the images are checked here; the phone numbers are checked inside
				// submitRegister.
				if(checkImagesSelected()) {
					submitRegister();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Receives the HTTP replies, the picker follow-ups and the chosen area; all fragment state
	 * changes happen here, on the thread that owns the handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// register result
				case 65539:
					LoadingDialog.dismiss();
					// An arg1 of 1 marks success with a typed response in obj; any other value is
					// treated as a String message and shown as a toast.
					if (msg.arg1 == 1) {
						if (msg.obj instanceof RegisterSuccessResponse) {
							RegisterSuccessResponse response = (RegisterSuccessResponse) msg.obj;
							ToastUtils.showShort(getActivity(), response.getMsg());
							((RegisterInfoActivity)getActivity()).finishRegister();
						}
					} else {
						ToastUtils.showShort(getActivity(), (String) msg.obj);
					}
					break;
				// license image upload result
				case 65624:
					LoadingDialog.dismiss();
					if(msg.arg1 == 1){
						if(msg.obj instanceof ImageUploadResponse){
							ImageUploadResponse response = (ImageUploadResponse)msg.obj;
							// The local file is shown only after the upload succeeds, so the image
							// view never shows a photo that has no stored URL.
							Glide.with(getActivity()).load(licensePaths.get(0)).into(licenseImage);
							licenseUrl = response.response.uploadurl;
							updateSubmitButton(storeNameFilled, addressFilled, addressDetailFilled, ownerNameFilled, ownerPhoneFilled, referrerNameFilled, referrerPhoneFilled,
									!StringUtils.isEmpty(licenseUrl), StringUtils.isEmpty(storeFaceUrl) ? false : true);
						}
					}else {
						ToastUtils.showShort(getActivity(), (String) msg.obj);
					}
					break;
				// store front image upload result
				case 65625:
					LoadingDialog.dismiss();
					if(msg.arg1 == 1){
						if(msg.obj instanceof ImageUploadResponse){
							ImageUploadResponse response = (ImageUploadResponse)msg.obj;
							Glide.with(getActivity()).load(storeFacePaths.get(0)).into(storeFaceImage);
							storeFaceUrl = response.response.uploadurl;
							// Both image flags are recomputed from the URL fields after the
							// storefront URL is stored.
							updateSubmitButton(storeNameFilled, addressFilled, addressDetailFilled, ownerNameFilled, ownerPhoneFilled, referrerNameFilled, referrerPhoneFilled,
									!StringUtils.isEmpty(licenseUrl), StringUtils.isEmpty(storeFaceUrl) ? false : true);
						}
					}else {
						ToastUtils.showShort(getActivity(), (String) msg.obj);
					}
					break;
				// area chosen
				case 65642:
					if (msg.obj instanceof AreaInfo) {
						AreaInfo areaInfo = (AreaInfo) msg.obj;
						RegisterEntityStoreFragment.this.areaInfo = areaInfo;
						// Joins the parts with single spaces; for example, province "A", city "B",
						// district "C" and an empty street give "A B C", and a street "D" gives "A
						// B C D".
						if(StringUtils.isEmpty(areaInfo.getStreet())) {
							addressEdit.setText(areaInfo.getProvince() + " " + areaInfo.getCity() + " " + areaInfo.getDistrict());
						}else {
							addressEdit.setText(areaInfo.getProvince() + " " + areaInfo.getCity() + " " + areaInfo.getDistrict() + " " + areaInfo.getStreet());
						}
					}
					break;
				// license image picked
				case 65619:
					// Guards against an empty selection, so no upload starts when the picker
					// returned no paths.
					if(licensePaths != null && licensePaths.size() > 0) {
						uploadImage(licenseRequestCode);
					}
					break;
				// store front image picked
				case 65620:
					if(storeFacePaths != null && storeFacePaths.size() > 0){
						uploadImage(storeFaceRequestCode);
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		LoadingDialog.dismiss();
		// Drops queued upload replies so they are not handled after the fragment is destroyed; the
		// dialog is dismissed first so it does not stay on screen.
		handler.removeMessages(65624);
		handler.removeMessages(65625);
	}
}
