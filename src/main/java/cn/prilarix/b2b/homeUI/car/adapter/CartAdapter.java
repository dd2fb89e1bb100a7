/*
 * Binds each shopping-cart goods item to a row that shows its image, name, attributes, price and a
 * quantity capped by stock and purchase limit, and enables the minus and plus buttons from those
 * same limits. Every user action on a row goes to the server: toggling the selection, stepping the
 * quantity and typing a new one each show a LoadingDialog and post a signed request whose result
 * goes through HttpCallback to the shared handler. The adapter never changes the quantity or
 * selection of an item itself, so the row shows whatever the bound item holds. The supplied
 * context must be an Activity, because every request casts it to one.
 */
package cn.prilarix.b2b.homeUI.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.utils.InputUtils;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.homeUI.car.ui.CartListFragment2;
import cn.prilarix.b2b.struct.shopcart.cart.CartListResponse;
import cn.prilarix.b2b.struct.shopcart.cart.CartSelectedRequest;
import cn.prilarix.b2b.struct.shopcart.cart.CartUpdateQtyRequest;
import cn.prilarix.b2b.ui.commoditydetails.ui.CommodityDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 更新商品数量请求参数
     */
    private CartUpdateQtyRequest updateQtyRequest = null;

    /**
     * 更新商品勾选状态
     */
    private CartSelectedRequest selectedRequest = null;

    private Context context;
    /**
     * Receives the outcome of every request this adapter sends, because each HttpCallback is built
     * with this handler.
     */
    private Handler handler;
    /**
     * Held by reference, so row positions index straight into it; binding also writes corrected
     * start and step quantities back into these items.
     */
    private List<CartListResponse.GoodsItems> goodsItems;
    private int mode;

    /**
     * cartId
     */
    private String cartId;

    public CartAdapter(Context context, Handler handler, List<CartListResponse.GoodsItems> goodsItems, int mode, String cartId){
        this.context = context;
        this.handler = handler;
        this.goodsItems = goodsItems;
        this.mode = mode;
        this.cartId = cartId;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty RecyclerView instead of throwing.
        return goodsItems != null ? goodsItems.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching it lets the row take the parent's layout
        // params while RecyclerView adds the view itself.
        return new CartItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_cart_item_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof CartItemHolder) {
            final CartItemHolder itemHolder = (CartItemHolder) holder;
            // Guards the get below; with an empty list getItemCount is 0 and binding is not
            // reached.
            if (goodsItems != null && goodsItems.size() > 0) {
                final CartListResponse.GoodsItems goodsItem = goodsItems.get(position);

                // The checkbox shows only the server's isSelected value, where "1" means selected.
                itemHolder.shopCheck.setChecked("1".equals(goodsItem.getIsSelected())); // 是否选择
                // Turned off so a tap cannot change the box locally; taps are handled by
                // checkLayout, which asks the server to switch the state.
                itemHolder.shopCheck.setClickable(false);
                itemHolder.shopCheck.setEnabled(false);

                ImageLoader.loadCenterCropNoAnimate(goodsItem.getGoodsItemImg(), context, itemHolder.shopImage, R.drawable.pic_list_placeholder); // 图片
                
                itemHolder.describeText.setText(goodsItem.getGoodsItemName()); // 描述

                // Prices appear only when the application's audit state is 1; any other state
                // shows a prompt text and hides the original price.
                if(AppApplication.getInstance().getAuditState() == 1) {
                    itemHolder.priceText.setText(context.getString(R.string.shopping_cart_price, goodsItem.getActualPrice()));

                    // A promotion price that is "0" once trailing zeros are trimmed hides the
                    // struck original price; any other value shows it.
                    if("0".equals(StringUtils.trimTrailingZeros(goodsItem.getPromotionPrice()).trim())) {
                        itemHolder.originPriceText.setVisibility(View.GONE);
                    }else{
                        itemHolder.originPriceText.setVisibility(View.VISIBLE); // 原价
                    }
                    // The text is set even when the view is hidden, so a recycled row that later
                    // shows it has the current value.
                    itemHolder.originPriceText.setText(goodsItem.getPreferPrice()); // 原价
                    // setFlags replaces the whole flag set, so anti-aliasing has to be switched on
                    // again after it.
                    itemHolder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                    itemHolder.originPriceText.getPaint().setAntiAlias(true); //抗锯齿
                }else{
                    itemHolder.priceText.setText(R.string.check_look_price);
                    itemHolder.originPriceText.setVisibility(View.GONE); // 原价
                }
                itemHolder.attributeText.setText(goodsItem.getNormsValue()); // 属性

                // 商品数量
                if(goodsItem.getGoodsSource().equals("4")){ // 不用判断商品库存
                    itemHolder.numText.setText(String.valueOf(goodsItem.getQuantity()));
                }else{
                    if (goodsItem.getQuotaQty() != 0) { //已经有限购
                        long maxNumber = 0;
                        // The shown number is the smallest of stock, limit and cart quantity, e.g.
                        // limit 10, stock 6, quantity 8 gives min(6, 10) = 6, then 6 < 8 keeps 6.
                        if (goodsItem.getGoodsQyt() >= goodsItem.getQuotaQty()) {
                            maxNumber = goodsItem.getQuotaQty();
                        } else {
                            maxNumber = goodsItem.getGoodsQyt();
                        }
                        if (maxNumber >= goodsItem.getQuantity()) {
                            maxNumber = goodsItem.getQuantity();
                        }
                        itemHolder.numText.setText(String.valueOf(maxNumber));
                    } else {
                        // Without a purchase limit the shown number is the smaller of cart
                        // quantity and stock.
                        if (goodsItem.getGoodsQyt() >= goodsItem.getQuantity()) {
                            itemHolder.numText.setText(String.valueOf(goodsItem.getQuantity()));
                        } else {
                            itemHolder.numText.setText(String.valueOf(goodsItem.getGoodsQyt()));
                        }
                    }
                }

                // Both values are written back to the item; a step of at least 1 also keeps the
                // modulo in the quantity dialog from dividing by zero.
                if(goodsItem.getGoodsStartNum()<1){ // 如果起订量小于1则默认改为1
                    goodsItem.setGoodsStartNum(1);
                }

                if(goodsItem.getGoodsMultipleNum()<1){ // 加减量
                    goodsItem.setGoodsMultipleNum(1);
                }

                // 数量减法按钮是否可用
                long num = Long.parseLong(itemHolder.numText.getText().toString());
                if(num - goodsItem.getGoodsMultipleNum() < goodsItem.getGoodsStartNum()){
                    itemHolder.minusButton.setEnabled(false);
                }else{
                    itemHolder.minusButton.setEnabled(true);
                }
                // Source "4" items always allow adding, matching the unlimited quantity shown
                // above.
                if(goodsItem.getGoodsSource().equals("4")){
                    itemHolder.addButton.setEnabled(true);
                }else{
                    // 数量加法按钮是否可用
                    if (goodsItem.getQuotaQty() != 0) { //已经有限购
                        long maxNumber = 0;
                        // The cap is the smaller of stock and limit; e.g. limit 10, stock 6, shown
                        // 5, step 2: 5 + 2 = 7 exceeds 6, so plus is disabled.
                        if (goodsItem.getQuotaQty() >= goodsItem.getGoodsQyt()) {
                            maxNumber = goodsItem.getGoodsQyt();
                        } else {
                            maxNumber = goodsItem.getQuotaQty();
                        }
                        if (num + goodsItem.getGoodsMultipleNum() > maxNumber) {
                            itemHolder.addButton.setEnabled(false);
                        } else {
                            itemHolder.addButton.setEnabled(true);
                        }
                    } else {
                        if (num + goodsItem.getGoodsMultipleNum() > goodsItem.getGoodsQyt()) {
                            itemHolder.addButton.setEnabled(false);
                        } else {
                            itemHolder.addButton.setEnabled(true);
                        }
                    }
                }

                // Only items with status "20", delete flag "0" and stock of at least max(1, start
                // quantity) get the checkbox and quantity controls; all others show the
                // not-available image.
                if("20".equals(goodsItem.getGoodsStatus()) && "0".equals(goodsItem.getDelFlag()) && goodsItem.getGoodsQyt() > 0
                        && goodsItem.getGoodsQyt() >= goodsItem.getGoodsStartNum()){ // 上架 且 未删除 库存大于零 且 库存不小于起订量
                    itemHolder.checkLayout.setVisibility(View.VISIBLE);
                    itemHolder.numLayout.setVisibility(View.VISIBLE);
                    itemHolder.shopImageNotAvailable.setVisibility(View.GONE);
                }else{ // 下架、已删除或库存不足
                    itemHolder.checkLayout.setVisibility(View.INVISIBLE);
                    itemHolder.numLayout.setVisibility(View.INVISIBLE);
                    itemHolder.shopImageNotAvailable.setVisibility(View.VISIBLE);

                    // Reads a static flag on the fragment; in edit mode an unavailable item's
                    // checkbox area is shown again so it can still be toggled.
                    if(CartListFragment2.isEditMode){
                        itemHolder.checkLayout.setVisibility(View.VISIBLE);
                    }
                }

                //----------------------- 事件集 -----------------------//

                // 跳转商品详情
                itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("0".equals(goodsItem.getDelFlag())) {
                            if("20".equals(goodsItem.getGoodsStatus()) || "21".equals(goodsItem.getGoodsStatus())){
                                Intent intent = new Intent(context, CommodityDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("goodsItemId", goodsItem.getGoodsItemId());
                                bundle.putString("goodsId", goodsItem.getGoodsId());
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }else{
                                ToastUtils.showShort(context, context.getString(R.string.shopping_cart_del));
                            }
                        }else{
                            ToastUtils.showShort(context, context.getString(R.string.shopping_cart_del));
                        }
                    }
                });

                // 选中单个项目
                itemHolder.checkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The endpoint takes lists, so this one row's ids are sent as
                        // single-element lists.
                        List<String> cartIds = new ArrayList<>();
                        cartIds.add(cartId);

                        List<String> cartItemIds = new ArrayList<>();
                        cartItemIds.add(goodsItem.getCartItemId());

                        if(selectedRequest == null){
                            selectedRequest = new CartSelectedRequest();
                        }
                        selectedRequest.userId = AppApplication.loadUserId();
                        selectedRequest.cartIds = cartIds;
                        selectedRequest.cartItemIds = cartItemIds;
                        // Sends the opposite of the current state, "0" when checked and "1" when
                        // not; the box itself changes only when the row is bound again with new
                        // data.
                        selectedRequest.isSelected = itemHolder.shopCheck.isChecked() ? "0" : "1";

                        LoadingDialog.show(context);
                        // The loading dialog is shown before the post; the handler side, not this
                        // adapter, is left to close it and refresh the list.
                        HttpRequest.postSigned(ApiUrls.cartSelectedUrl,
                                selectedRequest,new HttpCallback((Activity)context,handler, CartListResponse.class, 65559));

                    }
                });

                // 修改数量事件
                itemHolder.numText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a fresh dialog with its own EditText on every tap, so no value
                        // carries over from a previous edit.
                        LayoutInflater inflater = LayoutInflater.from(context);
                        View entryView = inflater.inflate(R.layout.shopping_cart_good_list_adapter_change_num, null);
                        final EditText text = (EditText) entryView.findViewById(R.id.shopping_cart_good_list_adpater_num);

                        CustomDialog.Builder builder = new CustomDialog.Builder(context);
                        builder.setView(entryView);
                        builder.setPositiveButton(R.string.label_ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Empty input closes the dialog without a request.
                                        if(StringUtils.isEmpty(text.getText().toString())){
                                            dialog.dismiss();
                                            InputUtils.hideSoftInput(text, context);
                                            return;
                                        }
                                        long stockNumber = goodsItem.getGoodsQyt();
                                        long quotaNumber = goodsItem.getQuotaQty(); //限购数目
                                        long num = Long.parseLong(text.getText().toString());

                                        if(num > 0){
                                            // 先填写修改数量的请求参数
                                            if(updateQtyRequest == null){
                                                updateQtyRequest = new CartUpdateQtyRequest();
                                            }
                                            updateQtyRequest.userId = AppApplication.loadUserId();
                                            updateQtyRequest.cartItemId = goodsItem.getCartItemId();

                                            // With no purchase limit the typed number is moved
                                            // onto the start-plus-step grid and kept within stock
                                            // unless the source is "4".
                                            if (0L == quotaNumber) {
                                                if (num <= goodsItem.getGoodsStartNum()) {
                                                    // A number at or below the start quantity becomes
                                                    // the start quantity; the toast appears only when it
                                                    // was strictly below.
                                                    if (num < goodsItem.getGoodsStartNum()) {
                                                        ToastUtils.showShort(context, context.getString(R.string.shopping_cart_buy_min, goodsItem.getGoodsStartNum()));
                                                    }
                                                    num = goodsItem.getGoodsStartNum();
                                                } else if (!goodsItem.getGoodsSource().equals("4") && num >= goodsItem.getGoodsQyt()) {
                                                    // Largest grid value not above stock, e.g. stock 20,
                                                    // start 3, step 4: 20 - (17 % 4) = 19; a typed 25
                                                    // then becomes 19 with a toast, while a typed 20
                                                    // becomes 19 silently.
                                                    long maxNum = goodsItem.getGoodsQyt() - (goodsItem.getGoodsQyt() - goodsItem.getGoodsStartNum()) % goodsItem.getGoodsMultipleNum();
                                                    if (num > goodsItem.getGoodsQyt()) {
                                                        ToastUtils.showShort(context, context.getString(R.string.shopping_cart_buy_max, maxNum));
                                                    }
                                                    num = maxNum;
                                                } else {
                                                    // Rounds down onto the grid, e.g. start 3, step 4,
                                                    // typed 10: 10 - (7 % 4) = 7.
                                                    num -= (num - goodsItem.getGoodsStartNum()) % goodsItem.getGoodsMultipleNum();
                                                }
                                                updateQtyRequest.quantity = String.valueOf(num);
                                            } else {
                                                // With a limit the number is capped at the smaller
                                                // of stock and limit but is not rounded to the start
                                                // quantity or step; e.g. stock 5, limit 6, typed 8
                                                // falls to the last branch and sends 5.
                                                if (num <= stockNumber && num <= quotaNumber) {
                                                    updateQtyRequest.quantity = String.valueOf(num);
                                                } else if (num <= stockNumber && num >= quotaNumber) {
                                                    updateQtyRequest.quantity = String.valueOf(quotaNumber);
                                                    ToastUtils.showShort(context, context.getString(R.string.shopping_cart_max_num));
                                                } else if (num >= stockNumber && num <= quotaNumber) {
                                                    updateQtyRequest.quantity = String.valueOf(stockNumber);
                                                    ToastUtils.showShort(context, context.getString(R.string.shopping_cart_max_num));
                                                } else if (num >= stockNumber && num >= quotaNumber) {
                                                    if (stockNumber >= quotaNumber) {
                                                        updateQtyRequest.quantity = String.valueOf(quotaNumber);
                                                    } else {
                                                        updateQtyRequest.quantity = String.valueOf(stockNumber);
                                                    }
                                                    ToastUtils.showShort(context, context.getString(R.string.shopping_cart_max_num));
                                                }
                                            }

                                            LoadingDialog.show(context);
                                            HttpRequest.postSigned(ApiUrls.cartUpdateQtyUrl,
                                                    updateQtyRequest,new HttpCallback((Activity)context,handler, CartListResponse.class, 65559));
                                        } else {
                                            // Nothing is posted for zero or a negative number;
                                            // each case gets its own toast.
                                            if (num == 0) {
                                                ToastUtils.showShort(context, context.getString(R.string.shopping_cart_num_0));
                                            } else {
                                                ToastUtils.showShort(context, context.getString(R.string.shopping_cart_min_num));
                                            }
                                        }
                                        // Closing the dialog and hiding the keyboard happen
                                        // whether or not a request was sent.
                                        dialog.dismiss();
                                        InputUtils.hideSoftInput(text,context );
                                    }
                                });
                        builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                InputUtils.hideSoftInput(text,context );
                            }
                        });
                        builder.create().show();
                    }
                });

                // 减少商品数量
                itemHolder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 加法按钮可用
                        itemHolder.addButton.setEnabled(true);

                        // Steps from the displayed number, which can be lower than the stored
                        // quantity when stock or limit capped it; empty text counts as 0.
                        long number = !StringUtils.isEmpty(itemHolder.numText.getText().toString()) ? Long.parseLong(itemHolder.numText.getText().toString()) : 0;
                        // No lower bound is checked here; binding leaves this button disabled when
                        // the result would drop below the start quantity.
                        number -= goodsItem.getGoodsMultipleNum();

                        // 先填写修改数量的请求参数
                        if(updateQtyRequest == null){
                            updateQtyRequest = new CartUpdateQtyRequest();
                        }
                        updateQtyRequest.userId = AppApplication.loadUserId();
                        updateQtyRequest.cartItemId = goodsItem.getCartItemId();
                        updateQtyRequest.quantity = String.valueOf(number);

                        LoadingDialog.show(context);
                        HttpRequest.postSigned(ApiUrls.cartUpdateQtyUrl,
                                updateQtyRequest,new HttpCallback((Activity)context,handler, CartListResponse.class, 65559));
                    }
                });

                // 增加商品数量
                itemHolder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 减法按钮可用
                        itemHolder.minusButton.setEnabled(true);

                        long number = !StringUtils.isEmpty(itemHolder.numText.getText().toString())? Long.parseLong(itemHolder.numText.getText().toString()) : 0;
                        // No upper bound is checked here; binding leaves plus disabled when the
                        // result would exceed stock or limit, except for source "4".
                        number += goodsItem.getGoodsMultipleNum();

                        // 先填写修改数量的请求参数
                        if(updateQtyRequest == null){
                            updateQtyRequest = new CartUpdateQtyRequest();
                        }
                        updateQtyRequest.userId = AppApplication.loadUserId();
                        updateQtyRequest.cartItemId = goodsItem.getCartItemId();
                        updateQtyRequest.quantity = String.valueOf(number);


                        LoadingDialog.show(context);
                        HttpRequest.postSigned(ApiUrls.cartUpdateQtyUrl,
                                updateQtyRequest,new HttpCallback((Activity)context,handler, CartListResponse.class, 65559));

                    }
                });

                //----------------------- 事件集 -----------------------//
            }
        }
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets values and
     * listeners.
     */
    private class CartItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        CheckBox shopCheck;
        LinearLayout numLayout;
        RelativeLayout checkLayout;
        ImageView shopImage;
        ImageView shopImageNotAvailable;
        TextView describeText;
        TextView attributeText;
        TextView priceText;
        TextView originPriceText;
        TextView numText;
        ImageButton minusButton;
        ImageButton addButton;

        public CartItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            shopCheck = (CheckBox) itemView.findViewById(R.id.shopping_cart_item_shop_check);
            numLayout = (LinearLayout) itemView.findViewById(R.id.shopping_cart_item_num_layout);
            checkLayout = (RelativeLayout) itemView.findViewById(R.id.shopping_cart_item_check_layout);
            shopImage = (ImageView) itemView.findViewById(R.id.shopping_cart_item_shop_image);
            shopImageNotAvailable = (ImageView) itemView.findViewById(R.id.shopping_cart_item_shop_image_not_available);
            describeText = (TextView)itemView.findViewById(R.id.shopping_cart_item_shop_describe);
            attributeText = (TextView)itemView.findViewById(R.id.shopping_cart_item_shop_attribute);
            priceText = (TextView)itemView.findViewById(R.id.shopping_cart_item_shop_price);
            originPriceText = (TextView)itemView.findViewById(R.id.shopping_cart_item_shop_origin_price);
            numText = (TextView)itemView.findViewById(R.id.shopping_cart_item_num_text);
            minusButton = (ImageButton) itemView.findViewById(R.id.shopping_cart_item_num_minus);
            addButton = (ImageButton) itemView.findViewById(R.id.shopping_cart_item_num_add);
        }
    }
}
