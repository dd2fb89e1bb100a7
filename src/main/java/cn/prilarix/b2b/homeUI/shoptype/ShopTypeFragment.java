/*
 * Runs the category tab: it shows CategoryFragment in a child container under a top bar with a
 * search field, a scan button and a notification button. The fragment itself handles all three
 * clicks. Scanning first checks the camera permission through EasyPermissions and then starts
 * ScanCodeActivity for a result. A successful scan posts a signed goods lookup whose reply comes
 * back through the handler as message 65600, which opens the goods detail screen or shows a toast.
 * The handler also sets the search field's text from the first hot keyword when message 65564
 * arrives.
 */
package cn.prilarix.b2b.homeUI.shoptype;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.struct.homepage.GoodsByScanRequest;
import cn.prilarix.b2b.struct.homepage.GoodsByScanResponse;
import cn.prilarix.b2b.struct.search.SearchHotResponse;
import cn.prilarix.b2b.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.prilarix.b2b.ui.notification.ui.NotificationActivity;
import cn.prilarix.b2b.ui.scancode.ScanCodeActivity;
import cn.prilarix.b2b.ui.search.ui.SearchActivity;
import cn.prilarix.b2b.ui.shoptype.CategoryFragment;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 分类界面
 */
public class ShopTypeFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks{
    private ImageButton notificationButton, scanButton;
    private TextView searchText;
    private CategoryFragment typeFragment;
    /**
     * A Handler built without a Looper binds to the Looper of the thread that creates the
     * fragment, and messages are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65564:
                    // arg1 == 1 marks success, and only then is obj cast to the response type.
                    if (msg.arg1 == 1) {
                        SearchHotResponse response = (SearchHotResponse) msg.obj;

                        List<SearchHotResponse.SearchHotInfo> keywordList = response.getResponse().getKeywordList();
                        // A null keyword list is treated as empty, so the search field keeps its
                        // current text.
                        int size = keywordList == null ? 0 : keywordList.size();
                        if (size > 0) {
                            searchText.setText(keywordList.get(0).getKeyword());
                        }
                    }
                    break;
                case 65600:
                    if (msg.arg1 == 1) {
                        GoodsByScanResponse response = (GoodsByScanResponse) msg.obj;
                        Intent intent = new Intent(context, CommodityDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("goodsItemId", response.getResponse().getGoodItemId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showShort(context, (String)msg.obj);
                    }
                    
                    break;                 
                    
                default:
                    break;
            }
        } 
    };
    @Override
    public int getLayoutId() {
        return R.layout.tab_shoptype_fragment;
    }
    
    @Override
    public void initListeners() {
        // These fields are set in bindViews, so this method depends on bindViews having run first.
        searchText.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
    }
    
    @Override
    public void initData() {

        // The category list lives in a child fragment added to type_framelayout through the child
        // fragment manager.
        typeFragment = CategoryFragment.newInstance();
        // 添加并显示分类子页面
        getChildFragmentManager()
            .beginTransaction()
            .add(R.id.type_framelayout, typeFragment)
            .show(typeFragment)
            .commit();
        
    }
    
    @Override
    public void bindViews(View view) {
        searchText = (TextView) view.findViewById(R.id.homepage_top_search);
        scanButton = (ImageButton) view.findViewById(R.id.homepage_top_code);
        notificationButton = (ImageButton) view.findViewById(R.id.homepage_top_notification);

    }
    
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.homepage_top_search:
                intent.setClass(context, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.homepage_top_code:
                openScanner();
                break;
            case R.id.homepage_top_notification:
                intent.setClass(context, NotificationActivity.class);
                startActivity(intent);
                break;               
            default:
                break;
        }
    }
        
    /**
     * EasyPermissions calls this method again once request 101 is granted, so granting the camera
     * goes straight on to the scanner. This is why onPermissionsGranted is left empty.
     */
    @AfterPermissionGranted(101)
    private void openScanner() {
        if (EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(context, ScanCodeActivity.class);
            // Request code 200 has to match the case in onActivityResult, or the scan result is
            // dropped.
            startActivityForResult(intent, 200);
        } else {
            EasyPermissions.requestPermissions(
                    this, context.getResources().getString(R.string.ask_camera_permission),
                    101, Manifest.permission.CAMERA);
        }
    }
    
    private void queryGoodsByCode(String code) {
        // The lookup sends the stored token along with the scanned code.
        GoodsByScanRequest scanRequest = new GoodsByScanRequest(
            AppApplication.loadToken(), code);
        // The reply comes back to handler as message 65600, which is the case that opens the
        // detail screen.
        HttpRequest.postSigned(ApiUrls.goodsScanByUrl, scanRequest,
            new HttpCallback((Activity) context, handler, GoodsByScanResponse.class, 65600));
    }
        
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                // A cancelled scan, or one that returns no extras, does nothing.
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Only result_type 1 starts a goods lookup, and any other result type is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String scanResult = bundle.getString("result_string");
                    queryGoodsByCode(scanResult);
                }
                break;      
            default:
                break;
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and the @AfterPermissionGranted(101) method.
        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);
    }
    
    
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        
    }
    
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        
        // After a permanent denial the system will not ask again, so the dialog sends the user to
        // the app settings. A plain denial does nothing, and tapping scan again asks once more.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.request_permissions)
                    .setRationale(R.string.ask_camera_permission_denied)
                    .setPositiveButton(R.string.label_ok)
                    .setNegativeButton(R.string.label_cancel)
                    .setRequestCode(101).build()
                    .show();
        }
    }

}
