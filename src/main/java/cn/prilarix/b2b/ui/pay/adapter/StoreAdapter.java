/*
 * Builds the per-store list of the settlement screen. Each row holds a nested product list, headed
 * by the store name, and an edit box for the buyer's message to that store. onBindViewHolder gives
 * every row a fresh ProductAdapter wrapped in a HeaderFooterAdapter. It also attaches a
 * TextWatcher that reports each edit, together with the store's position, to
 * OnLeaveWordChangedListener. The watcher calls the listener without a null check, so
 * setLeaveWordListener must run before the user can type.
 */
package cn.prilarix.b2b.ui.pay.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.struct.shopcart.settlement.CustomStoreInfo;
import com.headerfooter.songhang.library.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<CustomStoreInfo> stores;
    /**
     * Overwritten on every bind, so it holds only the adapter of the most recently bound store.
     */
    private ProductAdapter productAdapter;
    private HashMap<String, String> leaveWords = new HashMap<>();

    private OnLeaveWordChangedListener leaveWordListener;

    public StoreAdapter(Context context, ArrayList<CustomStoreInfo> stores) {
        this.context = context;
        this.stores = stores;
    }

    private View createHeaderView(final int position) {
        CustomStoreInfo store = stores.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.pay_header, null);
        TextView headerText = (TextView) view.findViewById(R.id.pay_header_text);
        // A store named "A" shows "店铺：A".
        headerText.setText("店铺：" + store.storeName);
        return view;
    }

    @Override
    public int getItemCount() {
        return stores == null ? 0 : stores.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_list_adpater_layout, parent, false);
        // Forces full width and content height on the row whatever the inflated layout specifies.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof StoreViewHolder) {
            StoreViewHolder storeHolder = (StoreViewHolder) holder;
            // A new inner adapter is built on each bind, so a recycled row shows the products of
            // the store at its current position.
            productAdapter = new ProductAdapter(context, stores.get(position).customProductList);
            HeaderFooterAdapter headerFooterAdapter = new HeaderFooterAdapter(productAdapter);
            headerFooterAdapter.addHeaderView(createHeaderView(position));

            // Auto-measure lets the inner list take the height of all its rows, and with nested
            // scrolling off the outer list does the scrolling.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            layoutManager.setSmoothScrollbarEnabled(false);
            layoutManager.setAutoMeasureEnabled(true);
            storeHolder.productList.setLayoutManager(layoutManager);
            storeHolder.productList.setHasFixedSize(true);
            storeHolder.productList.setNestedScrollingEnabled(false);
            storeHolder.productList.setAdapter(headerFooterAdapter);

            // Holders are recycled, so the watcher from an earlier bind is removed first;
            // otherwise it would keep firing and report this box's text under its old store
            // position.
            if (storeHolder.leaveWordWatcher != null)
                storeHolder.leaveWordEdit.removeTextChangedListener(storeHolder.leaveWordWatcher);
            storeHolder.leaveWordWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The toast appears only when the length is exactly 100, not on every edit
                    // beyond that.
                    if (s.length() == 100)
                        ToastUtils.showShort(context, context.getResources().getString(R.string.input_max_100));
                    // The position is the one captured at bind time, matching the store currently
                    // shown in this row.
                    leaveWordListener.onLeaveWordChanged(position, s.toString());
                }
            };
            storeHolder.leaveWordEdit.addTextChangedListener(storeHolder.leaveWordWatcher);
        }
    }

    public void setLeaveWordListener(OnLeaveWordChangedListener listener) {
        this.leaveWordListener = listener;
    }

    public void setStores(ArrayList<CustomStoreInfo> stores) {
        // A null or empty list is ignored and the current stores stay.
        if (stores != null && stores.size() > 0) {
            this.stores = stores;
            notifyDataSetChanged();
        }
    }

    public interface OnLeaveWordChangedListener {
        void onLeaveWordChanged(int position, String leaveWord);
    }

    private class StoreViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView productList;
        private EditText leaveWordEdit;
        private TextWatcher leaveWordWatcher;

        public StoreViewHolder(View itemView) {
            super(itemView);
            productList = (RecyclerView) itemView.findViewById(R.id.pay_list_recycler);
            leaveWordEdit = (EditText) itemView.findViewById(R.id.pay_list_leave_word);
        }
    }
}
