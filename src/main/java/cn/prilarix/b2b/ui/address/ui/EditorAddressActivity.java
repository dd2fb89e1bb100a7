/*
 * Screen for creating or editing an address, chosen by the AddressEditorType intent extra (1 add,
 * 2 edit). When editing, initListeners fills the form and the province, city, district and street
 * fields from the passed item; the area selector dialog posts its choice back through the handler,
 * which overwrites those fields. Saving validates the form into an add or edit request, copies it
 * into resultItem, then posts it signed; the handler dismisses the loading dialog and on success
 * returns resultItem with result code 101 and finishes, or shows the failure text. Delete posts
 * the item's id and shares the edit reply path.
 */
package cn.prilarix.b2b.ui.address.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.mylehu.myaddress.AddAddressRequest;
import cn.prilarix.b2b.struct.mylehu.myaddress.AddressListResponse;
import cn.prilarix.b2b.struct.mylehu.myaddress.AreaInfo;
import cn.prilarix.b2b.struct.mylehu.myaddress.DeleteAddressRequest;
import cn.prilarix.b2b.struct.mylehu.myaddress.EditorAddressRequest;
import cn.prilarix.b2b.struct.mylehu.myaddress.EditorAddressResponse;

public class EditorAddressActivity extends BaseActivity {
    private RelativeLayout provinceLayout;
    /**
     * 1 for add, 2 for edit; set in initListeners and read by onClick to choose the submit path.
     */
    private int editorType;
    private EditText nameEditText;
    private EditText phoneEditText;
    private TextView areaTextView;
    private EditText detailEditText;
    private Button deleteButton;
    private CheckBox enableCheckBox;
    /**
     * The address being edited, taken from the intent; null when adding. The area selector also
     * writes into it.
     */
    private AddressListResponse.AddressItem currentItem;
    /**
     * Copy of the last request sent, built by fillResultItem and handed back to the caller on
     * success.
     */
    private AddressListResponse.AddressItem resultItem;
    /**
     * Selected area parts, seeded from currentItem when editing and replaced whenever the selector
     * posts an AreaInfo. The request builders read only these fields, not the area text view.
     */
    private String provinceName;
    private long provinceId;
    private String cityName;
    private long cityId;
    private String districtName;
    private long districtId;
    private String streetName;
    private long streetId;

    /**
     * Message codes: 65547 is the edit or delete reply and 65548 the add reply, each passed as the
     * what value to HttpCallback. 65642 carries an AreaInfo from the area selector.
     */
    private Handler handler = new Handler(){
        // The no-argument Handler binds to the creating thread's looper, the main thread for an
        // activity, so view updates here are allowed.
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            if(what == 65547){//编辑或删除地址
                LoadingDialog.dismiss();
                // An arg1 of 1 takes the success path; any other value treats obj as a String to
                // show in a toast.
                if(msg.arg1 == 1){
                    // The reply can arrive after the user left the screen; returning early avoids
                    // setResult and finish on a finishing or destroyed activity.
                    if (EditorAddressActivity.this == null || EditorAddressActivity.this.isFinishing() || EditorAddressActivity.this.isDestroyed()){
                        return;
                    }
                    //setResult
                    Intent intent = new Intent();
                    // A delete reply also arrives under this code, and resultItem is not refilled
                    // for it, so it holds the last submitted request or null.
                    Bundle bundle = new Bundle();
                    // For an edit, resultItem was filled from the request before posting, so the
                    // caller gets the values that were sent.
                    bundle.putParcelable("addressItem", resultItem);
                    intent.putExtras(bundle);
                    setResult(101, intent);
                    finish();
                }else {
                    String resultInfo = (String)msg.obj;
                    ToastUtils.show(EditorAddressActivity.this, resultInfo, 0);
                }
            } else if (what == 65548){//增加地址
                LoadingDialog.dismiss();
                // Same handling as the edit reply; for an add, resultItem has no addressId because
                // fillResultItem copies none from the add request.
                if(msg.arg1 == 1) {
                    if (EditorAddressActivity.this == null || EditorAddressActivity.this.isFinishing() || EditorAddressActivity.this.isDestroyed()){
                        return;
                    }
                    //setResult
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("addressItem", resultItem);
                    intent.putExtras(bundle);
                    setResult(101, intent);
                    finish();
                }else {
                    String resultInfo = (String)msg.obj;
                    ToastUtils.show(EditorAddressActivity.this, resultInfo, 0);

                }
            }else if (what == 65642){// area selected
                AreaInfo areaInfo = (AreaInfo) msg.obj;
                if (areaInfo == null){
                    return;
                }
                // When editing, the chosen area is also written into the item being edited so it
                // matches the selection fields below.
                if (currentItem != null){
                    currentItem.province = areaInfo.getProvince();
                    currentItem.provinceId = areaInfo.getProvinceId();
                    currentItem.city = areaInfo.getCity();
                    currentItem.cityId = areaInfo.getCityId();
                    currentItem.area = areaInfo.getDistrict();
                    currentItem.areaId = areaInfo.getDistrictId();
                    currentItem.town = areaInfo.getStreet();
                    currentItem.townId = areaInfo.getStreetId();
                }
                provinceName = areaInfo.getProvince();
                provinceId = areaInfo.getProvinceId();
                cityName = areaInfo.getCity();
                cityId = areaInfo.getCityId();
                districtName = areaInfo.getDistrict();
                districtId = areaInfo.getDistrictId();
                streetName = areaInfo.getStreet();
                streetId = areaInfo.getStreetId();
                // The street is shown only when the selector returned one; parts are joined with
                // single spaces, so three or four words appear.
                if (StringUtils.isEmpty(areaInfo.getStreet())){
                    areaTextView.setText(areaInfo.getProvince() + " " + areaInfo.getCity() + " " + areaInfo.getDistrict());
                }else {
                    areaTextView.setText(areaInfo.getProvince() + " " + areaInfo.getCity() + " " + areaInfo.getDistrict() + " " + areaInfo.getStreet());
                }
                // Uses the same dark gray that initListeners applies to a prefilled edit form.
                areaTextView.setTextColor(getResources().getColor(R.color.Darkgray));
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Builds a fresh resultItem from whichever request type is passed; a null request leaves the
     * previous resultItem untouched, and any other type yields an empty item.
     */
    private void fillResultItem(Object request){
        if(request != null){
            resultItem = new AddressListResponse.AddressItem();
            if(request instanceof EditorAddressRequest){
                EditorAddressRequest editorAddressRequest = (EditorAddressRequest)request;
                resultItem.addressId = editorAddressRequest.id;
                resultItem.name = editorAddressRequest.name;
                resultItem.phone = editorAddressRequest.phone;
                resultItem.province = editorAddressRequest.province;
                resultItem.provinceId = editorAddressRequest.provinceId;
                resultItem.city = editorAddressRequest.city;
                resultItem.cityId = editorAddressRequest.cityId;
                resultItem.area = editorAddressRequest.area;
                resultItem.areaId = editorAddressRequest.areaId;
                resultItem.townId = editorAddressRequest.townId;
                resultItem.town = editorAddressRequest.town;
                resultItem.address = editorAddressRequest.address;
                resultItem.enable = editorAddressRequest.enable;
            }else if(request instanceof AddAddressRequest){
                AddAddressRequest addAddressRequest = (AddAddressRequest)request;
                resultItem.name = addAddressRequest.name;
                resultItem.phone = addAddressRequest.phone;
                resultItem.province = addAddressRequest.province;
                resultItem.provinceId = addAddressRequest.provinceId;
                resultItem.city = addAddressRequest.city;
                resultItem.cityId = addAddressRequest.cityId;
                resultItem.area = addAddressRequest.area;
                resultItem.areaId = addAddressRequest.areaId;
                resultItem.townId = addAddressRequest.townId;
                resultItem.town = addAddressRequest.town;
                resultItem.address = addAddressRequest.address;
                resultItem.enable = addAddressRequest.enable;
            }
        }
    }
    /**
     * Only a request that passed validation is sent; resultItem is filled before posting so the
     * handler can return the submitted values on success.
     */
    private void submitEdit(){
        EditorAddressRequest request = buildEditRequest();
        if(request != null){
            LoadingDialog.show(this);
            fillResultItem(request);
            HttpRequest.postSigned(ApiUrls.addressModifyUrl, request, new HttpCallback(this, handler, EditorAddressResponse.class, 65547));
        }
    }
    /**
     * Validates in order: edited item, login, name, phone, province, city, detail address. The
     * first failure shows a toast and returns null, so at most one message appears per save.
     */
    private EditorAddressRequest buildEditRequest(){
        if(currentItem == null){
            return null;
        }
        EditorAddressRequest request = new EditorAddressRequest();
        String userId = AppApplication.loadUserId();
        if(!AppApplication.isValidId(userId)){
            ToastUtils.show(this, "请先登录", 0);
            return null;
        }else {
            request.userId = userId;
        }
        request.id = currentItem.addressId;
        if(nameEditText.getText() != null && nameEditText.getText().length() > 0){
            request.name = nameEditText.getText().toString();
        } else{
            ToastUtils.show(this, "名字不能为空", 0);
            return null;
        }
        if(phoneEditText.getText() != null && phoneEditText.getText().length() > 0){
            // The phone must be exactly 11 digits beginning with 1; a 10-digit entry or one
            // starting with 2 is rejected.
            if(!phoneEditText.getText().toString().matches("^[1][0-9]{10}$")){
                ToastUtils.showShort(this, R.string.phone_num_legal);
                return null;
            }
            request.phone = phoneEditText.getText().toString();
        }else{
            ToastUtils.show(this, "手机号码不能为空", 0);
            return null;
        }
        // The edit path checks only that the province and city names are present, not that their
        // ids are positive.
        if(provinceName != null && provinceName.length() > 0){
            request.province = provinceName;
            request.provinceId = provinceId;
        }else{
            ToastUtils.show(this, "请选择省", 0);
            return null;
        }
        if(cityName != null && cityName.length() > 0){
            request.city = cityName;
            request.cityId = cityId;
        }else{
            ToastUtils.show(this, "请选择市", 0);
            return null;
        }
        // The district is always copied, even when empty, while the street is copied only when it
        // has a name and a positive id; otherwise the town fields are left unset.
        request.area = districtName;
        request.areaId = districtId;
        if (!StringUtils.isEmpty(streetName) && streetId > 0){
            request.town = streetName;
            request.townId = streetId;
        }
        if(detailEditText.getText() != null && detailEditText.getText().length() > 0){
            request.address = detailEditText.getText().toString();
        }else{
            ToastUtils.show(this, "详细地址不能为空", 0);
            return null;
        }
        // The checkbox maps to enable 1 or 0.
        request.enable = enableCheckBox.isChecked() ? 1 : 0;
        return request;
    }

    /**
     * Same flow as submitEdit but posts to the add endpoint with reply code 65548.
     */
    private void submitAdd() {
        AddAddressRequest request = buildAddRequest();
        if(request != null){
            LoadingDialog.show(this);
            fillResultItem(request);
            HttpRequest.postSigned(ApiUrls.addressAddUrl, request, new HttpCallback(this, handler, EditorAddressResponse.class, 65548));
        }
    }

    /**
     * Same validation order as the edit path, but the province and city also need positive ids,
     * and the district is copied only when it has a name and a positive id.
     */
    private AddAddressRequest buildAddRequest(){
        AddAddressRequest request = new AddAddressRequest();

        String userId = AppApplication.loadUserId();
        if(!AppApplication.isValidId(userId)){
            ToastUtils.show(this, "请先登录", 0);
            return null;
        }
        else {
            request.userId = userId;
        }

        if(nameEditText.getText() != null && nameEditText.getText().length() > 0){
            request.name = nameEditText.getText().toString();
        }
        else{
            ToastUtils.show(this,"名字不能为空", 0);
            return null;
        }

        if(phoneEditText.getText() != null && phoneEditText.getText().length() > 0){
            request.phone = phoneEditText.getText().toString();
            // The phone is assigned before the pattern check, but the whole request is discarded
            // when the check fails.
            if(!request.phone.matches("^[1][0-9]{10}$")){
                ToastUtils.showShort(this, R.string.phone_num_legal);
                return null;
            }
        }else{
            ToastUtils.show(this,"电话号码不能为空", 0);
            return null;
        }

        if(provinceName != null && provinceName.length() > 0 && provinceId > 0){
            request.province = provinceName;
            request.provinceId = provinceId;
        }else {
            ToastUtils.show(this,"请选择省", 0);
            return null;
        }

        if(cityName != null && cityName.length() > 0 && cityId > 0){
            request.city = cityName;
            request.cityId = cityId;
        }else {
            ToastUtils.show(this,"请选择市", 0);
            return null;
        }

        if (!StringUtils.isEmpty(districtName) && districtId > 0){
            request.area = districtName;
            request.areaId = districtId;
        }
        if (!StringUtils.isEmpty(streetName) && streetId > 0){
            request.town = streetName;
            request.townId = streetId;
        }
        if(detailEditText.getText() != null && detailEditText.getText().length() > 0){
            request.address = detailEditText.getText().toString();
        }
        else{
            ToastUtils.show(this, "详细地址不能为空", 0);
            return null;
        }

        request.enable = (enableCheckBox.isChecked() ? 1 : 0);

        return request;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_editor_address;
    }

    @Override
    public void initViews() {
        nameEditText = (EditText)findViewById(R.id.address_editor_name);
        phoneEditText = (EditText)findViewById(R.id.address_editor_phone);
        detailEditText = (EditText)findViewById(R.id.address_editor_detail_location);
        areaTextView = (TextView) findViewById(R.id.address_editor_area);
        enableCheckBox = (CheckBox)findViewById(R.id.address_editor_checkbox);
        deleteButton = (Button)findViewById(R.id.address_editor_delete);
        // The delete button, the area row and the save label below all route their clicks to this
        // activity's onClick.
        deleteButton.setOnClickListener(this);
        provinceLayout = (RelativeLayout)findViewById(R.id.address_editor_province);
        provinceLayout.setOnClickListener(this);

        // The header's custom back slot is relabelled as the save action; its clicks go to onClick
        // and submit the form.
        TextView backButtonCustom = (TextView)findViewById(R.id.common_view_back_custom);
        backButtonCustom.setText(R.string.address_new_location_save);
        backButtonCustom.setVisibility(View.VISIBLE);
        backButtonCustom.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        //取传递的值/判断是增加还是编辑
        Intent intent = getIntent();
        // A missing extra defaults to 1, so the screen opens as an add form; type 2 expects an
        // address item under addressItem.
        editorType = intent.getIntExtra("AddressEditorType", 1);
        if(editorType == 1){
            titleText.setText(R.string.address_create);
        }else if(editorType == 2) {
            titleText.setText(R.string.address_editor);
            currentItem = (AddressListResponse.AddressItem) intent.getParcelableExtra("addressItem");
            nameEditText.setText(currentItem.name);
            phoneEditText.setText(currentItem.phone);
            if (!StringUtils.isEmpty(currentItem.town) && currentItem.townId > 0){
                areaTextView.setText(currentItem.province + " " + currentItem.city + " " + currentItem.area + " " + currentItem.town);
            }else {
                areaTextView.setText(currentItem.province + " " + currentItem.city + " " + currentItem.area );
            }
            areaTextView.setTextColor(getResources().getColor(R.color.Darkgray));
            detailEditText.setText(currentItem.address);
            enableCheckBox.setChecked(currentItem.enable == 1 ? true : false);
            // The item's area names and ids are copied into the selection fields so saving without
            // reopening the selector keeps the current area.
            provinceName = currentItem.province;
            provinceId = currentItem.provinceId;
            cityName = currentItem.city;
            cityId = currentItem.cityId;
            districtName = currentItem.area;
            districtId = currentItem.areaId;
            streetName = currentItem.town;
            streetId = currentItem.townId;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_view_back_custom:
                // A save is submitted only when isDoubleClick reports false; editorType then picks
                // add or edit, and any other value does nothing.
                if(!AppUtils.isDoubleClick()){
                    if(editorType == 1){
                        submitAdd();
                    }else if(editorType == 2){
                        submitEdit();
                    }
                }
                break;

            case R.id.address_editor_delete:
                // Deletion posts the edited item's id and reuses reply code 65547, so success
                // returns through the same setResult and finish as an edit; it needs currentItem,
                // which is set only in edit mode.
                LoadingDialog.show(this);
                HttpRequest.postSigned(ApiUrls.DELETE_ADDRESS, new DeleteAddressRequest(currentItem.addressId), new HttpCallback(this, handler, EditorAddressResponse.class, 65547));
                break;

            case R.id.address_editor_province:
                // The dialog gets this activity's handler and reports the chosen area as a 65642
                // message.
                new AreaSelectorDialog(this, handler).show();
                break;
        }
    }
}
