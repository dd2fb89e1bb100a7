/*
 * Lets the user pick a delivery address in a bottom dialog, falling back to an area picker.
 * Construction immediately requests the user's address list over HTTP, and the reply comes back to
 * the handler. The handler fills the list and shows the dialog, or it opens AreaSelectorDialog
 * when the user id is invalid, the request fails or the list is empty. A tapped saved address and
 * an area chosen in the picker both reach the same AddressSelectListener as a SelectedAddressInfo,
 * and then the dialog is dismissed. The handler is shared with the picker, so both results are
 * handled on the same thread.
 */
package cn.prilarix.b2b.ui.commoditydetails.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.struct.commodity.SelectedAddressInfo;
import cn.prilarix.b2b.struct.mylehu.myaddress.AddressListRequest;
import cn.prilarix.b2b.struct.mylehu.myaddress.AddressListResponse;
import cn.prilarix.b2b.struct.mylehu.myaddress.AreaInfo;
import cn.prilarix.b2b.ui.address.ui.AreaSelectorDialog;
import cn.prilarix.b2b.ui.commoditydetails.adapter.AddressAdapter;
import cn.prilarix.b2b.common.view.other.LoadingDialog;

import java.util.ArrayList;

public class AddressSelectWindow
{
    /**
     * Inflated again on each show(), so every show builds fresh views, a fresh adapter and a fresh
     * dialog.
     */
    private View popupView;
    private Dialog dialog;
    
    private Context context;
    
    private RecyclerView recyclerView;
    private TextView closeButton;  // 关闭按钮
    private TextView otherButton;  // 选择其他地址
    private AddressAdapter adapter;
    
    /**
     * Saved addresses converted for display. The same list instance is cleared and reused on later
     * responses, and the adapter and item clicks index into it.
     */
    ArrayList<SelectedAddressInfo> addresses;
    
    /**
     * Receives the chosen address. When it is null, taps on saved addresses and picker results are
     * ignored and the dialog stays open.
     */
    private AddressSelectListener addressSelectListener;
    
    /**
     * Created without an explicit Looper, so messages are handled on the thread that constructs
     * this window, and that thread must have a Looper.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Matches the message code passed to HttpCallback in initData. The loading dialog
                // shown there is closed first, whatever the result.
                case 65549:  // 地址列表
                    LoadingDialog.dismiss();
                    // An arg1 of 1 takes the success path. Any other value, or a null body, sends
                    // the user to the area picker instead of showing an empty list.
                    if (msg.arg1 == 1)
                    {
                        AddressListResponse data = (AddressListResponse) msg.obj;
                        if (data == null)
                        {
                            openAddressEdit();
                        }
                        else
                        {
                            fillAddresses(data.response);
                        }
                    }
                    else
                    {
                        openAddressEdit();
                    }
                    break;
                // obj is read as an AreaInfo. This handler is also given to AreaSelectorDialog in
                // openAddressEdit.
                case 65642:  // 新建地址选择回调
                    if (addressSelectListener != null)
                    {
                        AreaInfo areaInfo = (AreaInfo) msg.obj;
                        SelectedAddressInfo info = new SelectedAddressInfo();
                        // The street is appended only when it is present, e.g. province P, city C,
                        // district D and an empty street give "PCD".
                        if (StringUtils.isEmpty(areaInfo.getStreet()))
                        {
                            info.address = areaInfo.getProvince() + areaInfo.getCity() + areaInfo.getDistrict();
                        }
                        else
                        {
                            info.address = areaInfo.getProvince() + areaInfo.getCity() + areaInfo.getDistrict()
                                    + areaInfo.getStreet();
                        }
                        // 0 marks an address that is not one of the saved entries.
                        info.addressId = 0L;
                        info.cityId = areaInfo.getCityId();
                        info.areaId = areaInfo.getDistrictId();
                        info.townId = areaInfo.getStreetId();
                        
                        addressSelectListener.onAddressSelected(info);
                        
                        // There is only a dialog to close when the saved list was shown. If the
                        // picker opened straight after an empty or failed load, dialog is still
                        // null.
                        if (dialog != null && dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                    }
                    break;
            }
        }
    };
    
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.address_selector_close:
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                    break;
                case R.id.address_selector_other:
                    openAddressEdit();
                    break;
                default:
                    break;
            }
        }
    };
    
    private AddressAdapter.OnAddressClickListener itemClickListener = new AddressAdapter.OnAddressClickListener()
    {
        @Override
        public void onAddressClick(int position)
        {
            // Guards the index against the list: with 3 addresses, positions 0 to 2 are reported
            // and 3 is dropped.
            if (addressSelectListener != null && addresses != null && position <= addresses.size() - 1)
            {
                addressSelectListener.onAddressSelected(addresses.get(position));
                
                if (dialog != null)
                {
                    dialog.dismiss();
                }
            }
        }
    };
    
    /**
     * The context must be an Activity, because initData casts it for HttpCallback. The request
     * starts here, so the listener only has to be set by the time the reply is handled.
     */
    public AddressSelectWindow(Context context)
    {
        this.context = context;
        initData();
    }
    
    private void initViews(View view)
    {
        recyclerView = (RecyclerView) view.findViewById(R.id.address_selector_recycler);
        closeButton = (TextView) view.findViewById(R.id.address_selector_close);
        closeButton.setOnClickListener(clickListener);
        otherButton = (TextView) view.findViewById(R.id.address_selector_other);
        otherButton.setOnClickListener(clickListener);
    }
    
    /**
     * Turns each server item into a SelectedAddressInfo with one display string, then shows the
     * dialog. A null or empty list opens the area picker instead.
     */
    private void fillAddresses(ArrayList<AddressListResponse.AddressItem> addressItems)
    {
        if (addressItems != null && addressItems.size() > 0)
        {
            if (addresses == null)
            {
                addresses = new ArrayList<SelectedAddressInfo>();
            }
            else
            {
                addresses.clear();
            }
            
            for (AddressListResponse.AddressItem item : addressItems)
            {
                SelectedAddressInfo info = new SelectedAddressInfo();
                info.cityId = item.cityId;
                info.areaId = item.areaId;
                info.townId = item.townId;
                
                // Town is inserted between area and street address only when it is non-empty,
                // giving province, city, area, town and address joined in that order.
                if (StringUtils.isEmpty(item.town))
                {
                    info.address = item.province + item.city + item.area + item.address;
                }
                else
                {
                    info.address = item.province + item.city + item.area + item.town + item.address;
                }
                // addressId arrives as a string, and a non-numeric value makes Long.parseLong
                // throw NumberFormatException.
                info.addressId = Long.parseLong(item.addressId);
                addresses.add(info);
            }
            
            show();
        }
        else
        {
            openAddressEdit();
        }
    }
    
    private void initData()
    {
        String userId = AppApplication.loadUserId();
        // Without a valid user id there is no saved list to load, so no request is sent and the
        // area picker opens directly.
        if (AppApplication.isValidId(userId))
        {
            LoadingDialog.show(context);
            AddressListRequest request = new AddressListRequest(userId);
            HttpRequest.postSigned(ApiUrls.addressListUrl,
                    request,
                    new HttpCallback((Activity) context,
                            handler,
                            AddressListResponse.class,
                            65549));
        }
        else
        {
            openAddressEdit();
        }
    }
    
    private void initRecycler()
    {
        // The adapter is given the addresses list itself, so the list must be filled before show()
        // runs, as fillAddresses does.
        adapter = new AddressAdapter(context, addresses);
        adapter.setOnAddressClickListener(itemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }
    
    private void showDialog()
    {
        dialog = new Dialog(context, R.style.ParameterDialog);
        dialog.setContentView(popupView);
        // Touching outside or pressing back dismisses the dialog without notifying the listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Bottom gravity with full width places the dialog as a sheet along the screen's lower
        // edge.
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
        dialog.show();
    }
    
    private void openAddressEdit()
    {
        new AreaSelectorDialog(context, handler).show();
    }
    
    public void show()
    {
        // 弹窗初始化
        popupView = LayoutInflater.from(context).inflate(R.layout.address_select_window, null);
        // Order matters: initRecycler needs recyclerView from initViews, and showDialog needs the
        // inflated popupView.
        initViews(popupView);
        initRecycler();
        showDialog();
    }
    
    public void setOnAddressSelectListener(AddressSelectListener addressSelectListener)
    {
        this.addressSelectListener = addressSelectListener;
    }
    
    public interface AddressSelectListener
    {
        void onAddressSelected(SelectedAddressInfo address);
    }
}
