/*
 * Settings screen that turns notifications and push on or off, shows and clears the cache size,
 * shows the version name, and binds or unbinds a QQ account. initViews looks up the views,
 * initData attaches the click and switch listeners, and initListeners loads the stored state into
 * them. Tapping the QQ row sends a signed-out user to LoginActivity with request code 200. For a
 * signed-in user it opens a confirmation dialog that either starts QQ authorization through
 * UMShareAPI or posts an unbind request. Bind and unbind replies come back through handler, which
 * updates the shared MyLehuFragment.thirdInfo flag and the label together.
 */
package cn.prilarix.b2b.ui.setting.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.CacheUtils;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.utils.NotificationSettings;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.utils.VersionUtils;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.homeUI.mylehu.MyLehuFragment;
import cn.prilarix.b2b.push.PushHelper;
import cn.prilarix.b2b.struct.login.QQBindRequest;
import cn.prilarix.b2b.struct.login.QQBindResponse;
import cn.prilarix.b2b.struct.login.QQUnBindRequest;
import cn.prilarix.b2b.struct.login.QQUnBindResponse;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class SettingActivity extends BaseActivity {

	/**
	 * Set to this activity in initViews and used by the notification switch listener to save the
	 * new setting.
	 */
	private Context context;

	// 通知状态
	private CheckBox notificationSwitch;

	// 缓存大小
	private TextView cacheSizeText;

	// 清除缓存
	private RelativeLayout cacheCleanLayout;

	// 版本号
	private TextView versionText;
	
	// qq是否绑定
	private TextView bindQqText;
	
	// 绑定qq按钮
	private RelativeLayout bindQqLayout;
	
	// qq图标
	private ImageView qqImage;
	
	/**
	 * Assigned in initListeners. qqAuthListener writes the QQ openid and token here, so
	 * initListeners must have run before an authorization completes.
	 */
	private PreferenceHelper prefs;
	
	// qq是否安装
	private boolean qqInstalled = true;

	/**
	 * A signed-in user sees already bound only when thirdInfo is non-null and is_qq equals "1". A
	 * null thirdInfo or any other value shows not bound, and a signed-out user gets an empty
	 * label.
	 */
	private void updateQqBindState() {

		// 用户已经登录了,显示已绑定或者未绑定
		if (AppApplication.isValidId(AppApplication
				.loadUserId())) {
			// Calling "1".equals keeps a null is_qq from throwing and counts it as not bound.
			if (MyLehuFragment.thirdInfo != null && "1".equals(MyLehuFragment.thirdInfo.getIs_qq())) {
				bindQqText.setText(getString(R.string.setting_already_bind));
			} else {
				bindQqText.setText(getString(R.string.setting_not_bind));
			}
		} else {
			bindQqText.setText("");
		}
		
		// 查看qq是否安装
		qqInstalled = AppUtils.isAppInstalled(this, "com.tencent.mobileqq");
		// qqInstalled is read again by onClick to decide whether the bind dialog is offered. In
		// the shown code it is refreshed only when initListeners calls this method.
		if (qqInstalled) {
			qqImage.setImageResource(R.drawable.qq20);
		} else {
			qqImage.setImageResource(R.drawable.qqgray20);
		}
	}

	/**
	 * Receives the replies of the bind and unbind posts; each case value must match the what code
	 * passed to the matching HttpCallback. The loading dialog is dismissed first for every
	 * message, so a failed call does not leave it showing.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			LoadingDialog.dismiss();

			switch (msg.what) {
			
			// 第三方绑定处理
			case 65610: {

				// An arg1 of 1 is handled as success. Otherwise a String obj is shown as the error
				// text, and any other obj produces no message.
				if (msg.arg1 == 1) {

					// Setting the shared flag to "1" makes the next tap on the QQ row offer
					// unbinding. When thirdInfo is null, neither the flag nor the label changes
					// and only the toast appears.
					if (MyLehuFragment.thirdInfo != null) {
						MyLehuFragment.thirdInfo.setIs_qq("1");
						bindQqText.setText(getString(R.string.setting_already_bind));
					}
					ToastUtils
							.showShort(
									SettingActivity.this,
									getString(R.string.setting_bind_success));
				} else if (msg.obj instanceof String) {

					ToastUtils.showShort(SettingActivity.this,
							(String) msg.obj);
				}
				break;
			}
			// 解绑qq处理
			case 65611: {

				if (msg.arg1 == 1) {

					if (MyLehuFragment.thirdInfo != null) {
						// Setting "0" makes the next tap on the QQ row offer the bind dialog
						// instead of the unbind dialog.
						MyLehuFragment.thirdInfo.setIs_qq("0");
						bindQqText.setText(getString(R.string.setting_not_bind));
					}
					ToastUtils
							.showShort(
									SettingActivity.this,
									getString(R.string.setting_unbind_success));
				} else if (msg.obj instanceof String) {

					ToastUtils.showShort(SettingActivity.this,
							(String) msg.obj);
				}

				break;
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * Receives the result of getPlatformInfo, started from the bind dialog. When both openid and
	 * accessToken are non-empty, it stores them in prefs, shows the loading dialog and posts the
	 * bind request, whose reply reaches handler as what 65610.
	 */
	UMAuthListener qqAuthListener = new UMAuthListener() {
	    @Override
	    public void onStart(SHARE_MEDIA platform) {
	    }
	    
	    @Override
	    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
	    	
	    	// A null map is reported as a failed authorization. A non-null map missing either
	    	// field sends nothing and shows no message.
	    	if (data != null) {
	    		String openid = data.get("openid");
	    		String accessToken = data.get("accessToken");
	    		if (!StringUtils.isEmpty(openid) && !StringUtils.isEmpty(
	    				accessToken)) {
	    			prefs.putString("qq_openid", openid);
	    			prefs.putString("access_token",
	    					accessToken);
					LoadingDialog.show(SettingActivity.this);
					QQBindRequest request = new QQBindRequest(openid,
							accessToken, "0", "0", "1", "1");
					HttpRequest.postSigned(ApiUrls.thirdBindAccountUrl, request,
							new HttpCallback(SettingActivity.this, handler,
									QQBindResponse.class,
									65610));
	    		}
	    	} else {
	    		ToastUtils.showShort(SettingActivity.this,
						getString(R.string.qq_login_auth_fail));
	    	}

	    	// 只记录返回的字段名,不记录授权凭证
	    	if (data != null) {
	    		// Only the key set is logged, so the openid and token values stay out of the log.
	    		Log.e("Tag", data.keySet().toString());
	    	}
	    }
	    
	    @Override
	    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
	    	
	    	// No loading dialog has been shown at this point in the flow, so error and cancel only
	    	// need a toast.
	    	ToastUtils.showShort(SettingActivity.this,
					getString(R.string.qq_login_auth_fail));
	    }
	    
	    @Override
	    public void onCancel(SHARE_MEDIA platform, int action) {
	    	
	    	ToastUtils.showShort(SettingActivity.this, getString(R.string.qq_login_auth_cancel));
	    }
	};

	@Override
	public int getLayoutId() {

		return R.layout.activity_setting;
	}

	@Override
	public void initViews() {

		context = this;
		titleText.setText(R.string.mylehu_setting);

		notificationSwitch = (CheckBox) findViewById(R.id.setting_notification_status);
		cacheSizeText = (TextView) findViewById(R.id.setting_cache_size);
		cacheCleanLayout = (RelativeLayout) findViewById(R.id.setting_cache_clean);
		versionText = (TextView) findViewById(R.id.setting_version);
		bindQqLayout = (RelativeLayout) findViewById(R.id.setting_bind_qq_layout);
		bindQqText = (TextView) findViewById(R.id.setting_bind_qq_text);
		qqImage = (ImageView) findViewById(R.id.setting_qq_image);
	}

	@Override
	public void initData() {

		// 设置清除缓存
		cacheCleanLayout.setOnClickListener(this);
		// 绑定/解绑qq
		bindQqLayout.setOnClickListener(this);
		
		// 设置通知的开关监听
		notificationSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton button,
							boolean isChecked) {

						// The chosen state is saved and the same boolean goes to
						// PushHelper.setNoDisturb, as initListeners does with the stored value.
						NotificationSettings.setNotificationEnabled(context,
								isChecked);

						// 开启/关闭推送
						PushHelper.getInstance(SettingActivity.this)
								.setNoDisturb(isChecked);
					}
				});
	}

	@Override
	public void initListeners() {

		prefs = PreferenceHelper.getInstance(this);
		
		// 获取通知的开关状态
		boolean isNotificationOpen = NotificationSettings
				.isNotificationEnabled(this);
		notificationSwitch.setChecked(isNotificationOpen);
		
		// 开启/关闭推送
		PushHelper.getInstance(this).setNoDisturb(isNotificationOpen);
		// Reading the cache size can throw. The failure is only printed, and the label keeps
		// whatever text the layout gave it.
		try {
			String cacheSize = CacheUtils.getCacheSize(SettingActivity.this);
			cacheSizeText.setText(cacheSize);
		} catch (Exception e) {

			e.printStackTrace();
		}

		try {
			String version = VersionUtils.getVersionName(SettingActivity.this);
			// The label shows "V" plus the version name, for example V2.1 for a name of 2.1. A
			// NameNotFoundException leaves the label unchanged.
			versionText.setText("V" + version);
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

		// 刷新qq绑定状态
		updateQqBindState();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The UMShareAPI forward below is how an authorization result returned through this
		// activity reaches qqAuthListener.
		super.onActivityResult(requestCode, resultCode, data);
		
		// 授权回调交给UMShareAPI处理
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

		// Request code 200 is the login started from the QQ row. When LoginActivity returns result
		// code 101, this screen finishes as well.
		if (requestCode == 200) {
			if (resultCode == 101) {
				finish();
			}
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 清除缓存
		case R.id.setting_cache_clean: {
			
			// The internal cache, the external cache and the image loader's memory are all cleared
			// before the size is read again, so the label shows what remains.
			CacheUtils.clearCache(SettingActivity.this);
			CacheUtils.clearExternalCache(SettingActivity.this);
			
			ImageLoader.clearMemory(SettingActivity.this);

			try {
				String cacheSize = CacheUtils.getCacheSize(SettingActivity.this);
				cacheSizeText.setText(cacheSize);

				// The toast sits inside the try, so if reading the new size throws, the finish
				// message is skipped even though clearing has already run.
				Toast.makeText(SettingActivity.this,
						R.string.setting_clean_finish, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {

				e.printStackTrace();
			}

			break;
		}
		
		// There are three outcomes. A signed-out user goes to LoginActivity with request 200, and
		// a bound account gets the unbind confirmation. An unbound account gets the bind
		// confirmation only when qqInstalled is true; otherwise a toast asks for QQ to be
		// installed.
		case R.id.setting_bind_qq_layout: {
			
			// 如果用户尚未登录,跳转到登录页面
			if (AppApplication.isValidId(AppApplication
							.loadUserId())) {

				if (MyLehuFragment.thirdInfo != null && "1".equals(MyLehuFragment.thirdInfo.getIs_qq())) {

					CustomDialog.Builder builder = new CustomDialog.Builder(
									SettingActivity.this);
							builder.setMessage(R.string.setting_is_unbind);
							builder.setPositiveButton(
									R.string.setting_unbind_ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											LoadingDialog
													.show(SettingActivity.this);
											// The unbind reply reaches handler as what 65611,
											// which resets the shared flag and the label.
											QQUnBindRequest request = new QQUnBindRequest(
													"1");
											HttpRequest
													.postSigned(ApiUrls.thirdUnbindAccountUrl,
															request,
															new HttpCallback(
																	SettingActivity.this,
																	handler,
																	QQUnBindResponse.class,
																	65611));
										}
									});
							builder.setNegativeButton(
									R.string.setting_unbind_cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
				} else {
					
					// 到qq授权页面授权
					if (qqInstalled) {

						// qq未绑定,显示确认绑定对话框
						CustomDialog.Builder builder = new CustomDialog.Builder(
								SettingActivity.this);
						builder.setMessage(R.string.setting_is_bind);
						builder.setPositiveButton(R.string.setting_bind_ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Authorization starts only after the user confirms, and
										// its result arrives in qqAuthListener.
										dialog.dismiss();
										// 授权qq,保存qq信息
										UMShareAPI.get(SettingActivity.this).getPlatformInfo(SettingActivity.this, SHARE_MEDIA.QQ, qqAuthListener);
									}
								});
						builder.setNegativeButton(R.string.setting_bind_cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
						
					} else {
						
						ToastUtils.showShort(this, getString(R.string.qq_install_info));
					}
				}
			} else {

				// 到登录页面登录
				Intent intent = new Intent(SettingActivity.this,
						LoginActivity.class);
				// onActivityResult checks request code 200 to decide whether to finish after
				// login.
				startActivityForResult(intent, 200);
			}
			break;
		}
		}
	}
}
