/*
 * Binds coupon records into ticket-shaped RecyclerView items. setCoupons only swaps the list
 * reference, so the caller must notify the adapter. getItemCount reads the list's size, and
 * onBindViewHolder fills a CouponViewHolder from one CouponInfo. The left half shows scope, name
 * and end time; the right half shows either a cash amount or a condition-and-discount pair,
 * depending on lhqType. A listType of 3 colours items red or yellow by coupon type; any other
 * listType turns them gray.
 */
package cn.prilarix.b2b.ui.coupon.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.struct.mylehu.coupon.CouponResponse;

import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter {

    /**
     * Chooses the colour scheme in onBindViewHolder: 3 gives red or yellow backgrounds, every
     * other value gray.
     */
    private int listType;

    private int style;

    private List<CouponResponse.CouponInfo> coupons;

    private Context context;

    public CouponListAdapter(Context context, int style, int listType) {
        this.context = context;
        this.style = style;
        this.listType = listType;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so binding is not reached while coupons is
        // null.
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout params but not attached, because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_list_item, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof CouponViewHolder){
            CouponViewHolder holder = (CouponViewHolder) viewHolder;
            CouponResponse.CouponInfo coupon = coupons.get(position);

            // A storeId of 0 gets the coupon_type_3 label with the product icon; any other id
            // shows the store's name with the store icon.
            if(coupon.getStoreId() == 0){
                holder.leftType.setText(R.string.coupon_type_3);

                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_coupon_product);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the
                // intrinsic size is applied first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.leftType.setCompoundDrawables(drawable, null, null, null);
                holder.leftType.setCompoundDrawablePadding(10);
            }else{
                holder.leftType.setText(coupon.getStoreName());

                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_coupon_store);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.leftType.setCompoundDrawables(drawable, null, null, null);
                holder.leftType.setCompoundDrawablePadding(10);
            }

            holder.leftName.setText(coupon.getLhqName());
            // The end time is turned into text with String.valueOf and placed into the
            // coupon_use_limit format string unchanged.
            holder.leftDate.setText(context.getString(R.string.coupon_use_limit, String.valueOf(coupon.getEndTime())));

            // Both visibility states and both backgrounds are set in every branch, because holders
            // are recycled and would otherwise keep the previous coupon's layout.
            if(listType == 3){
                // lhqType 1 shows reduceValue as a cash amount through detail_rmb; any other type
                // hides that and shows condition1 as the threshold with reduceValue as the
                // discount.
                if(coupon.getLhqType() == 1){
                    holder.rightType.setText(R.string.coupon_type_1);
                    holder.rightCashContainer.setVisibility(View.VISIBLE);
                    holder.rightConditionContainer.setVisibility(View.GONE);
                    holder.rightCash.setText(context.getString(R.string.detail_rmb, String.valueOf(coupon.getReduceValue())));
                    holder.leftLayout.setBackgroundResource(R.drawable.pic_coupon_left_red);
                    holder.rightLayout.setBackgroundResource(R.drawable.pic_coupon_right_red);
                }else{
                    holder.rightType.setText(R.string.coupon_type_2);
                    holder.rightCashContainer.setVisibility(View.GONE);
                    holder.rightConditionContainer.setVisibility(View.VISIBLE);
                    holder.rightTotal.setText(String.valueOf(coupon.getCondition1()));
                    holder.rightDiscount.setText(String.valueOf(coupon.getReduceValue()));
                    holder.leftLayout.setBackgroundResource(R.drawable.pic_coupon_left_yellow);
                    holder.rightLayout.setBackgroundResource(R.drawable.pic_coupon_right_yellow);
                }
            }else{
                if(coupon.getLhqType() == 1){
                    holder.rightType.setText(R.string.coupon_type_1);
                    holder.rightCashContainer.setVisibility(View.VISIBLE);
                    holder.rightConditionContainer.setVisibility(View.GONE);
                    holder.rightCash.setText(context.getString(R.string.detail_rmb, String.valueOf(coupon.getReduceValue())));
                }else{
                    holder.rightType.setText(R.string.coupon_type_2);
                    holder.rightCashContainer.setVisibility(View.GONE);
                    holder.rightConditionContainer.setVisibility(View.VISIBLE);
                    holder.rightTotal.setText(String.valueOf(coupon.getCondition1()));
                    holder.rightDiscount.setText(String.valueOf(coupon.getReduceValue()));
                }
                // Outside listType 3 the gray backgrounds apply whatever the coupon type.
                holder.leftLayout.setBackgroundResource(R.drawable.pic_coupon_left_gray);
                holder.rightLayout.setBackgroundResource(R.drawable.pic_coupon_right_gray);
            }

            // Text colours are reset to white on every bind, whatever colour a recycled holder
            // carried before.
            holder.rightCash.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.rightType.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.rightTotal.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.rightDiscount.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.rightTotalTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.rightDiscountTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    public void setCoupons(List<CouponResponse.CouponInfo> coupons) {
        this.coupons = coupons;
    }

    /**
     * Finds each child view once when the item is inflated, so binding does no view lookups.
     */
    private class CouponViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout leftLayout;

        private TextView leftType;

        private TextView leftName;

        private TextView leftDate;

        private LinearLayout rightLayout;

        private LinearLayout rightCashContainer;

        private TextView rightCash;

        private TextView rightType;

        private LinearLayout rightConditionContainer;

        private TextView rightTotal;

        private TextView rightDiscount;

        private TextView rightTotalTitle;

        private TextView rightDiscountTitle;

        public CouponViewHolder(View itemView) {
            super(itemView);

            leftLayout = (LinearLayout) itemView.findViewById(R.id.coupon_item_left);
            leftType = (TextView) itemView.findViewById(R.id.coupon_item_left_type);
            leftName = (TextView) itemView.findViewById(R.id.coupon_item_left_name);
            leftDate = (TextView) itemView.findViewById(R.id.coupon_item_left_datetime);

            rightLayout = (LinearLayout) itemView.findViewById(R.id.coupon_item_right);

            rightCashContainer = (LinearLayout) itemView.findViewById(R.id.coupon_item_right1);
            rightCash = (TextView) itemView.findViewById(R.id.coupon_item_right_cash);
            rightType = (TextView) itemView.findViewById(R.id.coupon_item_right_type);

            rightConditionContainer = (LinearLayout) itemView.findViewById(R.id.coupon_item_right2);
            rightTotal = (TextView) itemView.findViewById(R.id.coupon_item_right_total);
            rightDiscount = (TextView) itemView.findViewById(R.id.coupon_item_right_discount);
            rightTotalTitle = (TextView) itemView.findViewById(R.id.coupon_item_right_total_title);
            rightDiscountTitle = (TextView) itemView.findViewById(R.id.coupon_item_right_discount_title);
        }
    }
}
