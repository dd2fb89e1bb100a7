/*
 * Lays out the cart as one outer row per goods group, each row holding its own vertical
 * RecyclerView of that group's goods. On bind, the group's items go to a new CartAdapter, which is
 * wrapped in a HeaderFooterAdapter so that a promotion header sits above the goods.
 * resolveItemType turns the group's activity id, type, rule and shortfall into one of eight header
 * kinds, and createHeaderView inflates one of three layouts for that kind and fills it with
 * amounts from the group. Reduce and gift headers open a CustomWebActivity whose url carries the
 * group's activity and detail ids. The groups list is kept by reference, and the handler and
 * pageTag are handed on to every CartAdapter created.
 */
package cn.prilarix.b2b.homeUI.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.struct.shopcart.cart.CartListResponse;
import cn.prilarix.b2b.ui.web.CustomWebActivity;

import com.headerfooter.songhang.library.HeaderFooterAdapter;

import java.util.List;

/**
 * 购物车已（未）参与活动适配器
 */
public class CartPromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<CartListResponse.GoodsGroup> groups;
    private HeaderFooterAdapter sectionAdapter;
    /**
     * This field and sectionAdapter are overwritten on every bind, so they only ever point at the
     * adapters of the row bound most recently.
     */
    private CartAdapter goodsAdapter;
    private String pageTag;    
    private Handler handler;
    
    @Override
    public int getItemCount() { 
        // A null list is shown as zero rows rather than failing.
        return groups != null ? groups.size() : 0;
    }
    
    public CartPromotionAdapter(Context context, Handler handler, List<CartListResponse.GoodsGroup> groups, String pageTag) {
        this.context = context;
        this.handler = handler;
        this.groups = groups;        
        this.pageTag = pageTag;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type from the base class, so every row shares one view type and
        // onCreateViewHolder ignores viewType.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shopping_cart_active_list_adapter_layout, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ActiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A new CartAdapter, HeaderFooterAdapter and header are built on every bind, so a recycled
        // holder never keeps the adapter or header of the group it showed before.
        if(holder instanceof ActiveViewHolder) {
            ActiveViewHolder activeViewHolder = (ActiveViewHolder) holder;
            goodsAdapter = new CartAdapter(context, handler, groups.get(position).getGoodsItems(), position, pageTag);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            // Auto-measure lets the nested list size itself to its content inside the outer row,
            // whose height is wrap_content.
            linearLayoutManager.setAutoMeasureEnabled(true);
            
            activeViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
            activeViewHolder.recyclerView.setHasFixedSize(true);
            
            // The inner list does not scroll by itself, so a scroll gesture moves the outer cart
            // list.
            activeViewHolder.recyclerView.setNestedScrollingEnabled(false);
            sectionAdapter = new HeaderFooterAdapter(goodsAdapter);
            // The header kind is worked out from this position's group, so each group gets its own
            // banner above its goods.
            sectionAdapter.addHeaderView(createHeaderView(resolveItemType(position), position));
            activeViewHolder.recyclerView.setAdapter(sectionAdapter);
        }
    }
    
    /**
     * The first switch inflates a layout and looks up only the text views that layout has, and the
     * second switch writes text into those views. The two switches must group the kinds the same
     * way, because the views for the other layouts stay null. With a null groups list, the layout
     * is inflated but no text is set.
     */
    private View createHeaderView(int item_type, final int position) {
        TextView normalTextView = null;
        TextView fullGivingTextView = null;
        TextView fullGivingBeforeTextView = null;
        TextView fullMinusTextView = null;
        TextView fullMinusBeforeTextView = null;
        View headerView = null;
        switch (item_type) {
            case ITEM_TYPE_NORMAL:
            case ITEM_TYPE_DISCOUNT:
            case ITEM_TYPE_TIME_LIMITED:
                // Inflating with a null parent means the layout_ attributes on the root of the
                // header layout are not applied.
                headerView = LayoutInflater.from(context).inflate(R.layout.shopping_cart_type_normal, null);
                normalTextView = (TextView) headerView.findViewById(R.id.shopping_cart_type_normal_text);
                break;            
            case ITEM_TYPE_FULL_MINUS:
            case ITEM_TYPE_FULL_REDUCED_BEFORE:
            case ITEM_TYPE_FULL_REDUCED:
                headerView = LayoutInflater.from(context).inflate(R.layout.shopping_cart_full_minus, null);
                fullMinusTextView = (TextView) headerView.findViewById(R.id.shopping_cart_full_minus_active);
                fullMinusBeforeTextView = (TextView) headerView.findViewById(R.id.shopping_cart_full_minus_more);
                // The listener captures the position but reads groups when it is clicked, so the
                // url is built from whatever group sits at that index at click time. With
                // activityId "12" and detailId "34", the url is activityReduceUrl followed by
                // "&activityId=12&storeActivityId=34".
                headerView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View view) {
                        StringBuffer buffer = new StringBuffer();
                        if (groups != null && groups.get(position) != null) {
                            buffer.append(ApiUrls.activityReduceUrl)
                                  .append("&activityId=")
                                  .append(groups.get(position).getActivityId())
                                  .append("&storeActivityId=")
                                  .append(groups.get(position).getDetailId());
                        }
                        Intent intent = new Intent(context, CustomWebActivity.class);
                        intent.putExtra("url", buffer.toString());
                        context.startActivity(intent);
                    }
                });
                break;
            case ITEM_TYPE_FUL_GIVING_BEFORE:
            case ITEM_TYPE_FUL_GIVING:
                headerView = LayoutInflater.from(context).inflate(R.layout.shopping_cart_full_giving, null);
                fullGivingTextView = (TextView) headerView.findViewById(R.id.shopping_cart_full_giving_active);
                fullGivingBeforeTextView = (TextView) headerView.findViewById(R.id.shopping_cart_full_giving_more);
                // Builds its url the same way as the reduce header, but starts from
                // activityDonateUrl.
                headerView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View view) {
                        StringBuffer buffer = new StringBuffer();
                        if (groups != null && groups.get(position) != null) {
                            buffer.append(ApiUrls.activityDonateUrl)
                                  .append("&activityId=")
                                  .append(groups.get(position).getActivityId())
                                  .append("&storeActivityId=")
                                  .append(groups.get(position).getDetailId());
                        }
                        Intent intent = new Intent(context, CustomWebActivity.class);
                        intent.putExtra("url", buffer.toString());
                        context.startActivity(intent);
                    }
                });
                break;
        }

        // Each amount is passed through StringUtils.trimTrailingZeros before it is put into the
        // Chinese banner text.
        if (groups != null) {
            StringBuffer buffer = new StringBuffer();
            CartListResponse.GoodsGroup group = groups.get(position);
            switch (item_type) {
                case ITEM_TYPE_NORMAL:
                    normalTextView.setText("以上商品没有参加活动");
                    break;
                case ITEM_TYPE_FULL_MINUS:
                    // Per-each reduction: "every X yuan spent takes Y off", followed by the amount
                    // already taken off in brackets.
                    buffer.append("每满").append(StringUtils.trimTrailingZeros(group.getCondition())).append("元")
                          .append("减").append(StringUtils.trimTrailingZeros(group.getReduceValue())).append("元")
                          .append("活动(已减").append(StringUtils.trimTrailingZeros(group.getPromotionAmount())).append("元")
                          .append(")");
                    fullMinusTextView.setText(buffer.toString());
                    fullMinusBeforeTextView.setText("再逛逛");
                    break;
                // Threshold not reached yet. It shows how much is still missing, the threshold and
                // the reduction, and offers a prompt to add more goods.
                case ITEM_TYPE_FULL_REDUCED_BEFORE:
                    buffer.append("还差").append(StringUtils.trimTrailingZeros(group.getLessValue())).append("元")
                          .append("\uff0c")
                          .append("商品满").append(StringUtils.trimTrailingZeros(group.getCondition())).append("元")
                          .append("减").append(StringUtils.trimTrailingZeros(group.getReduceValue())).append("元");
                    fullMinusTextView.setText(buffer.toString());
                    fullMinusBeforeTextView.setText("去凑单");
                    break;
                case ITEM_TYPE_FULL_REDUCED:
                    // Threshold reached. It shows the threshold and the reduction already applied.
                    buffer.append("已购满").append(StringUtils.trimTrailingZeros(group.getCondition())).append("元")
                            .append("\uff0c").append("已减").append(StringUtils.trimTrailingZeros(group.getReduceValue()))
                            .append("元");
                    fullMinusTextView.setText(buffer.toString());
                    fullMinusBeforeTextView.setText("再逛逛");
                    break;
                case ITEM_TYPE_FUL_GIVING_BEFORE:
                    // Only the first gift's name is shown. When the gift list is null or empty the
                    // name is null, and StringBuffer then appends the text "null".
                    String beforeGifting = group.getGift() != null && group.getGift().size() > 0 ? group.getGift()
                            .get(0).getGiftName() : null;
                    buffer.append("还差").append(StringUtils.trimTrailingZeros(group.getLessValue())).append("元")
                            .append("\uff0c").append("获赠").append(beforeGifting).append("\u52b5");
                    fullGivingTextView.setText(buffer.toString());
                    fullGivingBeforeTextView.setText("去凑单");
                    break;
                case ITEM_TYPE_FUL_GIVING:
                    String actualGifting = group.getGift() != null && group.getGift().size() > 0 ? group.getGift()
                            .get(0).getGiftName() : null;
                    // Gift earned. It uses the threshold amount instead of the shortfall.
                    buffer.append("已购满").append(StringUtils.trimTrailingZeros(group.getCondition())).append("元")
                            .append("\uff0c").append("获赠").append(actualGifting).append("\u52b5");
                    fullGivingTextView.setText(buffer.toString());
                    fullGivingBeforeTextView.setText("再逛逛");
                    break;
                case ITEM_TYPE_DISCOUNT:
                    normalTextView.setText("以上商品参加单品促销活动");
                    break;
                case ITEM_TYPE_TIME_LIMITED:
                    normalTextView.setText("以上商品参加限时折扣活动");
                    break;
            }
        }

        return headerView;
    }
    
    /**
     * Lookup rules: a missing group or activity id "0" means normal. Type "1" is discount and "2"
     * is time-limited. Type "3" with rule "1" depends on the shortfall, any other rule gives
     * per-each reduction, and type "4" is gift. Unknown types stay normal. For type "3" with rule
     * "1", and for type "4", lessValue must parse as a number, because parseDouble throws on null
     * or non-numeric text. Example: type "3", rule "1", lessValue "15.5" gives 15.5 > 0, so the
     * kind is FULL_REDUCED_BEFORE.
     */
    private int resolveItemType(int position) {
        int item_type = ITEM_TYPE_NORMAL;
        if (groups == null || groups.get(position) == null || "0".equals(groups.get(position).getActivityId())) {
            return item_type;
        }

        if ("1".equals(groups.get(position).getActivityType())) {
            item_type = ITEM_TYPE_DISCOUNT;
        } else if ("2".equals(groups.get(position).getActivityType())) {
            item_type = ITEM_TYPE_TIME_LIMITED;
        } else if ("3".equals(groups.get(position).getActivityType())) {
            if ("1".equals(groups.get(position).getActivityRule())) {
                item_type = 0.0 < Double.parseDouble(groups.get(position).getLessValue()) ? ITEM_TYPE_FULL_REDUCED_BEFORE
                        : ITEM_TYPE_FULL_REDUCED;
            } else {
                item_type = ITEM_TYPE_FULL_MINUS;
            }
        } else if ("4".equals(groups.get(position).getActivityType())) {
            // For gifts, only an exact zero shortfall counts as earned, and any other value shows
            // the shortfall banner.
            item_type = 0.0 == Double.parseDouble(groups.get(position).getLessValue()) ? ITEM_TYPE_FUL_GIVING
                    : ITEM_TYPE_FUL_GIVING_BEFORE;
        }

        return item_type;
    }
    
    /**
     * Keeps only the nested list, which receives a new adapter on every bind.
     */
    private class ActiveViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public ActiveViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.shopping_cart_active_list_adapter_recycler);
            
        }
    }
    
    /** 不参加活动 */
    private static final int ITEM_TYPE_NORMAL = 0;
    /** 满减（减后额度） */
    private static final int ITEM_TYPE_FULL_REDUCED = 3;
    /** 满减（减前额度） */
    private static final int ITEM_TYPE_FULL_REDUCED_BEFORE = 2;
    /** 满减（没减） */
    private static final int ITEM_TYPE_FULL_MINUS = 1;
    /** 满赠（减前额度） */
    private static final int ITEM_TYPE_FUL_GIVING_BEFORE = 4;
    /** 满赠（减后额度） */
    private static final int ITEM_TYPE_FUL_GIVING = 5;
    /** 参加单品打折活动 */
    private static final int ITEM_TYPE_DISCOUNT = 6;
    /** 参加限时抢购活动 */
    private static final int ITEM_TYPE_TIME_LIMITED = 7;
}
