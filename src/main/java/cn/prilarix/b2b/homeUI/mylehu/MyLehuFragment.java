/*
 * Runs the account tab: on each resume it loads the signed-in user's profile and order counts from
 * the server, or shows a logged-out state, and routes taps to account, order, address, favorite
 * and settings screens. Network results come back as Messages to handler, where code 65544 feeds
 * showUserInfo and 65604 carries the customer service hotline. Navigation depends on two pieces of
 * state: a valid stored user id from AppApplication, and userVo, which is set only after a profile
 * response arrives. Tapping the hotline row first fetches the number once and caches it in
 * hotLine, then dials it after the CALL_PHONE permission is granted through EasyPermissions.
 */
package cn.prilarix.b2b.homeUI.mylehu;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.utils.PhoneUtils;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.circleimage.CustomShapeImageView;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.mylehu.userinfo.CustomerServiceResponse;
import cn.prilarix.b2b.struct.mylehu.userinfo.UserInfoRequest;
import cn.prilarix.b2b.struct.mylehu.userinfo.UserInfoResponse;
import cn.prilarix.b2b.ui.address.ui.ManageAddressActivity;
import cn.prilarix.b2b.ui.myfavorite.ui.MyFavoriteActivity;
import cn.prilarix.b2b.ui.notification.ui.NotificationActivity;
import cn.prilarix.b2b.ui.order.returngood.ui.ReturnGoodsListActivity;
import cn.prilarix.b2b.ui.order.ui.OrderListActivity;
import cn.prilarix.b2b.ui.setting.ui.SettingActivity;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;
import cn.prilarix.b2b.ui.userinfo.ui.user.SettingAccountActivity;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MyLehuFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

	private ImageView notifyImage;
	private CustomShapeImageView avatarImage;

	private LinearLayout orderLayout;
	private LinearLayout vipStatusLayout;
	private LinearLayout payLayout;
	private LinearLayout deliverLayout;
	private LinearLayout receiveLayout;
	private LinearLayout evaluateLayout;
	private LinearLayout returnLayout;

	private RelativeLayout addressLayout;
	private RelativeLayout favoriteLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout serviceTelLayout;

	private TextView loginText;
	private TextView nameText;
	private TextView userNameText;
	private TextView payCountText;
	private TextView deliverCountText;
	private TextView receivingCountText;
	private TextView evaluateCountText;
	private TextView returnCountText;
	private TextView vipStatusText;
	private TextView referrerNameText;
	private TextView referrerPhoneText;

	private SwipeToLoadLayout swipeLayout;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private Calendar calendar = Calendar.getInstance();

	private PreferenceHelper prefs;

	/**
	 * Latest user record from the server. It is null until the first profile response and is reset
	 * by showLoggedOut. Navigation handlers need it to be non-null, so taps made while logged in
	 * but before the profile has loaded do nothing.
	 */
	private UserInfoResponse.UserVO userVo;

	/**
	 * 第三方登录信息。
	 */
	public static UserInfoResponse.ThirdInfo thirdInfo;

	/**
	 * Cached hotline number. While it is null or empty, a tap sends a request. Once it is set,
	 * later taps dial at once without asking the server again.
	 */
	private String hotLine = null;

	/**
	 * Receives results that HttpCallback posts. arg1 == 1 means success, and then obj holds the
	 * parsed response; any other arg1 means obj is shown as an error String. The loading dialog is
	 * dismissed for every message, including refresh results for which no dialog was shown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoadingDialog.dismiss();
			super.handleMessage(msg);
			switch (msg.what) {
			// 用户信息
			case 65544:

				if (msg.arg1 == 1) {
					showUserInfo(msg);
				} else {
					ToastUtils.showShort(getActivity(), (String) msg.obj);
				}

				// Stops the pull-to-refresh spinner after both success and failure, so a failed
				// refresh does not leave it spinning.
				if (swipeLayout != null)
					swipeLayout.setRefreshing(false);

				break;
			// 客服电话
			case 65604:
				if (msg.arg1 == 1) {
					if (msg.obj instanceof CustomerServiceResponse) {
						CustomerServiceResponse res = (CustomerServiceResponse) msg.obj;
						if (res != null && res.getResponse() != null
								&& !StringUtils.isEmpty(res.getResponse().getHotLine())) {
							// After storing the number, the second call to requestServiceTel takes
							// its dial branch. An empty hotline leaves hotLine unset, so nothing
							// is dialed and no further request is sent.
							hotLine = res.getResponse().getHotLine();
							requestServiceTel();
						}

					}
				} else {
					ToastUtils.showShort(getActivity(), (String) msg.obj);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Applies a profile response to the views and to shared state. A response with no body is
	 * treated as logged out. Each count badge is updated only when its field is non-empty, so an
	 * empty field leaves the badge as it was.
	 */
	private void showUserInfo(Message msg) {
		if (msg.obj instanceof UserInfoResponse) {
			UserInfoResponse response = (UserInfoResponse) msg.obj;

			if (response.getResponse() != null) {
				UserInfoResponse.Response res = response.getResponse();
				String value;

				/*
				 * 记录下第三方登录的信息。
				 */
				thirdInfo = res.getThirdInfo();

				userVo = res.getUserVO();

				if (userVo != null) {
					// "0" is the default that marks no stored user name. The name is written only
					// the first time, so a later name from the server does not replace it.
					if ("0".equals(prefs.getString("user_name_key", "0"))) {
						// 如果没有设置过用户名，则保存用户名。
						prefs.putString("user_name_key", userVo.getUserName().trim());
					}

					// 记录审核状态信息
					int auditStatus;
					// An empty check status becomes -1. Otherwise the string is parsed, so "2"
					// becomes 2 in the application-wide audit state.
					if (StringUtils.isEmpty(userVo.getCheckStatus())) {
						auditStatus = -1;
					} else {
						auditStatus = Integer.parseInt(userVo.getCheckStatus());
					}
					AppApplication.getInstance().setAuditState(auditStatus);

					// 记录VIP状态和头像地址
					prefs.putString("is_vip", userVo.getIsVip());
					prefs.putString("header_url", userVo.getUserUrl());
				}

				// The badge is hidden for "0" and shown for any other count. Counts above 99
				// display as "...": for example "120" shows "..." and "7" shows "7". The same rule
				// repeats for the four badges below.
				if (!StringUtils.isEmpty(res.getWaitingPayCount())) {
					if (!"0".equals(res.getWaitingPayCount())) {
						// 显示未付款订单数
						payCountText.setVisibility(View.VISIBLE);
					} else {
						payCountText.setVisibility(View.GONE);
					}
					if (Long.parseLong(res.getWaitingPayCount()) > 99L) {
						payCountText.setText("...");
					} else {
						payCountText.setText(res.getWaitingPayCount());
					}
				}

				if (!StringUtils.isEmpty(res.getWaitingPostCount())) {
					if (!"0".equals(res.getWaitingPostCount())) {
						// 显示未发货订单数
						deliverCountText.setVisibility(View.VISIBLE);
					} else {
						deliverCountText.setVisibility(View.GONE);
					}
					if (Long.parseLong(res.getWaitingPostCount()) > 99L) {
						deliverCountText.setText("...");
					} else {
						deliverCountText.setText(res.getWaitingPostCount());
					}
				}

				if (!StringUtils.isEmpty(res.getWaitingReceivingCount())) {
					if (!"0".equals(res.getWaitingReceivingCount())) {
						// 显示未收货订单数
						receivingCountText.setVisibility(View.VISIBLE);
					} else {
						receivingCountText.setVisibility(View.GONE);
					}
					if (Long.parseLong(res.getWaitingReceivingCount()) > 99L) {
						receivingCountText.setText("...");
					} else {
						receivingCountText.setText(res.getWaitingReceivingCount());
					}
				}

				if (!StringUtils.isEmpty(res.getWaitingEvaluateCount())) {
					if (!"0".equals(res.getWaitingEvaluateCount())) {
						// 显示待评价订单数
						evaluateCountText.setVisibility(View.VISIBLE);
					} else {
						evaluateCountText.setVisibility(View.GONE);
					}
					if (Long.parseLong(res.getWaitingEvaluateCount()) > 99L) {
						evaluateCountText.setText("...");
					} else {
						evaluateCountText.setText(res.getWaitingEvaluateCount());
					}
				}

				if (!StringUtils.isEmpty(res.getReturnsCount())) {
					if (!"0".equals(res.getReturnsCount())) {
						// 显示售后订单数
						returnCountText.setVisibility(View.VISIBLE);
					} else {
						returnCountText.setVisibility(View.GONE);
					}
					if (Long.parseLong(res.getReturnsCount()) > 99L) {
						returnCountText.setText("...");
					} else {
						returnCountText.setText(res.getReturnsCount());
					}
				}

				// Fills the header from the profile. A missing nickname falls back to a default
				// string, and the login prompt is swapped for the user name.
				if (userVo != null) {
					ImageLoader.loadCenterCrop(userVo.getUserUrl(), getActivity(),
							avatarImage, R.drawable.avatar_empty);
					value = userVo.getNickName();
					if (StringUtils.isEmpty(value)) {
						nameText.setText(getString(R.string.lehu_huiyuan));
					} else {
						nameText.setText(value);
					}

					userNameText.setText(userVo.getUserName());

					loginText.setVisibility(View.GONE);
					userNameText.setVisibility(View.VISIBLE);

					referrerNameText.setText(userVo.getReferrerName());
					referrerPhoneText.setText(userVo.getReferrerPhone());

					// Status "2" shows the server remarks when there are any and hides the banner
					// otherwise. "1" hides the banner, and "0" shows the audit prompt. Any other
					// value leaves the banner as it was.
					if (userVo != null && !StringUtils.isEmpty(userVo.getCheckStatus())) {

						switch (userVo.getCheckStatus()) {
						case "2":
							// 审核不通过
							if (!StringUtils.isEmpty(userVo.getRemarks())) {
								vipStatusLayout.setVisibility(View.VISIBLE);
								vipStatusText.setText(userVo.getRemarks());
							} else {
								vipStatusLayout.setVisibility(View.GONE);
							}

							break;
						case "1":
							// 审核通过
							vipStatusLayout.setVisibility(View.GONE);
							break;
						case "0":
							// 未完成审核
							vipStatusLayout.setVisibility(View.VISIBLE);
							vipStatusText.setText(R.string.b2b_vip_audit);
							break;
						default:
							break;
						}

					}
				}

			} else {
				showLoggedOut();
			}

		}
	}

	/**
	 * Sends the same request as refreshUserInfo but also shows the loading dialog. Both route the
	 * result to handler under code 65544.
	 */
	private void loadUserInfo() {
		LoadingDialog.show(getActivity());
		UserInfoRequest request = new UserInfoRequest(AppApplication.loadUserId());
		HttpRequest.postSigned(ApiUrls.USER_INFO_URL, request,
				new HttpCallback(getActivity(), handler, UserInfoResponse.class, 65544));
	}

	/**
	 * Used by pull-to-refresh, where the swipe spinner already shows progress, so no loading
	 * dialog is opened.
	 */
	private void refreshUserInfo() {
		UserInfoRequest request = new UserInfoRequest(AppApplication.loadUserId());
		HttpRequest.postSigned(ApiUrls.USER_INFO_URL, request,
				new HttpCallback(getActivity(), handler, UserInfoResponse.class, 65544));
	}

	/**
	 * Resets the header, badges, referrer fields and status banner, and clears userVo. thirdInfo
	 * and the stored preferences are left untouched.
	 */
	private void showLoggedOut() {
		payCountText.setVisibility(View.GONE);
		deliverCountText.setVisibility(View.GONE);
		receivingCountText.setVisibility(View.GONE);
		evaluateCountText.setVisibility(View.GONE);
		returnCountText.setVisibility(View.GONE);

		avatarImage.setImageResource(R.drawable.avatar_empty);
		nameText.setText(getString(R.string.mylehu_user_name));

		userNameText.setText("");
		loginText.setVisibility(View.VISIBLE);
		userNameText.setVisibility(View.GONE);

		userVo = null;

		vipStatusLayout.setVisibility(View.GONE);

		referrerNameText.setText("");
		referrerPhoneText.setText("");
	}

	@Override
	public int getLayoutId() {
		return R.layout.tab_mylehu_fragment;
	}

	/**
	 * Uses swipeLayout, so bindViews must already have run. prefs must be set before any profile
	 * response reaches showUserInfo.
	 */
	@Override
	public void initData() {
		context = getActivity();
		// Only pull-down refresh is used on this screen, so load-more is turned off.
		swipeLayout.setLoadMoreEnabled(false);
		prefs = PreferenceHelper.getInstance(getActivity());

	}

	@Override
	public void initListeners() {

		// The fragment itself is the click listener, and onClick dispatches on the view id.
		avatarImage.setOnClickListener(this);
		nameText.setOnClickListener(this);
		notifyImage.setOnClickListener(this);

		orderLayout.setOnClickListener(this);

		loginText.setOnClickListener(this);

		payLayout.setOnClickListener(this);
		deliverLayout.setOnClickListener(this);
		receiveLayout.setOnClickListener(this);
		evaluateLayout.setOnClickListener(this);
		returnLayout.setOnClickListener(this);

		addressLayout.setOnClickListener(this);
		favoriteLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		serviceTelLayout.setOnClickListener(this);

		swipeLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 下拉刷新
				refreshUserInfo();
			}
		});
	}

	/**
	 * Account screens follow one pattern. With no valid user id, a toast is shown and
	 * LoginActivity opens. With a valid id but no loaded userVo, the tap is ignored.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 点击头像
		case R.id.mylehu_person_image:
			if (AppApplication.isValidId(AppApplication.loadUserId())) {

				if (userVo != null) {
					intent = new Intent(context, SettingAccountActivity.class);
					intent.putExtra("username", userVo.getUserName());
					startActivity(intent);
				}
			} else {
				ToastUtils.showShort(getActivity(), getString(R.string.user_info_no_login));
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}

			break;
		// 点击昵称
		case R.id.mylehu_person_name:
			// The nickname opens login only when no user is signed in. For a signed-in user the
			// tap does nothing.
			if (!AppApplication.isValidId(AppApplication.loadUserId())) {
				intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		// 点击登录
		case R.id.mylehu_register_login_text:
			intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			break;

		// 点击消息
		case R.id.mylehu_person_notify_image:
			if (AppApplication.isValidId(AppApplication.loadUserId())) {

				if (userVo != null) {
					intent = new Intent(getActivity(), NotificationActivity.class);
					startActivity(intent);
				}
			} else {
				ToastUtils.showShort(getActivity(), getString(R.string.user_info_no_login));
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		// 点击我的订单
		case R.id.mylehu_order_layout:
			// Tab indexes run 0 to 5 in the order of the rows: all orders, awaiting payment,
			// awaiting delivery, awaiting receipt, awaiting evaluation, returns.
			openOrderList(0);
			break;
		// 点击待付款
		case R.id.mylehu_wait_for_pay_layout:
			openOrderList(1);
			break;
		// 点击待发货
		case R.id.mylehu_wait_for_deliver_layout:
			openOrderList(2);
			break;
		// 点击待收货
		case R.id.mylehu_wait_for_accept_layout:
			openOrderList(3);
			break;
		// 点击待评价
		case R.id.mylehu_wait_for_evaluate_layout:
			openOrderList(4);
			break;
		// 点击退换货
		case R.id.mylehu_wait_for_return_layout:
			openOrderList(5);
			break;
		// 点击我的收藏
		case R.id.mylehu_favorite:
			if (AppApplication.isValidId(AppApplication.loadUserId())) {

				if (userVo != null) {
					intent = new Intent(context,
							MyFavoriteActivity.class);
					startActivity(intent);
				}
			} else {
				ToastUtils.showShort(getActivity(), getString(R.string.user_info_no_login));
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		// 点击收货地址管理
		case R.id.mylehu_address_manager_layout:
			if (AppApplication.isValidId(AppApplication.loadUserId())) {

				if (userVo != null) {
					intent = new Intent(context, ManageAddressActivity.class);
					startActivity(intent);
				}
			} else {
				ToastUtils.showShort(getActivity(), getString(R.string.user_info_no_login));
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		// 点击设置
		case R.id.mylehu_setting:
			// Settings opens whether or not a user is logged in.
			intent = new Intent(context, SettingActivity.class);
			startActivity(intent);
			break;
		// 点击客服电话
		case R.id.mylehu_service_tel_layout:
			requestServiceTel();
			break;
		default:
			break;
		}
	}

	/**
	 * 已有客服电话时直接拨打，否则先请求客服电话。
	 */
	private void requestServiceTel() {
		// An empty or null hotLine means the number is not known yet. The response handler calls
		// back into this method once the number arrives.
		if (!StringUtils.isEmpty(hotLine)) {
			dialPhone();
		} else {
			LoadingDialog.show(getActivity());
			HttpRequest.postEmpty(ApiUrls.HOTLINE_URL,
					new HttpCallback(getActivity(), handler,
							CustomerServiceResponse.class, 65604));
		}
	}

	/**
	 * EasyPermissions reruns this method when request 102 is granted. That code must match the one
	 * used in requestPermissions and in the settings dialog.
	 */
	@AfterPermissionGranted(102)
	private void dialPhone() {
		if (EasyPermissions.hasPermissions(getActivity(),
				new String[] { Manifest.permission.CALL_PHONE })) {
			// The call goes to the cached hotLine, which requestServiceTel has already checked is
			// non-empty.
			PhoneUtils.call(getActivity(), hotLine);
		} else {
			EasyPermissions.requestPermissions(this,
					getResources().getString(R.string.ask_phoneinfo_permission), 102,
					Manifest.permission.CALL_PHONE);
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		switch (requestCode) {
		case 102:
			// The call is placed by dialPhone, which EasyPermissions reruns through
			// @AfterPermissionGranted(102).
			break;

		default:
			break;
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only a permanent denial opens the app settings dialog. After a plain denial nothing
		// happens, and the next tap asks for the permission again.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(getActivity())
					.setTitle(R.string.request_permissions)
					.setRationale(R.string.ask_phoneinfo_permission_denied)
					.setPositiveButton(R.string.label_ok).setNegativeButton(R.string.label_cancel).setRequestCode(102).build()
					.show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
		// onPermissionsDenied and reruns any matching @AfterPermissionGranted method.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// EasyPermissions handles the request result.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * 打开订单列表
	 *
	 * @param position 要选中的订单页签，5 为退换货列表
	 */
	private void openOrderList(int position) {
		Intent intent;
		// Uses the same login and userVo checks as the other account entries, so an unloaded
		// profile blocks the order screens too.
		if (AppApplication.isValidId(AppApplication.loadUserId())) {

			if (userVo != null) {
				if (position == 5) {
					intent = new Intent(context,
							ReturnGoodsListActivity.class);
				} else {
					intent = new Intent(context,
							OrderListActivity.class);
				}

				// The same "PageSelected" extra is sent to both activities. Position 1, for
				// example, opens OrderListActivity with the awaiting-payment tab selected.
				intent.putExtra("PageSelected", position);
				startActivity(intent);
			}
		} else {
			ToastUtils.showShort(getActivity(), getString(R.string.user_info_no_login));
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
	}

	/**
	 * Reloads on every resume so the badges and header reflect changes made on other screens, such
	 * as logging in or paying for an order.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// A valid user id triggers a fresh load with the dialog. Otherwise the logged-out state is
		// drawn without any request.
		if (AppApplication.isValidId(AppApplication.loadUserId())) {
			loadUserInfo();
		} else {
			showLoggedOut();
		}
	}

	@Override
	public void bindViews(View v) {
		swipeLayout = (SwipeToLoadLayout) v.findViewById(R.id.swipeToLoad);
		avatarImage = (CustomShapeImageView) v.findViewById(R.id.mylehu_person_image);
		notifyImage = (ImageView) v.findViewById(R.id.mylehu_person_notify_image);

		orderLayout = (LinearLayout) v.findViewById(R.id.mylehu_order_layout);

		nameText = (TextView) v.findViewById(R.id.mylehu_person_name);
		userNameText = (TextView) v.findViewById(R.id.mylehu_username_text);

		vipStatusText = (TextView) v.findViewById(R.id.mylehu_vip_status_text);

		loginText = (TextView) v.findViewById(R.id.mylehu_register_login_text);

		payCountText = (TextView) v.findViewById(R.id.mylehu_wait_for_pay_num_text);
		deliverCountText = (TextView) v.findViewById(R.id.mylehu_wait_for_deliver_num_text);
		receivingCountText = (TextView) v.findViewById(R.id.mylehu_wait_for_accept_num_text);
		evaluateCountText = (TextView) v.findViewById(R.id.mylehu_wait_for_evaluate_num_text);
		returnCountText = (TextView) v.findViewById(R.id.mylehu_wait_for_return_num_text);

		payLayout = (LinearLayout) v.findViewById(R.id.mylehu_wait_for_pay_layout);
		deliverLayout = (LinearLayout) v.findViewById(R.id.mylehu_wait_for_deliver_layout);
		receiveLayout = (LinearLayout) v.findViewById(R.id.mylehu_wait_for_accept_layout);
		evaluateLayout = (LinearLayout) v.findViewById(R.id.mylehu_wait_for_evaluate_layout);
		returnLayout = (LinearLayout) v.findViewById(R.id.mylehu_wait_for_return_layout);

		addressLayout = (RelativeLayout) v.findViewById(R.id.mylehu_address_manager_layout);
		favoriteLayout = (RelativeLayout) v.findViewById(R.id.mylehu_favorite);
		settingLayout = (RelativeLayout) v.findViewById(R.id.mylehu_setting);
		serviceTelLayout = (RelativeLayout) v.findViewById(R.id.mylehu_service_tel_layout);

		vipStatusLayout = (LinearLayout) v.findViewById(R.id.mylehu_vip_status_layout);

		// These two fields receive the referrer name and phone from the profile and are cleared on
		// logout.
		referrerNameText = (TextView) v.findViewById(R.id.ruixiang_client_name);
		referrerPhoneText = (TextView) v.findViewById(R.id.ruixiang_client_phone);
	}

}
