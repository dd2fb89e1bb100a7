/*
 * Lists the signed-in user's saved addresses and lets them be deleted, set as default or added. In
 * selection mode, tapping an address returns it to the caller. Every server call goes through
 * HttpRequest.postSigned with an HttpCallback that posts back to one handler, keyed by message
 * code: 65549 for the list, 65550 for delete and 65583 for set-default. A successful delete or
 * default change reloads the whole list. Adding opens EditorAddressActivity with request 200 and
 * reloads when it returns 101. Leaving reports result 102 in selection mode or when the list is
 * empty.
 */
package cn.prilarix.b2b.ui.address.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.mylehu.myaddress.AddressListRequest;
import cn.prilarix.b2b.struct.mylehu.myaddress.AddressListResponse;
import cn.prilarix.b2b.struct.mylehu.myaddress.DefaultAddressRequest;
import cn.prilarix.b2b.struct.mylehu.myaddress.DeleteAddressRequest;
import cn.prilarix.b2b.struct.mylehu.myaddress.EditorAddressResponse;
import cn.prilarix.b2b.ui.address.adapter.AddressAdapter;

/**
 * 功能：地址管理
 */
public class ManageAddressActivity extends BaseActivity {

    private RelativeLayout emptyView;
    private ListView addressList;
    private Button addButton;
    private Button emptyAddButton;
    private View addFooterView;  // 添加地址的footer
    private AddressAdapter adapter;
    /**
     * Read from the "AddressManageType" extra in initListeners. It is also passed to the adapter's
     * setMode, and it decides whether item taps and back presses report to the caller.
     */
    private int manageType;   // 1 表示选择地址模式，点击条目后返回所选地址；默认为 2

    @Override
    public int getLayoutId() {
        return R.layout.manage_address_activity;
    }

    @Override
    public void initViews() {
        titleText.setText(R.string.address_manage);
        addressList = (ListView) findViewById(R.id.address_list);
        emptyView = (RelativeLayout) findViewById(R.id.address_empty);
        emptyAddButton = (Button) findViewById(R.id.address_empty_add);
        // The footer is inflated without a parent and later appended to the list. The add button
        // is therefore looked up inside the footer, not in the activity layout.
        addFooterView = LayoutInflater.from(this).inflate(R.layout.manage_address_add_btn, null);
        addButton = (Button) addFooterView.findViewById(R.id.address_add);
    }

    @Override
    public void initData() {
        addressList.setOnItemClickListener(itemClickListener);
        addButton.setOnClickListener(this);
        emptyAddButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        Intent intent = getIntent();
        manageType = intent.getIntExtra("AddressManageType", 2);
        if (manageType == 1) {

        }

        adapter = new AddressAdapter(this, null, R.layout.manage_address_list_item);
        adapter.setMode(manageType, 1);
        adapter.setDeleteListener(deleteListener);
        adapter.setCheckListener(defaultListener);
        addressList.setAdapter(adapter);
        addressList.addFooterView(addFooterView);
        addressList.setEmptyView(emptyView);

        loadAddressList();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the editor returning 101 for request 200 triggers a reload. Any other result leaves
        // the list as it was.
        if (requestCode == 200 && resultCode == 101) { // 添加地址
            loadAddressList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing without a valid user id. Otherwise it shows the loading dialog, which the 65549
     * branch of the handler dismisses whether the request succeeds or fails.
     */
    private void loadAddressList() {
        String userId = AppApplication.loadUserId();
        if (AppApplication.isValidId(userId)) {
            LoadingDialog.show(this);
            AddressListRequest request = new AddressListRequest(userId);
            HttpRequest.postSigned(ApiUrls.ADDRESS_LIST, request, new HttpCallback(this, handler, AddressListResponse.class, 65549));
        }
    }

    /**
     * On a successful list response with a null body, the handler returns early and skips
     * super.handleMessage, keeping the current rows. On failure, obj is treated as the error text.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            if (what == 65549) {    //  地址列表
                LoadingDialog.dismiss();
                if (msg.arg1 == 1) {
                    AddressListResponse response = (AddressListResponse) msg.obj;
                    if (response == null) {
                        return;
                    }
                    adapter.setAddresses(response.response);
                } else {
                    String showString = (String) msg.obj;
                    ToastUtils.show(ManageAddressActivity.this, showString, Toast.LENGTH_SHORT);
                }
            } else if (what == 65550 || what == 65583) {   // 删除地址或设置默认地址
                if (msg.arg1 == 1) {
                    loadAddressList();
                } else {
                    String showString = (String) msg.obj;
                    ToastUtils.show(ManageAddressActivity.this, showString, Toast.LENGTH_SHORT);
                }
            }
            super.handleMessage(msg);
        }

        ;
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only selection mode reacts. The tapped item goes back as a Parcelable under
            // "addressItem" with result code 101, and the activity finishes.
            if (manageType == 1) {    // 选择模式：把选中的地址返回给调用方
                AddressListResponse.AddressItem addressItem = (AddressListResponse.AddressItem) adapter.getItem(position);
                Intent data = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("addressItem", addressItem);
                data.putExtras(mBundle);
                setResult(101, data);
                finish();
            }
        }
    };

    /**
     * Sends only the address id. Its result arrives in the handler as code 65550.
     */
    public void deleteAddress(String addressId) {
        DeleteAddressRequest request = new DeleteAddressRequest(addressId);
        HttpRequest.postSigned(ApiUrls.DELETE_ADDRESS, request, new HttpCallback(this, handler, EditorAddressResponse.class, 65550));
    }

    /**
     * setdefault is 1 when checked and 0 otherwise. No request is sent without a valid user id.
     */
    public void setDefaultAddress(String id, boolean cehcked) {
        DefaultAddressRequest request = new DefaultAddressRequest();
        String userId = AppApplication.loadUserId();
        if (AppApplication.isValidId(userId)) {
            request.id = id;
            request.userId = userId;
            request.setdefault = cehcked ? 1 : 0;
            HttpRequest.postSigned(ApiUrls.SET_DEFAULT_ADDRESS, request, new HttpCallback(this, handler, EditorAddressResponse.class, 65583));
        }
    }

    private AddressAdapter.AddressDeleteListener deleteListener = new AddressAdapter.AddressDeleteListener() {
        @Override
        public void onDelete(final String addressId) {
            CustomDialog.Builder builder = new CustomDialog.Builder(ManageAddressActivity.this);
            builder.setMessage(R.string.delete_address);
            builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteAddress(addressId);
                }
            });
            builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

    };

    private AddressAdapter.AddressCheckListener defaultListener = new AddressAdapter.AddressCheckListener() {

        @Override
        public void onCheckChanged(String id, boolean checked) {
            setDefaultAddress(id, checked);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the footer button and the empty-state button open the editor in mode 1 with request
        // 200, which onActivityResult checks.
        if (id == R.id.address_add || id == R.id.address_empty_add) {    // 添加地址
            Intent intent = new Intent(this, EditorAddressActivity.class);
            intent.putExtra("AddressEditorType", 1);
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets 102 before super.onBackPressed so the code is in place when the activity finishes.
        // In normal mode with a non-empty list, no result is set.
        if (manageType == 1 || adapter == null || adapter.getCount() <= 0) {  // 选择模式或列表为空时通知调用方
            this.setResult(102);
        }
        super.onBackPressed();
    }

}
