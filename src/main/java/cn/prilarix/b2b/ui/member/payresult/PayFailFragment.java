/*
 * Shows the failed-payment screen and lets the user dial a customer-service hotline. The call
 * button runs requestHotLine. With no cached number, it shows a loading dialog and posts to the
 * hotline URL with message code 65604. hotLineHandler then stores the returned number and calls
 * requestHotLine again, which this time reaches callHotLine. callHotLine dials only when
 * CALL_PHONE is held and otherwise asks for it under request code 102. EasyPermissions, fed by
 * onRequestPermissionsResult, re-runs callHotLine on grant or offers the settings screen on
 * permanent denial.
 */
package cn.prilarix.b2b.ui.member.payresult;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.PhoneUtils;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.mylehu.userinfo.CustomerServiceResponse;
import cn.prilarix.b2b.ui.member.MemberPayDialog;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PayFailFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    private ImageView againButton;
    private ImageView callButton;//重新缴费,拨打客服热线

    /**
     * Cached hotline number, null until the first successful fetch. requestHotLine uses its
     * emptiness to choose between fetching and dialling, so later taps skip the network call.
     */
    private String hotLine = null;
    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * created the fragment. The HttpCallback made in requestHotLine reports its result here.
     */
    private Handler hotLineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed for every message, before the code is checked, so the loading dialog shown
            // in requestHotLine is closed whatever the outcome.
            LoadingDialog.dismiss();
            switch (msg.what) {
                // A successful reply whose hotline is empty leaves hotLine unset and dials
                // nothing.
                case 65604://获取热线电话
                    if (msg.arg1 == 1) {
                        //成功
                        if (msg.obj instanceof CustomerServiceResponse) {
                            CustomerServiceResponse serviceResponse = (CustomerServiceResponse) msg.obj;
                            if (serviceResponse != null && serviceResponse.getResponse() != null
                                    && !StringUtils.isEmpty(serviceResponse.getResponse().getHotLine())) {
                                //把获取到的热线电话存起来
                                hotLine = serviceResponse.getResponse().getHotLine();

                                // hotLine is now non-empty, so this call goes straight to
                                // callHotLine instead of fetching again.
                                requestHotLine();
                            }
                        }
                    } else {
                        //获取失败
                        ToastUtils.showShort(getActivity(), (String) msg.obj);
                    }
                    break;
            }
        }
    };

    private void requestHotLine() {
        if (!StringUtils.isEmpty(hotLine)) {
            callHotLine();
        } else {
            //获取客服热线
            LoadingDialog.show(getActivity());
            // The callback is built with code 65604 so its reply lands in the matching case of
            // hotLineHandler.
            HttpRequest.postEmpty(ApiUrls.hotLineUrl, new HttpCallback(getActivity(), hotLineHandler, CustomerServiceResponse.class, 65604));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.register_pay_failed_layout;
    }

    @Override
    public void bindViews(View view) {
        againButton = (ImageView) view.findViewById(R.id.register_pay_fail_again);
        callButton = (ImageView) view.findViewById(R.id.register_pay_fail_call);
    }

    @Override
    public void initListeners() {
        againButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_pay_fail_again:
                //再次缴费
                MemberPayDialog memberPayDialog = new MemberPayDialog(getActivity());
                break;
            case R.id.register_pay_fail_call:
                //拨打客服热线
                requestHotLine();
                break;
        }
    }

    /**
     * Annotated with the same code 102 passed to requestPermissions, so EasyPermissions calls this
     * method again once CALL_PHONE is granted and the cached number is then dialled.
     */
    @AfterPermissionGranted(102)
    private void callHotLine() {
        if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CALL_PHONE)) {
            //没有权限去请求
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.ask_phoneinfo_permission), 102, Manifest.permission.CALL_PHONE);

        } else {
            //有权限，拨打电话
            PhoneUtils.call(getActivity(), hotLine);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //权限被永久拒绝时弹出提示对话框
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Shown only when the user has refused permanently, since only the system settings
            // screen can grant the permission then.
            new AppSettingsDialog.Builder(getActivity()).setTitle(R.string.request_permissions)
                    .setRationale(R.string.ask_phoneinfo_permission_denied).setPositiveButton(R.string.label_ok).setNegativeButton(R.string.label_cancel).setRequestCode(102)
                    .build().show();
        }
    }

    /**
     * When no number is cached, this path goes back through requestHotLine to fetch it. A cached
     * number is dialled by the @AfterPermissionGranted method instead.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 102 && StringUtils.isEmpty(hotLine)) {
            requestHotLine();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding the result here is what lets EasyPermissions dispatch onPermissionsGranted,
        // onPermissionsDenied and the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
