/*
 * Shows a single-choice list of payment options, each row a check box labelled with the option's
 * name beside an image loaded with Glide. Every row shares one click listener, which reads the
 * row's position from the view tag and passes it to selectPayType. That method updates
 * selectedPosition, redraws all rows and reports the new position to the registered
 * OnPayTypeSelectedListener. The first row starts selected, and when deselectable is 1, tapping
 * the selected row clears the selection to -1.
 */
package cn.prilarix.b2b.ui.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.struct.pay.PayTypeResponse;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PayTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<PayTypeResponse.PayType> payTypes;
    private OnPayTypeSelectedListener payTypeListener;
    /**
     * Starts at 0, so the first row shows as checked before any tap; -1 means nothing is selected
     * and is set only in the deselect branch of selectPayType.
     */
    private int selectedPosition = 0;
    /**
     * Only the value 1 lets a second tap clear the selection; the default 0 means a tap always
     * selects.
     */
    private int deselectable;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is rewritten on every bind, so a recycled row always reports the position it
            // currently shows.
            int position = (Integer) v.getTag();
            selectPayType(position);
        }
    };

    public PayTypeAdapter(Context context, ArrayList<PayTypeResponse.PayType> payTypes) {
        this.context = context;
        this.payTypes = payTypes;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before any data arrives.
        return payTypes != null ? payTypes.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.common_pay_list_apdater, parent, false);
        return new PayTypeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PayTypeHolder) {
            PayTypeHolder payTypeHolder = (PayTypeHolder) holder;
            payTypeHolder.rootView.setTag(position);
            payTypeHolder.rootView.setOnClickListener(itemClickListener);

            // The check state is rebuilt from selectedPosition on every bind, so a recycled row
            // never keeps an earlier check.
            if (selectedPosition == position) {
                payTypeHolder.checkBox.setChecked(true);
            } else {
                payTypeHolder.checkBox.setChecked(false);
            }
            payTypeHolder.checkBox.setText(payTypes.get(position).name);
            Glide.with(context).load(payTypes.get(position).img).into(payTypeHolder.payTypeImage);
        }
    }

    public void setPayTypeListener(OnPayTypeSelectedListener listener) {
        this.payTypeListener = listener;
    }

    public void setPayTypes(ArrayList<PayTypeResponse.PayType> payTypes) {
        // A null list is ignored and the current rows stay.
        if (payTypes != null) {
            this.payTypes = payTypes;
            notifyDataSetChanged();
        }
    }

    public void setDeselectable(int deselectable) {
        this.deselectable = deselectable;
    }

    public void selectPayType(int position) {
        // Tapping the selected item again clears the selection when deselecting is enabled
        if (selectedPosition == position && deselectable == 1) {
            // The listener then receives -1 and must handle having no selection.
            selectedPosition = -1;
            notifyDataSetChanged();
            if (payTypeListener != null) {
                payTypeListener.onPayTypeSelected(selectedPosition);
            }
        } else {
            // Also reached when the already-selected row is tapped and deselecting is off, so the
            // listener can get the same position twice.
            selectedPosition = position;
            notifyDataSetChanged();
            if (payTypeListener != null) {
                payTypeListener.onPayTypeSelected(position);
            }
        }

    }

    public interface OnPayTypeSelectedListener {
        void onPayTypeSelected(int position);
    }

    /**
     * Caches the row's check box, image and root view so bind does not look them up again.
     */
    class PayTypeHolder extends RecyclerView.ViewHolder {
        private ImageView payTypeImage;
        private CheckBox checkBox;
        private View rootView;

        public PayTypeHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkBox = (CheckBox) itemView.findViewById(R.id.common_pay_adpater_check);
            payTypeImage = (ImageView) itemView.findViewById(R.id.common_pay_adpater_image);
        }
    }

}
