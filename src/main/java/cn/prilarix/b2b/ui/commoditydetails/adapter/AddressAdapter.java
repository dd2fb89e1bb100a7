/*
 * Shows a list of address entries in a RecyclerView, one text row per entry, and reports row taps
 * by position to a single optional listener. The list passed to the constructor is held by
 * reference, so the caller owns it and must tell the adapter to refresh after changing it.
 */
package cn.prilarix.b2b.ui.commoditydetails.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.struct.commodity.SelectedAddressInfo;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<SelectedAddressInfo> addresses;
    private OnAddressClickListener listener;

    class AddressViewHolder extends RecyclerView.ViewHolder {
        private TextView addressText;

        public AddressViewHolder(View itemView) {
            super(itemView);
            addressText = (TextView) itemView.findViewById(R.id.address_list_item_txt);
        }
    }

    public interface OnAddressClickListener {
        void onAddressClick(int index);
    }

    public AddressAdapter(Context context, ArrayList<SelectedAddressInfo> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any addresses arrive.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_list_adapter_item, parent, false);
        return new AddressViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only rows built by onCreateViewHolder are filled; any other holder type is left as it
        // is.
        if((holder instanceof AddressViewHolder)) {
            ((AddressViewHolder) holder).addressText.setText(addresses.get(position).address);
            ((AddressViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        // Reports the position captured when the row was bound, so it matches the
                        // list as it stood at that bind.
                        listener.onAddressClick(position);
                    }
                }
            });
        }
    }

    /**
     * Only one listener is kept; setting another replaces it, and null stops tap reporting.
     */
    public void setOnAddressClickListener(OnAddressClickListener listener) {
        this.listener = listener;
    }

}
