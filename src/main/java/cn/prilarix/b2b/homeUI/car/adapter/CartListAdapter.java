/*
 * Shows the cart as one row per store, and gives each row a nested vertical list built from a
 * CartPromotionAdapter over that store's goods groups, wrapped in a HeaderFooterAdapter. When a
 * store has at least one item, a header with the store name and a read-only select-all checkbox is
 * added above its groups. Tapping that header collects the store's cart id and every item's cart
 * item id into one shared CartSelectedRequest. It posts the request signed to the cart-selected
 * endpoint, and the reply reaches the given Handler as message 65559. The carts list is only read
 * here.
 */
package cn.prilarix.b2b.homeUI.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.homeUI.car.ui.CartListFragment2;
import cn.prilarix.b2b.struct.shopcart.cart.CartListResponse;
import cn.prilarix.b2b.struct.shopcart.cart.CartSelectedRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer cart list with one row per store in carts. Each row holds its own nested list of that
 * store's promotion groups.
 */
public class CartListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Store entries in display order; the outer position indexes straight into this list, and a
     * null list gives zero rows.
     */
    private List<CartListResponse.Carts> carts;
    private Context context;
    private Handler handler;
    /**
     * Created on the first header tap and then reused by every header of this adapter, with its
     * fields overwritten on each tap.
     */
    private CartSelectedRequest selectedRequest  = null;
    /**
     * Holds only the nested adapter from the most recent bind; each bind replaces it with a fresh
     * one.
     */
    private CartPromotionAdapter goodsAdapter;

    public CartListAdapter(Context context,Handler handler ,List<CartListResponse.Carts> carts ) {
        this.context = context;
        this.handler = handler;
        this.carts = carts;
    }

    /**
     * Builds the header for the store at position. isAvaliable is true only when no item of the
     * store can be bought; the header is then INVISIBLE, keeping its space, except in edit mode.
     */
    private View createHeaderView(final int position,boolean isAvaliable){
        boolean isSelect = true;//任一商品未选中时全选复选框不勾选
        View view = LayoutInflater.from(context).inflate(R.layout.shopping_cart_header, null);
        RelativeLayout headerlayout  = (RelativeLayout)view.findViewById(R.id.shopping_cart_list_header_layout);
        TextView textView = (TextView)view.findViewById(R.id.shopping_cart_list_header_text);
        final CheckBox checkBox = (CheckBox)view.findViewById(R.id.shopping_cart_list_header_checkbox);
        if(carts != null && carts.get(position) != null && carts.get(position).getGoodsGroup() != null){
            textView.setText(context.getString(R.string.shopping_cart,carts.get(position).getStoreName()));
            // Groups with a null item list are skipped. Example: items with isSelected "1", "0",
            // "1" leave the box unchecked.
            for(int i = 0;i < carts.get(position).getGoodsGroup().size();i++){//循环遍历此商家其他促销商品
                if(carts.get(position).getGoodsGroup().get(i).getGoodsItems() == null){
                    continue;
                }
                for(int j = 0;j < carts.get(position).getGoodsGroup().get(i).getGoodsItems().size();j++){
                    if("0".equals(carts.get(position).getGoodsGroup().get(i).getGoodsItems().get(j).getIsSelected())){
                        isSelect = false;
                    }
                }
            }
            checkBox.setChecked(isSelect);
            // The box only mirrors state; with clicks and enabling turned off, taps fall through
            // to the header layout's listener, which reads its checked value.
            checkBox.setClickable(false);
            checkBox.setEnabled(false);
        }
        if(isAvaliable){
            //没有可购买的商品时隐藏全选栏，编辑模式下仍显示
            headerlayout.setVisibility(View.INVISIBLE);
            if (CartListFragment2.isEditMode) {
                headerlayout.setVisibility(View.VISIBLE);
            }
        }else{
            headerlayout.setVisibility(View.VISIBLE);
        }
        // position is captured when the header is built, so the listener always acts on that
        // store.
        headerlayout.setOnClickListener(new View.OnClickListener() {//全选按钮监听
            @Override
            public void onClick(View v) {
                if(carts != null && carts.get(position) != null && carts.get(position).getGoodsGroup() != null){
                    // The request carries the single store cart id plus the item ids of all the
                    // store's promotion groups.
                    List<String> cartIds = new ArrayList<>();
                    cartIds.add(carts.get(position).getCartId());
                    List<String> cartItemIds = new ArrayList<>();
                    for(int i = 0;i < carts.get(position).getGoodsGroup().size();i++){//循环遍历此商家其他促销商品
                        if(carts.get(position).getGoodsGroup().get(i).getGoodsItems() == null){
                            continue;
                        }
                        for(int j = 0;j < carts.get(position).getGoodsGroup().get(i).getGoodsItems().size();j++){
                            cartItemIds.add(carts.get(position).getGoodsGroup().get(i).getGoodsItems().get(j).getCartItemId());
                        }
                    }
                    if(selectedRequest == null){
                        selectedRequest = new CartSelectedRequest();
                    }
                    selectedRequest.userId = AppApplication.loadUserId();
                    selectedRequest.cartIds = cartIds;
                    selectedRequest.cartItemIds = cartItemIds;
                    // A checked box sends "0" and an unchecked box sends "1", the value the header
                    // loop treats as unselected. So a fully selected store is sent as all
                    // unselected, and any other store as all selected.
                    selectedRequest.isSelected = checkBox.isChecked()?"0":"1";

                    LoadingDialog.show(context);
                    // context must be an Activity for this cast to succeed; the reply is parsed as
                    // CartListResponse and delivered to handler.
                    HttpRequest.postSigned(ApiUrls.cartSelectedUrl, selectedRequest,new HttpCallback(((Activity) context),handler, CartListResponse.class, 65559));
                }
            }
        });
        return view;
    }

    @Override
    public int getItemCount() {
        return carts != null ? carts.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_cart_list_adpater_layout, parent, false);
        // Replaces the inflated layout params so each store row fills the width and wraps its
        // height.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {

            ViewHolder storeHolder = (ViewHolder) holder;
            if(carts != null){
                if(carts.get(position) != null && carts.get(position).getGoodsGroup() != null){
                    // Each bind creates a new nested adapter and header wrapper, so no header
                    // carries over from the store this holder showed before.
                    goodsAdapter = new CartPromotionAdapter(context, handler, carts.get(position).getGoodsGroup(), carts.get(position).getCartId());
                    com.headerfooter.songhang.library.HeaderFooterAdapter headerFooterAdapter = new com.headerfooter.songhang.library.HeaderFooterAdapter(goodsAdapter);
                    // Stays true only while no item has goods status "20", delete flag "0" and a
                    // quantity above zero. Example: one item with status "20", flag "0" and
                    // quantity 3 turns it false, so the header is shown.
                    boolean isAvaliable = true;
                    boolean hasItems = false;
                    int goodsGroupTemp = carts.get(position).getGoodsGroup().size();
                    for (int i = 0; i < goodsGroupTemp; i++) {
                        if(carts.get(position).getGoodsGroup().get(i).getGoodsItems() != null
                                && carts.get(position).getGoodsGroup().get(i).getGoodsItems().size() > 0){
                           hasItems = true;
                           int goodsGroupItems = carts.get(position).getGoodsGroup().get(i).getGoodsItems().size();
                            for(int j=0;j<goodsGroupItems;j++){
                                CartListResponse.GoodsItems item = carts.get(position).getGoodsGroup().get(i).getGoodsItems().get(j);
                                isAvaliable = ("20".equals(item.getGoodsStatus())&&"0".equals(item.getDelFlag())&&item.getGoodsQyt()>0)?false:isAvaliable;
                            }
                        }
                    }
                    // One header is added when any group has items, using the flag as
                    // accumulated over all groups.
                    if(hasItems){
                        headerFooterAdapter.addHeaderView(createHeaderView(position,isAvaliable));
                    }
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    // Auto-measure lets the nested list size itself to its content inside the
                    // outer row; nested scrolling is switched off so the outer list does the
                    // scrolling.
                    layoutManager.setAutoMeasureEnabled(true);
                    storeHolder.recyclerView.setLayoutManager(layoutManager);
                    storeHolder.recyclerView.setHasFixedSize(true);
                    storeHolder.recyclerView.setNestedScrollingEnabled(false);
                    storeHolder.recyclerView.setAdapter(headerFooterAdapter);
                }
            }

        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.shopping_cart_list_recycler);
        }
    }

}
