/*
 * Shows the cart's empty-state screen with a horizontal list of goods fetched from the server.
 * initView must bind the views before initData wires goodsList, adapter and RecyclerView, and
 * before initListener or setHeaderType touch them. loadCartHistory posts a fixed first-page
 * request whose reply reaches the handler. The handler either refills goodsList or, on failure,
 * shows the message in a toast and asks the CartCallback to refresh the cart.
 */
package cn.prilarix.b2b.homeUI.car.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.homeUI.car.CartCallback;
import cn.prilarix.b2b.homeUI.car.adapter.CartHistoryAdapter;
import cn.prilarix.b2b.struct.shopcart.cart.CartHistoryRequest;
import cn.prilarix.b2b.struct.shopcart.cart.CartHistoryResponse;
import cn.prilarix.b2b.ui.notification.ui.NotificationActivity;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class CartEmptyFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private CartHistoryAdapter adapter;
    /**
     * Created once in initData and passed to the adapter's constructor; the handler clears and
     * refills this same instance instead of assigning a new list.
     */
    private List<CartHistoryResponse.GoodsList> goodsList;

    private LinearLayout emptyLayout;
    private ImageView notifyImage, backImage;
    private TextView noneText;

    /**
     * Neither value changes anywhere in this class, so every request asks for page 1 with 10
     * items.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private CartCallback listener;

    /**
     * The no-argument Handler is bound to the Looper of the thread that builds this fragment, and
     * every reply from loadCartHistory is handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // cart history search result
                case 65586:
                    // An arg1 of 1 takes the success path; any other value treats obj as a String
                    // message.
                    if (msg.arg1 == 1) {
                        if (msg.obj instanceof CartHistoryResponse) {

                            CartHistoryResponse response = (CartHistoryResponse) msg.obj;
                            // Every level of the reply is null-checked and an empty list counts
                            // like a missing one, so any gap goes to the else branch that hides
                            // emptyLayout.
                            if (response != null && response.getResponse() != null && response.getResponse().getGoodsListVO() != null
                                    && response.getResponse().getGoodsListVO().getList() != null
                                    && response.getResponse().getGoodsListVO().getList().size() > 0) {

                                goodsList.clear();
                                goodsList.addAll(response.getResponse().getGoodsListVO().getList());
                                adapter.notifyDataSetChanged();
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // obj is cast to String here, so a failure must carry a String or the cast
                        // throws.
                        ToastUtils.showShort(getActivity(), (String) msg.obj);
                        if (listener != null) {
                            listener.refreshCart();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.shopping_cart_none_layout;
    }

    public void setCartCallback(CartCallback listener) {
        this.listener = listener;
    }

    @Override
    public void initListener() {
        notifyImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        goodsList = new ArrayList<>();
        adapter = new CartHistoryAdapter(goodsList, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    public void loadCartHistory() {
        String userId = AppApplication.loadUserId();
        CartHistoryRequest request = new CartHistoryRequest(userId, pageIndex, pageSize);
        // The code 65586 passed here must match the case in the handler, or the reply falls to its
        // default branch and is dropped.
        HttpRequest.postSigned(ApiUrls.searchResultUrl, request, new HttpCallback(getActivity(), handler, CartHistoryResponse.class, 65586));
    }

    @Override
    public void initView(View root) {
        noneText = (TextView) root.findViewById(R.id.shopping_cart_none_text);
        emptyLayout = (LinearLayout) root.findViewById(R.id.shopping_cart_none_layout);
        backImage = (ImageView) root.findViewById(R.id.shopping_cart_none_back_image);
        recyclerView = (RecyclerView) root.findViewById(R.id.shopping_cart_none_recycler);
        notifyImage = (ImageView) root.findViewById(R.id.shopping_cart_none_notify);
    }

    // the back button is only shown when the cart page is opened on its own
    public void setHeaderType(String type) {
        // A null type hides the button, because the constant is the receiver of equals.
        if ("header_alone".equals(type)) {
            backImage.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopping_cart_none_notify:
                // Opening notifications needs a valid stored user id; otherwise the user is told
                // they are not logged in and sent to LoginActivity.
                if(AppApplication.isValidId(AppApplication.loadUserId())) {
                    startActivity(new Intent(getActivity(), NotificationActivity.class));
                }else {
                    ToastUtils.showShort(getActivity(), getString(R.string.user_info_no_login));
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.shopping_cart_none_back_image:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }
}
