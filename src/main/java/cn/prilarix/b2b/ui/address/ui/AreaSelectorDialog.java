/*
 * Bottom-anchored dialog that walks the user through up to four region levels (province, city,
 * district, street) and hands the finished choice to the caller's Handler. The constructor builds
 * the selector view and requests the top-level list. Each pick stores that level, clears the
 * deeper levels and requests the children of the pick. Results come back on the inner handler and
 * are passed to the selector. When a level has no children, or a street is picked, an AreaInfo is
 * posted to the caller. show() creates the dialog that submitSelection dismisses, so it has to run
 * before any choice can be submitted.
 */
package cn.prilarix.b2b.ui.address.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.view.addressselector.AddressSelector;
import cn.prilarix.b2b.common.view.addressselector.OnAddressSelectListener;
import cn.prilarix.b2b.struct.jdaddress.JDAddressListRequest;
import cn.prilarix.b2b.struct.jdaddress.JDAddressListResponse;
import cn.prilarix.b2b.struct.mylehu.myaddress.AreaInfo;

/**
 * 功能：选择区域的dialog
 */

public class AreaSelectorDialog {

    private Context context;
    private Handler callbackHandler;
    private Dialog dialog;
    private View dialogView;
    private AddressSelector selector;

    /**
     * The current pick at each level. A new pick clears every deeper level, so the stored chain
     * always runs from the province downward with no gaps.
     */
    private JDAddressListResponse.JDAddress provinceItem;
    private JDAddressListResponse.JDAddress cityItem;
    private JDAddressListResponse.JDAddress districtItem;
    private JDAddressListResponse.JDAddress streetItem;


    /**
     * Receives the region-list results. Message code 65642 matches the code loadRegions passes to
     * HttpCallback, so any other message is ignored.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 65642: // 区域列表
                    handleRegionResult(msg);
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * setupSelector must run before loadRegions, because a response calls selector.setCities.
     * Parent 0 with type 1 asks for the top-level list.
     */
    public AreaSelectorDialog(Context context, Handler callbackHandler) {
        this.context = context;
        this.callbackHandler = callbackHandler;
        setupSelector();
        loadRegions(0, 1);
    }

    /**
     * parentId is the id of the chosen parent region, and regionType is the level to fetch (1 to
     * 4, following the tab steps). The context is cast to Activity, so the dialog must be built
     * from an Activity.
     */
    private void loadRegions(long parentId, int regionType) {
        JDAddressListRequest request = new JDAddressListRequest();
        request.parentid = parentId;
        request.regiontype = regionType;
        HttpRequest.postSigned(ApiUrls.JD_REGION_LIST, request, new HttpCallback((Activity) context, handler, JDAddressListResponse.class,
                65642));
    }

    /**
     * arg1 == 1 marks success. Any other value treats obj as an error text, hides the progress
     * indicator and shows it as a toast. On success, an empty or null list means the last pick has
     * no sub-regions, so the choice is submitted as it stands. For example, a district with no
     * streets yields an AreaInfo without a street.
     */
    private void handleRegionResult(Message msg) {
        if (msg.arg1 == 1) {
            JDAddressListResponse response = (JDAddressListResponse) msg.obj;
            if (response != null && response.response != null && response.response.size() > 0) {
                selector.setCities(response.response);
            } else {
                // 没有下一级区域时直接提交当前选择
                submitSelection();
            }
        } else {
            selector.hideProgress();
            Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
        }
    }

    private void setupSelector() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.address_selector_dialog_layout, null);
        selector = (AddressSelector) dialogView.findViewById(R.id.address_selector);
        // Four tabs match the steps 0 to 3 handled in the select listener below.
        selector.setTabAmount(4);
        selector.setOnItemClickListener(new OnAddressSelectListener() {
            @Override
            public void onAddressSelected(AddressSelector selector, JDAddressListResponse.JDAddress address, int step) {
                if (address != null) {
                    switch (step) {
                        case 0:// 省
                            provinceItem = address;
                            cityItem = null;
                            districtItem = null;
                            streetItem = null;
                            loadRegions(provinceItem.id, 2);
                            break;
                        case 1:// 市
                            cityItem = address;
                            districtItem = null;
                            streetItem = null;
                            loadRegions(cityItem.id, 3);
                            break;
                        case 2:// 区／县
                            districtItem = address;
                            streetItem = null;
                            loadRegions(districtItem.id, 4);
                            break;
                        case 3:// 街道
                            streetItem = address;
                            submitSelection();
                            break;
                    }
                }
            }
        });
        // Switching tabs reloads that tab's list from the stored parent without clearing any
        // picks. If that parent is not chosen yet, nothing is loaded. Tab 0 needs no parent and
        // always reloads the top level.
        selector.setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
            @Override
            public void onTabSelected(AddressSelector selector, AddressSelector.Tab tab) {
                switch (tab.getIndex()) {
                    case 0: // 如果点击重置省份信息，则重新加载所有省份信息
                        loadRegions(0, 1);
                        break;
                    case 1: // 重新加载当前省份下的城市列表数据
                        if (provinceItem != null) {
                            loadRegions(provinceItem.id, 2);
                        }
                        break;
                    case 2: // 重新加载当前城市下的区县数据
                        if (cityItem != null) {
                            loadRegions(cityItem.id, 3);
                        }
                        break;
                    case 3: // 重新加载当前区县下的街道数据
                        if (districtItem != null) {
                            loadRegions(districtItem.id, 4);
                        }
                        break;
                }
            }

            @Override
            public void onTabReselected(AddressSelector selector, AddressSelector.Tab tab) {
            }
        });
    }

    /**
     * Province and city are read unconditionally, while district and street are added only when
     * set. The result reaches callbackHandler with code 65642 and the AreaInfo as obj, and then
     * the dialog closes.
     */
    private void submitSelection() {
        AreaInfo info = new AreaInfo();
        info.setProvince(provinceItem.regionname);
        info.setProvinceId(provinceItem.id);
        info.setCity(cityItem.regionname);
        info.setCityId(cityItem.id);
        if (districtItem != null) {
            info.setDistrict(districtItem.regionname);
            info.setDistrictId(districtItem.id);
        }
        if (streetItem != null) {
            info.setStreet(streetItem.regionname);
            info.setStreetId(streetItem.id);
        }

        Message msg = callbackHandler.obtainMessage(65642, info);
        callbackHandler.sendMessage(msg);
        dialog.dismiss();
    }

    /**
     * Each call builds a new Dialog around the same view, full width and pinned to the bottom.
     * Cancelling by back or an outside tap sends nothing to callbackHandler.
     */
    public void show() {
        dialog = new Dialog(context, R.style.ParameterDialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);
        dialog.show();
    }
}
