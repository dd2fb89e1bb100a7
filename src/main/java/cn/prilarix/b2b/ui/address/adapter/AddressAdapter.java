/*
 * Binds a list of address items to list rows, showing name, phone, a joined location string and an
 * enabled checkbox. Each row's checkbox and delete button report the address id to listeners
 * supplied by the host, while the edit button opens the editor for that item through the hosting
 * activity. setAddresses swaps the list and refreshes the view, and setMode controls whether rows
 * show a delete button. A null list is treated as empty by the count, item and bind methods.
 */
package cn.prilarix.b2b.ui.address.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.struct.mylehu.myaddress.AddressListResponse;
import cn.prilarix.b2b.ui.address.ui.EditorAddressActivity;
import cn.prilarix.b2b.ui.address.ui.ManageAddressActivity;

import java.util.List;

public class AddressAdapter extends BaseAdapter{

    private Context context;
    private List<AddressListResponse.AddressItem> addresses;
    private int itemLayoutId;
    /**
     * When mode is 1, rows hide their delete button; any other value shows it and wires deletion.
     */
    private int mode = 0;
    private int extraMode = 0;
    /**
     * Row click handlers invoke this listener directly, so it should be set before the list is
     * shown.
     */
    private AddressCheckListener checkListener;
    /**
     * Invoked directly by each visible delete button, so it should be set before rows are shown
     * when mode is not 1.
     */
    private AddressDeleteListener deleteListener;

    public AddressAdapter(Context context,List<AddressListResponse.AddressItem> addresses,int itemLayoutId){
        this.context = context;
        this.addresses = addresses;
        this.itemLayoutId = itemLayoutId;
    }

    public void setMode(int mode,int extraMode){
        this.mode = mode;
        this.extraMode = extraMode;
    }

    public void setCheckListener(AddressCheckListener listener){
        this.checkListener = listener;
    }

    public void setDeleteListener(AddressDeleteListener listener){
        this.deleteListener = listener;
    }

    /**
     * Replaces the backing list and asks the attached view to rebind; passing null makes the
     * adapter report zero rows.
     */
    public void setAddresses(List<AddressListResponse.AddressItem> addresses){
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return addresses != null ? addresses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it does not stay with an address when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated and its child views cached in a ViewHolder tag
        // once, and later reuses read them back instead of searching the layout again.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(itemLayoutId, null);
            holder = new ViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.address_name);
            holder.telephoneView = (TextView)convertView.findViewById(R.id.address_telephone);
            holder.locationView = (TextView)convertView.findViewById(R.id.address_location);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.address_checkbox);
            holder.editButton =(Button)convertView.findViewById(R.id.address_editor);
            holder.deleteButton = (Button)convertView.findViewById(R.id.address_delete);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        if(addresses != null){
            final AddressListResponse.AddressItem addressItem = addresses.get(position);
            holder.nameView.setText(addressItem.name);
            holder.telephoneView.setText(addressItem.phone);
            // The town joins the location only when its name is non-empty and its id is positive;
            // parts are concatenated with no separator, so province A, city B, area C and address
            // D show as ABCD.
            if (!StringUtils.isEmpty(addressItem.town) && addressItem.townId > 0){
                holder.locationView.setText(addressItem.province + addressItem.city + addressItem.area + addressItem.town + addressItem.address);
            }else {
                holder.locationView.setText(addressItem.province + addressItem.city + addressItem.area + addressItem.address);
            }
            if (addressItem.enable == 1) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // Listeners are set on every bind so a recycled row acts on its current position; the
            // item is looked up at click time, so after setAddresses the same position refers to
            // the new list.
            holder.checkBox.setOnClickListener(new View.OnClickListener(
            ) {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs the checkbox has already toggled, so this is the
                    // new state; the box is reset from the item's enable flag on the next bind.
                    boolean checked = ((CheckBox) v).isChecked();
                    AddressListResponse.AddressItem currentItem = addresses.get(position);
                    checkListener.onCheckChanged(currentItem.addressId, checked);
                }
            });
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressListResponse.AddressItem currentItem = addresses.get(position);
                    // Opens the editor in edit mode (type 2) with the item parcelled under
                    // addressItem; the context must be a ManageAddressActivity, since the result
                    // is requested through it with request code 200.
                    Intent intent = new Intent(context, EditorAddressActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("addressItem", currentItem);
                    intent.putExtras(bundle);
                    intent.putExtra("AddressEditorType", 2);
                    ((ManageAddressActivity)context).startActivityForResult(intent, 200);
                }
            });
            if(mode == 1){
                holder.deleteButton.setVisibility(View.GONE);

            }else {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        AddressListResponse.AddressItem currentItem = addresses.get(position);
                        deleteListener.onDelete(currentItem.addressId);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row's tag so recycled rows skip the view
     * lookups.
     */
    private static class ViewHolder{
        public TextView nameView;
        public TextView telephoneView;
        public TextView locationView;
        public CheckBox checkBox;
        public Button editButton;
        public Button deleteButton;
    }

    /**
     * Implemented by the host to apply an enable change for the given address id.
     */
    public interface AddressCheckListener{
        void onCheckChanged(String addressId, boolean checked);
    }

    public interface AddressDeleteListener{
        void onDelete(String addressId);
    }

}
