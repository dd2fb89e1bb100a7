/*
 * Shows a logged-in user's shopping cart with pull-to-refresh, an edit mode for deleting or
 * favoriting items, and a checkout path. Each user action sends a signed POST through
 * HttpRequest.postSigned with an HttpCallback that carries the shared handler and a request code,
 * and handleMessage then branches on that code. The cart list, select-all and delete requests all
 * use 65559 and return a CartListResponse that renderCart draws. The address check (65549) leads
 * to goToPay, and add-to-favorites uses 65588. The carts list is the shared state that selection,
 * deletion, favorites and the payable count walk through three levels (cart, goods group, goods
 * item). bindViews must run before initData and initListeners, because both use the views it
 * finds.
 */
package cn.prilarix.b2b.homeUI.car.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.MoveImageView;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.homeUI.car.CartCallback;
import cn.prilarix.b2b.homeUI.car.adapter.CartListAdapter;
import cn.prilarix.b2b.struct.mylehu.myaddress.AddressListRequest;
import cn.prilarix.b2b.struct.mylehu.myaddress.AddressListResponse;
import cn.prilarix.b2b.struct.shopcart.cart.CartAddFavoRequest;
import cn.prilarix.b2b.struct.shopcart.cart.CartAddFavoResponse;
import cn.prilarix.b2b.struct.shopcart.cart.CartDeleteRequest;
import cn.prilarix.b2b.struct.shopcart.cart.CartListRequest;
import cn.prilarix.b2b.struct.shopcart.cart.CartListResponse;
import cn.prilarix.b2b.struct.shopcart.cart.CartSelectedRequest;
import cn.prilarix.b2b.ui.address.ui.EditorAddressActivity;
import cn.prilarix.b2b.ui.notification.ui.NotificationActivity;
import cn.prilarix.b2b.ui.pay.ui.PayActivity;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.List;

public class CartListFragment2 extends BaseFragment {

    /** 是否编辑状态 */
    public static boolean isEditMode = false;
    /** 编辑/完成 */
    private TextView editText;
    /** 标题布局 */
    private RelativeLayout headerLayout;
    /** 有标题 */
    private RelativeLayout headerAloneLayout;
    /** 删除 */
    private TextView deleteFavoText;
    /** 总价标题 */
    private TextView totalPriceTitleText;
    /** 总价 */
    private TextView totalPriceText;
    /** 结算和收藏 */
    private TextView addFavoOrAccountText;
    /** 总价布局 */
    private LinearLayout totalLayout;
    /** 全选布局 */
    private RelativeLayout allCheckLayout;
    /** 头部有标题完成按钮 */
    private TextView editAloneText;
    /** 通知 */
    private ImageView notifyImage;
    /** 返回 */
    private ImageView backImage;
    /** 返回顶部 */
    private MoveImageView topImage;
    /** 全选 */
    private CheckBox allCheckBox;
    /** 下拉刷新布局 */
    private SwipeToLoadLayout swipeLayout;
    /** 购物车列表 */
    private RecyclerView recyclerView;
    /** 购物车适配器 */
    private CartListAdapter adapter;
    /** 本地存储 */
    private PreferenceHelper prefs;
    /** 购物车数据 */
    private List<CartListResponse.Carts> carts = new ArrayList<>();
    /** 标题显示方式 */
    private String mode = null;

    /** 回调对象 */
    private CartCallback callback;
    /** 子消息处理对象 */
    private Handler handler = new Handler() {
        // Created with the no-argument Handler constructor, so messages are handled on the thread
        // that built this fragment. Every request started here passes this handler and one of
        // three codes to HttpCallback. arg1 of 1 takes the result path with a parsed response in
        // obj; any other arg1 treats obj as a message string to toast.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so the loading dialog closes for every message, including
            // codes no case handles.
            LoadingDialog.dismiss();
            switch (msg.what) {
                case 65559: //购物车
                    if (msg.arg1 == 1) {
                        if (msg.obj instanceof CartListResponse) {
                            CartListResponse response = (CartListResponse) msg.obj;
                            if (response != null) {
                                if (response == null || response.getResponse() == null || response.getResponse().getCarts() == null
                                        || response.getResponse().getCarts().size() <= 0) {
                                    // An empty or missing cart list empties the shared list and
                                    // the adapter instead of calling renderCart.
                                    callback.onLoadingChanged(false);
                                    carts.clear();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty or missing cart list never reaches renderCart; the
                                    // rows shown before are cleared above instead.
                                    renderCart(response.getResponse());
                                }
                            }
                        }
                    } else {
                        // A 200005 failure reloads this fragment's own cart through refreshCart.
                        // Any other failure asks the callback, when one is set, to refresh
                        // instead.
                        if (msg.arg1 == 200005) {
                            ToastUtils.showShort(getActivity(), (String) msg.obj);
                            refreshCart();
                        } else {
                            ToastUtils.showShort(getActivity(), (String) msg.obj);
                            if (callback != null) {
                                callback.refreshCart();
                            }
                        }
                    }
                    // Ends a pull-to-refresh for every cart-list result, whether it succeeded or
                    // failed.
                    if (swipeLayout != null) {
                        swipeLayout.setRefreshing(false);
                    }
                    break;
                case 65549: //地址列表
                    // Reached only after the checkout button's audit check passed. An address list
                    // with at least one entry continues to goToPay; otherwise the user is sent to
                    // the address editor with AddressEditorType 1.
                    if (msg.arg1 == 1) {
                        AddressListResponse response = (AddressListResponse) msg.obj;
                        if (response != null && response.response != null && response.response.size() > 0) {
                            goToPay();
                        } else {
                            ToastUtils.showShort(getActivity(), getString(R.string.shopping_cart_no_address));
                            Intent intent = new Intent(getActivity(), EditorAddressActivity.class);
                            intent.putExtra("AddressEditorType", 1);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.showShort(getActivity(), (String) msg.obj);
                        if (callback != null) {
                            callback.refreshCart();
                        }
                    }
                    break;
                case 65588: //加入收藏
                    if (msg.arg1 == 1) {
                        ToastUtils.showShort(getActivity(), getString(R.string.shopping_cart_add_favo_success));
                    } else {
                        ToastUtils.showShort(getActivity(), (String) msg.obj);
                        if (callback != null) {
                            callback.refreshCart();
                        }
                    }
                    break;
            }
        }
    };

    /** 选中请求对象 */
    private CartSelectedRequest selectedRequest = null;
    /** 删除请求对象 */
    private CartDeleteRequest deleteRequest = null;
    /** 加入收藏 请求对象 */
    private CartAddFavoRequest addFavoRequest = null;

    @Override
    public int getLayoutId() {
        return R.layout.shopping_cart_list_layout2;
    }

    public void setCallback(CartCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing for a null or empty response, so the rows already shown stay put.
     */
    public void renderCart(CartListResponse.Response response) {
        if (response != null && response.getCarts() != null && response.getCarts().size() > 0) {
            // Audit state 1 shows the real total with two decimals, e.g. "12.5" becomes "12.50".
            // getTotalGoodsAmount must then be a numeric string, because Float.parseFloat throws
            // NumberFormatException otherwise. Any other audit state hides the total's title and
            // shows a fixed string in place of the price.
            if (AppApplication.getInstance().getAuditState() == 1) {
                totalPriceTitleText.setVisibility(View.VISIBLE);
                totalPriceText.setText(String.format("%.2f", Float.parseFloat(response.getTotalGoodsAmount())));
            } else {
                totalPriceTitleText.setVisibility(View.GONE);
                totalPriceText.setText(R.string.check_look_price);
            }

            carts.clear();
            carts.addAll(response.getCarts());
            // Runs after the list is refilled, so the select-all box reflects the new items.
            updateAllCheckState();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListeners() {
        editText.setOnClickListener(this);
        editAloneText.setOnClickListener(this);
        notifyImage.setOnClickListener(this);
        addFavoOrAccountText.setOnClickListener(this);
        deleteFavoText.setOnClickListener(this);
        allCheckLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        topImage.setOnClickListener(this);

        // Pull-to-refresh reloads through loadCart, which skips the request when no user is logged
        // in.
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCart();
            }
        });
    }

    @Override
    public void initData() {
        // Expects bindViews to have run already, since recyclerView and swipeLayout must be set
        // here.
        prefs = PreferenceHelper.getInstance(getActivity());
        adapter = new CartListAdapter(getActivity(), handler, carts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Only pull-down refresh is used; loading more at the bottom is turned off.
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void bindViews(View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoad);
        editText = (TextView) view.findViewById(R.id.shopping_cart_edit_text);
        editAloneText = (TextView) view.findViewById(R.id.shopping_cart_edit_alone_text);
        headerLayout = (RelativeLayout) view.findViewById(R.id.shopping_cart_header_layout);
        headerAloneLayout = (RelativeLayout) view.findViewById(R.id.shopping_cart_header_alone_layout);
        deleteFavoText = (TextView) view.findViewById(R.id.shopping_cart_delete_favo_text);
        totalPriceTitleText = (TextView) view.findViewById(R.id.shopping_cart_total_price_txt);
        totalPriceText = (TextView) view.findViewById(R.id.shopping_cart_total_price);
        addFavoOrAccountText = (TextView) view.findViewById(R.id.shopping_cart_addfavo_or_account_text);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        totalLayout = (LinearLayout) view.findViewById(R.id.shopping_cart_total_layout);
        notifyImage = (ImageView) view.findViewById(R.id.shopping_cart_list_notify);
        backImage = (ImageView) view.findViewById(R.id.shopping_cart_list_back);
        topImage = (MoveImageView) view.findViewById(R.id.shopping_cart_list_top_image);
        allCheckBox = (CheckBox) view.findViewById(R.id.shopping_cart_all_check);
        allCheckLayout = (RelativeLayout) view.findViewById(R.id.shopping_cart_all_check_layout);
    }

    /**
     * Must run after bindViews. "header_alone" shows the second header with its own edit label;
     * any other value, null included, shows the normal header.
     */
    public void setHeaderMode(String mode) {
        this.mode = mode;
        if ("header_alone".equals(mode)) {
            headerLayout.setVisibility(View.GONE);
            headerAloneLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            headerAloneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 切换 编辑/非编辑
     */
    public void toggleEditMode(String tag) {
        if (getString(R.string.shopping_cart_editor).equals(tag)) {// 切换到编辑模式
            if ("header_alone".equals(mode)) {
                editAloneText.setText(getString(R.string.shopping_cart_complete));
            } else {
                editText.setText(getString(R.string.shopping_cart_complete));
            }
            addFavoOrAccountText.setText(getString(R.string.shopping_cart_add_favo));
            deleteFavoText.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.GONE);
            isEditMode = true;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (getString(R.string.shopping_cart_complete).equals(editAloneText.getText().toString()) || getString(R.string.shopping_cart_complete).equals(editText.getText().toString())) {// 非编辑模式
            if ("header_alone".equals(mode)) {
                editAloneText.setText(getString(R.string.shopping_cart_editor));
            } else {
                editText.setText(getString(R.string.shopping_cart_editor));
            }
            addFavoOrAccountText.setText(R.string.pay_title);
            totalLayout.setVisibility(View.VISIBLE);
            deleteFavoText.setVisibility(View.GONE);
            isEditMode = false;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopping_cart_edit_text://非标题模式下切换编辑/非编辑，完成
                toggleEditMode(editText.getText().toString());
                break;
            case R.id.shopping_cart_edit_alone_text://标题模式下切换编辑/非编辑，完成
                toggleEditMode(editAloneText.getText().toString());
                break;
            case R.id.shopping_cart_all_check_layout://全选
                toggleAllSelected();
                break;
            case R.id.shopping_cart_delete_favo_text://删除
                // The select-all box's state decides whether deleteSelected also sends cart ids.
                deleteSelected(allCheckBox.isChecked());
                break;
            case R.id.shopping_cart_addfavo_or_account_text://加入收藏/结算
                // The button's current label, set by toggleEditMode, decides the action: in edit
                // mode it favorites the selected items, otherwise it starts checkout.
                if (getString(R.string.shopping_cart_add_favo).equals(addFavoOrAccountText.getText().toString())) {
                    addSelectedToFavorites();
                } else {
                    // The defaults -1 and "" are used when nothing is stored. Checkout goes on
                    // only if CustomDialog.checkAuditState accepts them; the address list is then
                    // fetched and its 65549 reply decides between goToPay and the address editor.
                    int auditState = prefs.getInt("audit_state", -1);
                    String isVip = prefs.getString("is_vip", "");
                    // 判断用户是否通过，VIP
                    if (CustomDialog.checkAuditState(getActivity(), auditState, isVip)) {
                        // 是否有收货地址
                        LoadingDialog.show(getActivity());
                        HttpRequest.postSigned(ApiUrls.addressListUrl, new AddressListRequest(AppApplication.loadUserId()),
                                new HttpCallback(getActivity(), handler, AddressListResponse.class, 65549));
                    }
                }
                break;
            case R.id.shopping_cart_list_notify://通知
                // Notifications need a logged-in user; otherwise a toast is shown and the login
                // screen opened.
                if (AppApplication.isValidId(AppApplication.loadUserId())) {
                    Intent intent = new Intent(getActivity(), NotificationActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getActivity(), getString(R.string.user_info_no_login));
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.shopping_cart_list_back://返回
                getActivity().onBackPressed();
                break;
            case R.id.shopping_cart_list_top_image://返回顶部
                recyclerView.scrollToPosition(0);
                break;
        }
    }

    /** 加载购物车 */
    private void loadCart() {
        // With no valid user id, no request is sent, and only the refresh spinner is stopped.
        if (AppApplication.isValidId(AppApplication.loadUserId())) {
            HttpRequest.postSigned(ApiUrls.cartListUrl, new CartListRequest(AppApplication.loadUserId()),
                    new HttpCallback(getActivity(), handler, CartListResponse.class, 65559));
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    /** 更新 全选 状态 */
    private void updateAllCheckState() {
        boolean allSelected = true;
        if (carts != null) {
            for (int i = 0; i < carts.size(); i++) {
                for (int j = 0; j < carts.get(i).getGoodsGroup().size(); j++) {
                    for (int k = 0; k < carts.get(i).getGoodsGroup().get(j).getGoodsItems().size(); k++) {
                        CartListResponse.GoodsItems goodsItems = carts.get(i).getGoodsGroup().get(j).getGoodsItems().get(k);
                        if ("0".equals(goodsItems.getIsSelected())) {
                            allSelected = false;
                        }
                    }
                }
            }
        }
        allCheckBox.setChecked(allSelected);
        allCheckBox.setClickable(false);
        allCheckBox.setEnabled(false);
    }

    /** 全选 */
    private void toggleAllSelected() {
        List<String> cartIds = new ArrayList<>();
        for (int i = 0; i < carts.size(); i++) {
            cartIds.add(carts.get(i).getCartId());
        }
        List<String> cartItemIds = new ArrayList<>();
        for (int j = 0; j < carts.size(); j++) {
            for (int i = 0; i < carts.get(j).getGoodsGroup().size(); i++) {
                for (int k = 0; k < carts.get(j).getGoodsGroup().get(i).getGoodsItems().size(); k++) {
                    cartItemIds.add(carts.get(j).getGoodsGroup().get(i).getGoodsItems().get(k).getCartItemId());
                }
            }
        }
        // One request object is kept and reused; every field it sends is overwritten before each
        // call.
        if (selectedRequest == null) {
            selectedRequest = new CartSelectedRequest();
        }
        selectedRequest.userId = AppApplication.loadUserId();
        selectedRequest.cartIds = cartIds;
        selectedRequest.cartItemIds = cartItemIds;
        selectedRequest.isSelected = allCheckBox.isChecked() ? "0" : "1";
        LoadingDialog.show(getActivity());
        HttpRequest.postSigned(ApiUrls.cartSelectedUrl, selectedRequest,
                new HttpCallback(getActivity(), handler, CartListResponse.class, 65559));
    }

    /** 删除选中商品 isAll 是否全部删除 */
    private void deleteSelected(final boolean isAll) {
        final List<String> cartIds = new ArrayList<>();
        final List<String> cartItemIds = new ArrayList<>();
        if (carts != null) {
            for (int i = 0; i < carts.size(); i++) {
                for (int j = 0; j < carts.get(i).getGoodsGroup().size(); j++) {
                    for (int k = 0; k < carts.get(i).getGoodsGroup().get(j).getGoodsItems().size(); k++) {
                        CartListResponse.GoodsItems goodsItems = carts.get(i).getGoodsGroup().get(j).getGoodsItems().get(k);
                        if ("1".equals(goodsItems.getIsSelected())) {
                            if (!cartIds.contains(carts.get(i).getCartId())) {
                                cartIds.add(carts.get(i).getCartId());
                            }
                            cartItemIds.add(goodsItems.getCartItemId());
                        }
                    }
                }
            }
        }
        if (cartIds.size() > 0 && cartItemIds.size() > 0) {
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.shopping_cart_delete));
            builder.setPositiveButton(getString(R.string.shopping_cart_delete_ok), (dialog, which) -> {
                dialog.dismiss();
                if (deleteRequest == null) {
                    deleteRequest = new CartDeleteRequest();
                }
                deleteRequest.userId = AppApplication.loadUserId();
                // Cart ids are attached only when the all-check box was ticked. Otherwise they are
                // cleared on the reused request and only item ids are sent.
                deleteRequest.cartIds = isAll ? cartIds : null;
                deleteRequest.cartItemIds = cartItemIds;
                LoadingDialog.show(getActivity());
                // The delete reply uses code 65559, so a successful delete redraws the cart from
                // the returned list.
                HttpRequest.postSigned(ApiUrls.cartDeleteUrl, deleteRequest,
                        new HttpCallback(getActivity(), handler, CartListResponse.class, 65559));
            });
            builder.setNegativeButton(getString(R.string.shopping_cart_delete_cancel), (dialog, which) -> dialog.dismiss());
            builder.create().show();
        } else {
            ToastUtils.showShort(getActivity(), getString(R.string.shopping_cart_no_select_shop));
        }
    }

    /** 结算 */
    private void goToPay() {
        // Checkout opens only when at least one selected item passes countPayableItems; pay_source
        // 1 is passed to PayActivity.
        if (countPayableItems() > 0) {
            Intent intent = new Intent(getActivity(), PayActivity.class);
            intent.putExtra("pay_source", 1);// 1代表从购物车进入
            startActivity(intent);
        } else {
            ToastUtils.showShort(getActivity(), getString(R.string.shopping_cart_no_select_shop));
        }
    }

    /** 将选中商品加入收藏夹 */
    private void addSelectedToFavorites() {
        StringBuffer sb = new StringBuffer();
        if (carts != null) {
            for (int i = 0; i < carts.size(); i++) {
                for (int j = 0; j < carts.get(i).getGoodsGroup().size(); j++) {
                    for (int k = 0; k < carts.get(i).getGoodsGroup().get(j).getGoodsItems().size(); k++) {
                        CartListResponse.GoodsItems goodsItems = carts.get(i).getGoodsGroup().get(j).getGoodsItems().get(k);
                        if ("1".equals(goodsItems.getIsSelected())) {
                            sb.append(goodsItems.getGoodsItemId()).append(",");
                        }
                    }
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        if (sb.length() > 0) {
            if (addFavoRequest == null) {
                addFavoRequest = new CartAddFavoRequest();
            }
            addFavoRequest.userId = AppApplication.loadUserId();
            addFavoRequest.goodsItemId = sb.toString();
            // The reused request is refilled on every call; flag is always sent as "0".
            addFavoRequest.flag = "0";

            LoadingDialog.show(getActivity());
            HttpRequest.postSigned(ApiUrls.goodsFocusUrl, addFavoRequest,
                    new HttpCallback(getActivity(), handler, CartAddFavoResponse.class, 65588));
        } else {
            ToastUtils.showShort(getActivity(), getString(R.string.shopping_cart_no_select_shop));
        }
    }

    /** 刷新购物车 */
    private void refreshCart() {
        // The loading dialog is shown before the login check, and the request is sent only for a
        // valid user id; the 65559 reply redraws the cart.
        LoadingDialog.show(getActivity());
        if (AppApplication.isValidId(AppApplication.loadUserId())) {
            HttpRequest.postSigned(ApiUrls.cartListUrl, new CartListRequest(AppApplication.loadUserId()),
                    new HttpCallback(getActivity(), handler, CartListResponse.class, 65559));
        }
    }

    /** 统计可结算的选中商品数 */
    private long countPayableItems() {
        long count = 0;
        if (carts != null) {
            for (int i = 0; i < carts.size(); i++) {
                for (int j = 0; j < carts.get(i).getGoodsGroup().size(); j++) {
                    for (int k = 0; k < carts.get(i).getGoodsGroup().get(j).getGoodsItems().size(); k++) {
                        CartListResponse.GoodsItems goodsItems = carts.get(i).getGoodsGroup().get(j).getGoodsItems().get(k);
                        if ("20".equals(goodsItems.getGoodsStatus()) && "0".equals(goodsItems.getDelFlag()) && goodsItems.getGoodsQyt() > 0
                                && "1".equals(goodsItems.getIsSelected())) {
                            count += 1;
                        }
                    }
                }
            }
        }
        return count;
    }
}
