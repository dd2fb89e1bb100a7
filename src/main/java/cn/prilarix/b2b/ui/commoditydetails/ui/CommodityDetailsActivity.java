/*
 * Shows one product's detail page and runs its cart, buy-now, follow and customer-chat actions.
 * Each network request is posted through HttpRequest with an HttpCallback that delivers the result
 * to the main-thread handler under a fixed message code, and the handler's switch is where each
 * flow continues. A successful product-detail reply is passed to bindGoods, which fills the views,
 * rebuilds the detail and comment fragments and recomputes canBuy through updateButtons. Cart, buy
 * and spec actions first re-fetch the details, then the handler reads the flags in operatingInfo
 * to decide what to do next, including resuming an action after the login screen returns.
 */
package cn.prilarix.b2b.ui.commoditydetails.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.utils.NetworkUtils;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.ScreenUtils;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.StringUtils2;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.circleimage.CustomShapeImageView;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.common.view.dragscroll.DragScrollDetailsLayout;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.common.view.viewpager.GalleryPagerAdapter;
import cn.prilarix.b2b.common.view.viewpager.IndicatorViewPager;
import cn.prilarix.b2b.homeUI.car.ui.ShoppingCartListActivity;
import cn.prilarix.b2b.struct.CommonResponse;
import cn.prilarix.b2b.struct.commodity.CommodityFreightResponse;
import cn.prilarix.b2b.struct.commodity.CommodityInfoRequest;
import cn.prilarix.b2b.struct.commodity.CommodityInfoResponse;
import cn.prilarix.b2b.struct.commodity.CommodityOperatingInfo;
import cn.prilarix.b2b.struct.commodity.CommoditySpecRequest;
import cn.prilarix.b2b.struct.commodity.CommoditySpecResponse;
import cn.prilarix.b2b.struct.commodity.SelectedAddressInfo;
import cn.prilarix.b2b.struct.mylehu.favorite.FavoriteAddOrCancelRequest;
import cn.prilarix.b2b.struct.mylehu.favorite.FavoriteAddOrCancelResponse;
import cn.prilarix.b2b.struct.mylehu.myaddress.AddressListRequest;
import cn.prilarix.b2b.struct.mylehu.myaddress.AddressListResponse;
import cn.prilarix.b2b.struct.shopcart.cart.CarAddRequest;
import cn.prilarix.b2b.ui.commoditydetails.CommodityDetailsCallback;
import cn.prilarix.b2b.ui.commoditydetails.fragment.CommentFragment;
import cn.prilarix.b2b.ui.commoditydetails.fragment.WebPageFragment;
import cn.prilarix.b2b.ui.commoditydetails.parameter.ParameterDialog;
import cn.prilarix.b2b.ui.commoditydetails.ui.AddressSelectWindow;
import cn.prilarix.b2b.ui.commoditydetails.ui.InstructionWindow;
import cn.prilarix.b2b.ui.address.ui.EditorAddressActivity;
import cn.prilarix.b2b.ui.commoditylist.ui.StoreListActivity;
import cn.prilarix.b2b.ui.pay.ui.PayActivity;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;
import cn.udesk.UdeskSDKManager;
import cn.udesk.model.UdeskCommodityItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 商品详情页
 */
public class CommodityDetailsActivity extends BaseActivity implements CommodityDetailsCallback {

    /**
     * Set to the activity itself in initViews and used for toasts, dialogs, colours and intents,
     * so it is null until initViews has run.
     */
    private Context context;
    private RelativeLayout topBar;
    private TextView backButton;
    private TextView topBarTitleText;
    private DragScrollDetailsLayout dragLayout;
    private ImageView dragIcon;
    private TextView dragTips;
    private LinearLayout bottomBar;
    private TextView offlineText;
    private ImageButton loveButton;

    private Button addCartButton;
    private Button buyNowButton;
    private LinearLayout noDataCover;

    private RelativeLayout emptyView;
    private TextView emptyText;
    private TextView emptyButton;
    private IndicatorViewPager galleryPager;
    private ImageView noImageView;
    private TextView nameText;
    private TextView discountPriceText;
    private TextView originalPriceText;
    private FrameLayout parameterLayout;
    private TextView parameterText;
    private LinearLayout activityLayout;
    private TextView activityNameText;
    private RelativeLayout storeLayout;
    private TextView storeText;
    private RelativeLayout addressLayout;
    private TextView addressText;
    private TextView noAddressText;
    private LinearLayout carriageLayout;
    private TextView carriageText;
    private RelativeLayout instructionLayout;
    private TextView instructionText;
    private LinearLayout evaluateContainer;
    private TextView evaluateCountText;
    private CustomShapeImageView evaluateAvatar;
    private RatingBar evaluateRatingBar;
    private TextView evaluateUserText;
    private TextView evaluateDateText;
    private TextView evaluateContentText;
    private TextView subTitleText;
    private TextView webpageTab;
    private TextView commentTab;

    private WebPageFragment webpageFragment;
    private CommentFragment commentFragment;

    /**
     * Product ids read from the launching intent; only loadGoods uses them, while later requests
     * take the ids from goodsInfo, whose item id the spec dialog can replace.
     */
    private String goodsId;
    private String goodsItemId;
    /**
     * Null until the first successful bind; requestGoodsInfo, showSpecDialog and several tap
     * handlers do nothing while it is null.
     */
    private CommodityInfoResponse.GoodsInfo goodsInfo;
    /**
     * Replaced by the spec request that each bind sends; showSpecDialog returns early while it is
     * still null, so the dialog cannot open before this reply arrives.
     */
    private CommoditySpecResponse specResponse;

    /**
     * 0 means not followed and shows the outline icon; any other value shows the filled icon. The
     * current value is sent unchanged with the follow request and flipped locally only after
     * success.
     */
    private int favStatus = 0;
    /**
     * Quantity picked in the parameter dialog, kept here across the detail refresh so addToCart
     * and goPay can use it afterwards.
     */
    private long quantity = 0l;

    // 购物选项参数
    private CommodityOperatingInfo operatingInfo;
    /**
     * Once the address window sets this, its city, area, town and address ids take priority over
     * addressId and the app-wide city and area in every detail request.
     */
    private SelectedAddressInfo selectedAddress;// 用户正在使用的地址
    /**
     * Address id from the latest detail reply, stored as 0 when the reply gives a value of 0 or
     * less.
     */
    private long addressId;
    /**
     * A value of 0 makes updateButtons disable buying with the out-of-delivery-area text; any
     * other value lets the later checks decide.
     */
    private int range;// 商店是否可配送
    private PreferenceHelper loadingHelper;
    // 是否允许购买和支付
    private boolean canBuy;
    // 地址和运费
    private CommodityInfoResponse.AddressFreight addressFreight;

    // 页面的请求码
    private final int loginRequestCode = 200;
    /**
     * These request codes are constant values, so onActivityResult can use them directly as switch
     * case labels.
     */
    private final int addressRequestCode = 201;
    private final int payRequestCode = 202;
    private final int cartRequestCode = 203;

    /**
     * Null until the first bind builds it; the customer chat attaches it to the product card only
     * when it is set.
     */
    private String detailUrl = null;

    /**
     * Runs on the main looper, so every branch can update views directly. msg.what names the
     * request, arg1 carries the outcome (1 is success and -10 leads to the login screen), and obj
     * holds the parsed response on success or a message string otherwise.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reply to loadGoods, the first load and the retry button; the no-data cover is
                // hidden before the outcome is checked.
                case 65555:// 获取商品详情
                    LoadingDialog.dismiss();
                    noDataCover.setVisibility(View.GONE);
                    if (msg.arg1 == 1) {
                        CommodityInfoResponse response = (CommodityInfoResponse) msg.obj;
                        // A success reply without goods is treated like a network failure and
                        // shows the empty state with its retry button.
                        if (response != null && response.getResponse() != null
                                && response.getResponse().getGoods() != null) {
                            // 显示结果
                            showEmptyState(false, false, 0);
                            bindGoods(response.getResponse().getGoods());
                        } else {
                            showEmptyState(true, true, R.string.network_is_unavailable2);
                        }
                    } else if (msg.arg1 == 500005 || msg.arg1 == 500000) {
                        showEmptyState(true, false, R.string.detail_offline);
                    } else {
                        // With a network present the cover is shown over the page and the server
                        // message is toasted; without one the empty state offers a retry that
                        // calls loadGoods again.
                        if (NetworkUtils.isNetworkAvailable(CommodityDetailsActivity.this)) {
                            noDataCover.setVisibility(View.VISIBLE);
                            ToastUtils.showShort(context, (String) msg.obj);
                        } else {
                            showEmptyState(true, true, R.string.network_is_unavailable2);
                        }
                    }
                    break;
                // Only a successful reply with a body changes range; failures leave the buttons as
                // they were.
                case 65612:// 运费
                    handleFreight(msg);
                    break;
                // A failed spec request only toasts, so specResponse keeps its old value and the
                // spec dialog cannot open for a product that has none yet.
                case 65593:// 获取参数超级属性
                    if (msg.arg1 == 1) {
                        specResponse = (CommoditySpecResponse) msg.obj;
                    } else {
                        ToastUtils.showShort(context, (String) msg.obj);
                    }
                    break;
                // Closes the loading dialog that stayed open through the detail refresh and this
                // request.
                case 65566:// 添加购物车
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        ToastUtils.showShort(context, R.string.detail_addshoppingcar_success);
                    } else if (msg.arg1 == -10) {
                        ToastUtils.showShort(context, (String) msg.obj);
                        operatingInfo.mLoginType = 1;
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent, loginRequestCode);
                    } else {
                        ToastUtils.showShort(context, (String) msg.obj);
                    }
                    break;
                // Reply to requestAddressList during buy-now. An empty list offers to add an
                // address, and a successful return from the editor goes straight to goPay in
                // onActivityResult; a non-empty list opens payment at once.
                case 65549:// 获取收货地址
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        AddressListResponse response = (AddressListResponse) msg.obj;
                        if (response == null || response.response == null || response.response.size() <= 0) {
                            // 没有收货地址，提示去添加
                            CustomDialog.Builder builder = new CustomDialog.Builder(context);
                            builder.setMessage(R.string.shopping_cart_address);
                            builder.setPositiveButton(R.string.shopping_cart_address_ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(context, EditorAddressActivity.class);
                                            // Opens the editor with AddressEditorType 1 and
                                            // addressRequestCode, so a result code of 101
                                            // continues to payment.
                                            intent.putExtra("AddressEditorType", 1);
                                            startActivityForResult(intent, addressRequestCode);
                                        }
                                    });
                            builder.setNegativeButton(R.string.cancel_pay, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        } else {
                            goPay();
                        }
                    } else if (msg.arg1 == -10) {
                        ToastUtils.showShort(context, (String) msg.obj);
                        // mLoginType 2 makes the refresh after login request the address list
                        // again and so resume buy-now.
                        operatingInfo.mLoginType = 2;
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent, loginRequestCode);
                    } else {
                        ToastUtils.showShort(context, (String) msg.obj);
                    }
                    break;
                // The request carried the old favStatus, so on success the local state and icon
                // simply flip; for example 0 becomes 1 with the filled icon.
                case 65574:// 添加或取消关注
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        // 点击一次,提交一次
                        if (favStatus == 0) {
                            favStatus = 1;
                            loveButton.setImageResource(R.drawable.ic_favorite);
                        } else {
                            favStatus = 0;
                            loveButton.setImageResource(R.drawable.ic_favorite_outline);
                        }
                    } else {
                        ToastUtils.showShort(context, (String) msg.obj);
                    }
                    break;
                case 65598:// 检查关注
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        CommodityInfoResponse response = (CommodityInfoResponse) msg.obj;
                        favStatus = response.getResponse().getGoods().getFocuStatus();
                        if (favStatus == 0) {
                            loveButton.setImageResource(R.drawable.ic_favorite_outline);
                        } else {
                            loveButton.setImageResource(R.drawable.ic_favorite);
                        }
                    }
                    break;
                // Reply to requestGoodsInfo. The goods are rebound first, so canBuy reflects the
                // fresh stock, status and delivery range before any pending action continues. For
                // example, a cart tap sets mOperateType 1 and mParameterType 2, and this branch
                // opens the spec dialog in cart mode.
                case 65601:// 获取商品详情
                    if (msg.arg1 == 1) {
                        CommodityInfoResponse response = (CommodityInfoResponse) msg.obj;
                        // 更新地址和运费
                        bindGoods(response.getResponse().getGoods());
                        if (canBuy) {
                            // mLoginType records which action sent the user to login: 3 opens the
                            // cart, 2 resumes buy-now, 1 resumes add-to-cart. Any other non-zero
                            // value only closes the loading dialog.
                            if (operatingInfo.mLoginType == 3) {
                                LoadingDialog.dismiss();
                                Intent intent = new Intent(context, ShoppingCartListActivity.class);
                                startActivityForResult(intent, cartRequestCode);
                            } else if (operatingInfo.mLoginType == 2) {
                                // 获取收货地址列表
                                requestAddressList();
                            } else if (operatingInfo.mLoginType == 1) {// 1.添加到购物车(关闭弹框)
                                // The loading dialog is left open here and closed by the
                                // add-to-cart reply.
                                addToCart(quantity);
                            } else if (operatingInfo.mLoginType == 0) {
                                // mOperateType 1 means the user has just tapped and the dialog
                                // should open in the mode given by mParameterType; 2 means the
                                // dialog has returned its choice.
                                if (operatingInfo.mOperateType == 1) {// 打开
                                    LoadingDialog.dismiss();
                                    showSpecDialog(operatingInfo.mParameterType);
                                } else if (operatingInfo.mOperateType == 2) {// 结果
                                    // mParameterType 2 follows the dialog's add-to-cart button and
                                    // 3 its buy-now button; if the user is not logged in, the
                                    // login screen opens with the matching mLoginType so the
                                    // action can resume.
                                    if (operatingInfo.mParameterType == 2) {
                                        // 有登录状态
                                        if (AppApplication.isValidId(AppApplication.loadUserId())) {
                                            // 添加购物车
                                            addToCart(quantity);
                                        } else {
                                            LoadingDialog.dismiss();
                                            operatingInfo.mLoginType = 1;
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            startActivityForResult(intent, loginRequestCode);
                                        }
                                    } else if (operatingInfo.mParameterType == 3) {
                                        // 有登录状态
                                        if (AppApplication.isValidId(AppApplication.loadUserId())) {
                                            // 立即购买
                                            requestAddressList();
                                        } else {
                                            LoadingDialog.dismiss();
                                            operatingInfo.mLoginType = 2;
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            startActivityForResult(intent, loginRequestCode);
                                        }
                                    } else {
                                        LoadingDialog.dismiss();
                                    }
                                } else {
                                    LoadingDialog.dismiss();
                                }
                            } else {
                                LoadingDialog.dismiss();
                            }
                        } else {
                            LoadingDialog.dismiss();
                        }
                    } else {
                        // Failures are handled like the first load, except that a generic error
                        // only toasts and leaves the page on screen.
                        if (msg.arg1 == 500005|| msg.arg1 == 500000) {
                            LoadingDialog.dismiss();
                            showEmptyState(true, false, R.string.detail_offline);
                        } else{
                            LoadingDialog.dismiss();
                            ToastUtils.showShort(context, (String) msg.obj);

                        }
                    }
                    break;
            }
        }
    };

    /**
     * Shows the chosen address and resets mLoginType and mOperateType to 0, so the refresh reply
     * only rebinds the goods and closes the loading dialog instead of resuming an action.
     */
    private AddressSelectWindow.AddressSelectListener addressCallback = new AddressSelectWindow.AddressSelectListener() {
        @Override
        public void onAddressSelected(SelectedAddressInfo address) {
            addressText.setText(address.address);
            noAddressText.setText("");
            selectedAddress = address;
            operatingInfo.mLoginType = 0;
            operatingInfo.mOperateType = 0;
            requestGoodsInfo(true);
        }
    };

    /**
     * 添加到购物车
     */
    private void addToCart(long quantity) {
        // Uses the ids in goodsInfo, whose item id the spec dialog may have replaced; the reply
        // comes back under the add-to-cart code.
        HttpRequest.postSigned(ApiUrls.cartAddUrl,
                new CarAddRequest(AppApplication.loadUserId(), goodsInfo.getStoreId(), goodsInfo.getGoodsId(),
                        goodsInfo.getGoodsItemId(), quantity),
                new HttpCallback(this, handler, CommonResponse.class, 65566, false));
    }

    /**
     * 处理运费
     */
    private void handleFreight(Message msg) {
        // Reads only the range from a successful freight reply and then re-runs updateButtons; a
        // missing message, failure or empty body changes nothing.
        if (msg == null) {
            return;
        } else if (msg.arg1 != 1) {
            return;
        } else {
            CommodityFreightResponse response = (CommodityFreightResponse) msg.obj;
            if (response == null || response.response == null) {
                return;
            }
            range = response.response.range;
            updateButtons();
        }

    }

    /**
     * 绑定地址和运费
     */
    private void showAddressFreight(CommodityInfoResponse.AddressFreight addressFreight) {
        // Kept so showSpecDialog can pass the address, city and area ids to the parameter dialog.
        this.addressFreight = addressFreight;
        // With no address known, the address text is cleared and a prompt asking the user to pick
        // one is shown instead.
        if (addressFreight == null || StringUtils.isEmpty(addressFreight.address)) {
            addressText.setText("");
            noAddressText.setText(R.string.details_select_address_toast);
        } else {
            addressText.setText(addressFreight.address);
            noAddressText.setText("");
        }
        // A null freight text is shown as empty.
        String freightInfo = addressFreight.freightInfo == null ? "" : addressFreight.freightInfo;
        carriageText.setText(freightInfo);

        if (addressFreight.range == 0) {

        }
    }

    /**
     * 绑定商品详情
     */
    private void bindGoods(CommodityInfoResponse.Goods goods) {
        // Called for each successful detail reply, both on first load and on every refresh, so
        // each step overwrites what the previous bind showed.
        if (goods == null) {
            return;
        }
        // Range and address id come from the reply's address-freight block, replacing any value
        // set by handleFreight.
        goodsInfo = goods.getGoodsInfo();
        range = goods.addressFreight.range;
        if (goods.addressFreight.addressId <= 0l) {
            addressId = 0l;
        } else {
            addressId = goods.addressFreight.addressId;
        }
        // 请求超级属性
        requestSpec(goodsInfo.getGoodsId());
        // 商品详情
        detailUrl = goods.getGoodsDetailUrl() + "?goodsId=" + goodsInfo.getGoodsId();
        // For goodsId 42 the URL is the server's detail URL followed by ?goodsId=42, with &from=1
        // added when getIsJdStoreGoods returns 1; the web fragment loads it and the customer chat
        // reuses it.
        if (goodsInfo.getIsJdStoreGoods() == 1) {
            detailUrl = detailUrl + "&from=1";
        }
        showDetailFragments(detailUrl);
        // 1.1创建图片轮播
        List<String> images = StringUtils.splitToList(goodsInfo.getGoodsImg(), ",");
        // The image string is split on commas; a null or empty list shows the placeholder image
        // and hides the gallery.
        int imageCount = images == null ? 0 : images.size();
        if (imageCount == 0) {
            noImageView.setVisibility(View.VISIBLE);
            galleryPager.setVisibility(View.GONE);
        } else {
            noImageView.setVisibility(View.GONE);
            galleryPager.setVisibility(View.VISIBLE);
            // 加载图片
            galleryPager.setImageUrls(images);
        }
        // 1.2名称
        nameText.setText(goodsInfo.getGoodsName());
        // 子标题
        if (StringUtils.isEmpty(goodsInfo.getGoodsSubtitle())) {
            // An empty subtitle hides its view so it takes no space.
            subTitleText.setVisibility(View.GONE);
        } else {
            subTitleText.setText(goodsInfo.getGoodsSubtitle());
            subTitleText.setVisibility(View.VISIBLE);
        }
        // 1.3价格
        // 显示优惠价格
        updatePrice();
        // 1.4参数,默认规格
        parameterText.setText(goodsInfo.getGoodsSpecName());
        // 1.5活动
        if (goods.getPromotionInfo().getActivityId() == 0) {
            // An activity id of 0 means there is no promotion, so the promotion row is hidden.
            activityLayout.setVisibility(View.GONE);
        } else {
            activityLayout.setVisibility(View.VISIBLE);
            activityNameText.setText(goods.getPromotionInfo().getActivityName());
        }
        // 1.6评论
        evaluateCountText.setText(getString(R.string.detail_evaluate, goods.getEvaInfo().getEvaCount()));
        // Only the single review carried in the reply is previewed; without it the preview area is
        // hidden, but the count and comment tab are still updated.
        if (goods.getEvaInfo().getEva() != null) {
            evaluateContainer.setVisibility(View.VISIBLE);
            ImageLoader.loadCenterCrop(goods.getEvaInfo().getEva().getUserImg(), context, evaluateAvatar,
                    R.drawable.avatar_empty);
            // The grade is applied as the bar's star count.
            evaluateRatingBar.setNumStars(goods.getEvaInfo().getEva().getEvaGrade());
            String userName = goods.getEvaInfo().getEva().getUserName();
            // An 11-digit user name starting with 1 is masked, keeping the first three and last
            // four digits; for example 13812345678 is shown as 138****5678.
            if (userName != null && userName.matches("^[1][0-9]{10}$")) {
                userName = userName.substring(0, 3) + "****" + userName.substring(7, 11);
                evaluateUserText.setText(userName);
            } else {
                evaluateUserText.setText(userName == null ? "" : userName);
            }
            evaluateDateText.setText(goods.getEvaInfo().getEva().getEvaDate());
            evaluateContentText.setText(goods.getEvaInfo().getEva().getContent());
        } else {
            evaluateContainer.setVisibility(View.GONE);
        }
        commentTab.setText(getString(R.string.detail_downview_comment, goods.getEvaInfo().getEvaCount()));
        // 1.7关注状态
        favStatus = goods.getFocuStatus();
        // The follow icon is reset from the reply on every bind, so it also reflects a follow made
        // on another screen.
        if (favStatus == 0) {
            loveButton.setImageResource(R.drawable.ic_favorite_outline);
        } else {
            loveButton.setImageResource(R.drawable.ic_favorite);
        }
        // 2.地址和运费
        showAddressFreight(goods.addressFreight);
        // 3.显示按钮
        updateButtons();

        // The store name is shown from the same goods info used above.
        if (goodsInfo != null) {
            storeText.setText(goodsInfo.getStoreName());
        }

    }

    /**
     * Description:加载商品详情页
     */
    private void showDetailFragments(String s) {
        // Because bindGoods runs on every refresh, the previous pair of fragments is removed first
        // so that repeated binds do not stack fragments in the container.
        if (webpageFragment != null && commentFragment != null) {
            // Allowing state loss lets this run when a network reply arrives after the activity
            // has saved its state.
            getSupportFragmentManager().beginTransaction().remove(webpageFragment).remove(commentFragment).commitAllowingStateLoss();
        }
        webpageFragment = WebPageFragment.newInstance(s);
        webpageFragment.setDetailsListener(this);
        // The comment fragment gets the current item and goods ids, so a SKU change made in the
        // dialog is reflected after the refresh.
        commentFragment = CommentFragment.newInstance(goodsInfo.getGoodsItemId(), goodsInfo.getGoodsId());
        commentFragment.setDetailsListener(this);

        // Both fragments share one container; switchTab shows one and hides the other, and the web
        // page is selected after every rebuild.
        getSupportFragmentManager().beginTransaction().add(R.id.detail_downview_content, webpageFragment, "webpage")
                .add(R.id.detail_downview_content, commentFragment, "comment").commitAllowingStateLoss();
        switchTab(0);
    }

    /**
     * 页面空态和非空态切换
     */
    private void showEmptyState(boolean showEmpty, boolean showBtn, int textResource) {
        // In the empty state the bottom bar and scrolling content are hidden and the top bar shows
        // the plain back icon and page title; showBtn controls whether the retry button appears.
        if (showEmpty) {
            // 显示空态
            backButton.setBackgroundResource(R.drawable.ic_arrow_back_black);
            topBarTitleText.setText(R.string.detail_title);
            bottomBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setText(textResource);
            dragLayout.setVisibility(View.GONE);
            if (showBtn) {
                emptyButton.setVisibility(View.VISIBLE);
            } else {
                emptyButton.setVisibility(View.GONE);
            }
        } else {
            // 显示内容
            backButton.setBackgroundResource(R.drawable.ic_arrow_back_black_shadow);
            topBarTitleText.setText("");
            emptyText.setText("");
            bottomBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            dragLayout.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Description:请求商品规格
     */
    private void requestSpec(String goodsId) {
        // The reply is stored in specResponse under the spec code, which showSpecDialog needs
        // before it can open.
        HttpRequest.postSigned(ApiUrls.goodsSpecUrl, new CommoditySpecRequest(goodsId),
                new HttpCallback(this, handler, CommoditySpecResponse.class, 65593));
    }

    /**
     * Description:获取商品详情，请求商品详情，用于通知地址和运费
     */
    private void requestGoodsInfo(boolean showDialog) {
        // Does nothing before the first bind, so action taps before the page loads have no effect
        // beyond setting the operating flags.
        if (goodsInfo == null) {
            return;
        }
        if (showDialog) {
            LoadingDialog.show(context);
        }
        // 地址信息
        long cityId = 0l;
        long areaId = 0l;
        long townId = 0l;
        // The address id defaults to the stored addressId with town 0 and the app-wide city and
        // area; a selected address replaces all four values.
        long requestAddressId = addressId;
        if (selectedAddress != null) {
            cityId = selectedAddress.cityId;
            areaId = selectedAddress.areaId;
            townId = selectedAddress.townId;
            requestAddressId = selectedAddress.addressId;
        } else {
            cityId = AppApplication.getInstance().getCityId();
            areaId = AppApplication.getInstance().getAreaId();
        }
        CommodityInfoRequest request;
        // When goods info has no goods id, the request is built with the item id alone.
        if (StringUtils.isEmpty(goodsInfo.getGoodsId())) {
            request = new CommodityInfoRequest(goodsInfo.getGoodsItemId(), AppApplication.loadUserId(), cityId,
                    areaId, townId, requestAddressId);
        } else {
            request = new CommodityInfoRequest(goodsInfo.getGoodsId(), goodsInfo.getGoodsItemId(),
                    AppApplication.loadUserId(), cityId, areaId, townId, requestAddressId);
        }
        // Replies arrive under the refresh code, whose handler branch rebinds and then continues
        // the action recorded in operatingInfo.
        HttpRequest.postSigned(ApiUrls.goodsInfoUrl, request,
                new HttpCallback(this, handler, CommodityInfoResponse.class, 65601));
    }

    /**
     * Description:显示选择弹框
     */
    private void showSpecDialog(int type) {
        // Opens only when both goods info and specs are loaded; otherwise the tap ends silently
        // with the loading dialog already closed by the caller.
        if (goodsInfo == null || specResponse == null) {
            return;
        }
        // The dialog receives its mode, the current goods and specs, and the address ids when
        // address freight is known.
        Bundle data = new Bundle();
        data.putInt("CommodifySelectType", type);
        data.putSerializable("CommodifySelectInfo", goodsInfo);
        data.putSerializable("CommodifySelectSpec", specResponse);
        if (addressFreight != null) {
            data.putLong("CommodifySelectAddressId", addressFreight.addressId);
            data.putLong("CommodifySelectCityId", addressFreight.cityId);
            data.putLong("CommodifySelectAreaId", addressFreight.areaId);
        }
        ParameterDialog dialog = new ParameterDialog(this, data);
        dialog.setSelectListener(new ParameterDialog.SelectListener() {
            @Override
            public void onDismissed(CommoditySpecResponse.SKUInfo skuInfo) {
                // Closing the dialog after choosing another SKU switches the item id and
                // refreshes; with mParameterType 1 the refresh reply only closes the loading
                // dialog.
                operatingInfo.mOperateType = 2;
                operatingInfo.mParameterType = 1;
                if (!skuInfo.getGoodsItemId().equals(goodsInfo.getGoodsItemId())) {
                    goodsInfo.setGoodsItemId(skuInfo.getGoodsItemId());
                    requestGoodsInfo(true);
                }
            }

            @Override
            public void onAddToCart(CommoditySpecResponse.SKUInfo skuInfo, long quantity) {
                // Stores the quantity and SKU, then refreshes so the handler can check canBuy
                // against fresh data before adding to the cart.
                CommodityDetailsActivity.this.quantity = quantity;
                goodsInfo.setGoodsItemId(skuInfo.getGoodsItemId());
                operatingInfo.mOperateType = 2;
                operatingInfo.mParameterType = 2;

                // 重新获取商品详情，更新地址和运费
                requestGoodsInfo(true);
            }

            @Override
            public void onBuyNow(CommoditySpecResponse.SKUInfo skuInfo, long quantity) {
                // Same as adding to cart, but mParameterType 3 makes the refresh reply go on to
                // the login check and the address list.
                CommodityDetailsActivity.this.quantity = quantity;
                goodsInfo.setGoodsItemId(skuInfo.getGoodsItemId());
                operatingInfo.mOperateType = 2;
                operatingInfo.mParameterType = 3;
                // 重新获取商品详情，更新地址和运费
                requestGoodsInfo(true);
            }
        });
        dialog.show();
    }

    /**
     * Description:初始化选项卡,切换Tab
     */
    private void switchTab(int position) {

        // Both fragments must already exist, which showDetailFragments ensures; position 0 shows
        // the web page and any other value shows the comments.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        if (position == 0) {
            // webpage
            webpageTab.setSelected(true);
            commentTab.setSelected(false);
            t.hide(commentFragment).show(webpageFragment).commitAllowingStateLoss();
        } else {
            // comment
            webpageTab.setSelected(false);
            commentTab.setSelected(true);
            t.hide(webpageFragment).show(commentFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Description:客服回调
     */
    private void openCustomerService() {
        // Logged-in users are registered with the chat SDK using their user id as sdk_token, and a
        // product card with name, price, image and detail URL is attached when goods are loaded.
        // Other users are sent to login without a request code, so no action resumes afterwards.
        Map<String, String> info = new HashMap<String, String>();
        String userId = AppApplication.loadUserId();
        if (AppApplication.isValidId(userId)) {
            info.put("sdk_token", userId);
            UdeskSDKManager.getInstance().setUserInfo(getApplicationContext(), userId, info);
            if (goodsInfo != null) {
                UdeskCommodityItem commodity = new UdeskCommodityItem();
                commodity.setTitle(goodsInfo.getGoodsName());
                commodity.setSubTitle(goodsInfo.getGoodsPrice());
                commodity.setThumbHttpUrl(goodsInfo.getGoodsItemImg());
                if (detailUrl != null) {
                    commodity.setCommodityUrl(detailUrl);
                }
                UdeskSDKManager.getInstance().setCommodity(commodity);
            }
            UdeskSDKManager.getInstance().entryChat(this);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * 网络请求-loading
     */
    private void loadGoods() {
        // First load and retry: uses the ids from the intent and replies under the first-load
        // code, which chooses between content and empty states.
        LoadingDialog.show(context);

        // 地址信息
        long cityId = 0l;
        long areaId = 0l;
        long townId = 0l;
        long requestAddressId = addressId;
        // 有登录状态
        if (AppApplication.isValidId(AppApplication.loadUserId())) {
            // A logged-in user with no selected address sends -1 as the address id instead of the
            // stored one.
            requestAddressId = -1;
        }
        if (selectedAddress != null) {
            cityId = selectedAddress.cityId;
            areaId = selectedAddress.areaId;
            townId = selectedAddress.townId;
            requestAddressId = selectedAddress.addressId;
        } else {
            cityId = AppApplication.getInstance().getCityId();
            areaId = AppApplication.getInstance().getAreaId();
        }

        CommodityInfoRequest request;
        // As in requestGoodsInfo, an empty goods id means the request is built from the item id
        // alone.
        if (StringUtils.isEmpty(goodsId)) {
            request = new CommodityInfoRequest(goodsItemId, AppApplication.loadUserId(), cityId, areaId,
                    townId, requestAddressId);
        } else {
            request = new CommodityInfoRequest(goodsId, goodsItemId, AppApplication.loadUserId(), cityId,
                    areaId, townId, requestAddressId);
        }

        HttpRequest.postSigned(ApiUrls.goodsInfoUrl, request,
                new HttpCallback(this, handler, CommodityInfoResponse.class, 65555));
    }

    /**
     * 显示购物车
     */
    private void goShoppingCart() {
        // Logged-in users go straight to the cart; others go to login with mLoginType 3, so the
        // refresh after login opens the cart.
        Intent intent = new Intent();
        // 有登录状态
        if (AppApplication.isValidId(AppApplication.loadUserId())) {

            intent.setClass(context, ShoppingCartListActivity.class);
            startActivityForResult(intent, cartRequestCode);

        } else {
            // 无登录状态
            operatingInfo.mLoginType = 3;
            intent.setClass(context, LoginActivity.class);
            startActivityForResult(intent, loginRequestCode);
        }
    }

    /**
     * Description:立即购买
     */
    private void goPay() {
        // Payment opens with pay_source 2, the current store, goods and item ids and the quantity
        // chosen in the dialog; its return resets the flags and refreshes quietly.
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("pay_source", 2);
        intent.putExtra("storeId", goodsInfo.getStoreId());
        intent.putExtra("goodsId", goodsInfo.getGoodsId());
        intent.putExtra("goodsItemId", goodsInfo.getGoodsItemId());
        intent.putExtra("quantity", quantity);

        startActivityForResult(intent, payRequestCode);
    }

    /**
     * Description:获取地址列表
     */
    private void requestAddressList() {
        // The reply arrives under the address-list code, whose branch either asks for a new
        // address or calls goPay.
        HttpRequest.postSigned(ApiUrls.addressListUrl, new AddressListRequest(AppApplication.loadUserId()),
                new HttpCallback(this, handler, AddressListResponse.class, 65549, false));
    }

    /**
     * Description:添加或取消收藏
     */
    private void toggleFavorite() {// 添加或取消收藏
        // Without login, mLoginType 4 is recorded and the login screen opens; the refresh after
        // login then only rebinds, including the follow state.
        if (AppApplication.isValidId(AppApplication.loadUserId())) {
            LoadingDialog.show(context);
            HttpRequest.postSigned(ApiUrls.goodsFocusUrl,
                    new FavoriteAddOrCancelRequest(AppApplication.loadUserId(), goodsInfo.getGoodsItemId(),
                            favStatus),
                    new HttpCallback(this, handler, FavoriteAddOrCancelResponse.class,
                            65574));
        } else {
            operatingInfo.mLoginType = 4;
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, loginRequestCode);
        }
    }

    /**
     * Description:更新价格
     */
    private void updatePrice() {
        // 有登录状态且审核通过
        if (AppApplication.isValidId(AppApplication.loadUserId())
                && AppApplication.getInstance().getAuditState() == 1) {
            // 不是促销
            if (goodsInfo.getIsPromoiton() != 1) {
                // Reached only for a logged-in user whose audit state is 1 and whose goods are not
                // on promotion; the plain price is shown and the original price is hidden.
                discountPriceText.setText(
                        getString(R.string.detail_rmb, StringUtils2.toDisplayString(goodsInfo.getGoodsPrice())));
                originalPriceText.setVisibility(View.GONE);
            } else {
                // On promotion the promotion price is shown, with the regular price struck through
                // beside it.
                discountPriceText.setText(getString(R.string.detail_rmb,
                        StringUtils2.toDisplayString(goodsInfo.getPromotionPirce())));
                originalPriceText.setVisibility(View.VISIBLE);
                originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceText.getPaint().setAntiAlias(true);
                originalPriceText.setText(
                        getString(R.string.detail_rmb, StringUtils2.toDisplayString(goodsInfo.getGoodsPrice())));
            }
        } else {
            // Without login, or with an audit state other than 1, no price is shown: logged-in
            // users see the check_look_price text and others see the login_look_price text.
            if (AppApplication.isValidId(AppApplication.loadUserId())) {
                discountPriceText.setText(R.string.check_look_price);
            } else {
                discountPriceText.setText(R.string.login_look_price);
            }
            originalPriceText.setVisibility(View.GONE);
        }
    }

    /**
     * Description:根据各种状态更新界面和交互
     */
    private void updateButtons() {
        // The checks run in order and the first match wins: goods status 21, then range 0, then
        // getIsJdStoreGoods equal to 1, then stock, then the enabled state. Each branch sets
        // canBuy, which decides whether the refresh reply continues an action.
        if (goodsInfo.getGoodsStatus() == 21) {// 下架
            offlineText.setVisibility(View.VISIBLE);
            offlineText.setText(R.string.detail_offline);
            addCartButton.setEnabled(false);
            addCartButton.setTextColor(ContextCompat.getColor(context, R.color.p50_white));
            addCartButton.getPaint().setFakeBoldText(true);
            buyNowButton.setEnabled(false);
            buyNowButton.setTextColor(ContextCompat.getColor(context, R.color.p50_white));
            buyNowButton.getPaint().setFakeBoldText(true);
            // In this case even the address row is disabled, since changing the address cannot
            // bring the goods back.
            parameterLayout.setEnabled(false);
            addressLayout.setEnabled(false);
            canBuy = false;
        } else if (range == 0) {// 不在可配送范围
            // The address row stays enabled so the user can pick another address, which refreshes
            // the range.
            offlineText.setVisibility(View.VISIBLE);
            offlineText.setText(R.string.details_out_address);
            addCartButton.setEnabled(false);
            addCartButton.setTextColor(ContextCompat.getColor(context, R.color.p50_white));
            addCartButton.getPaint().setFakeBoldText(true);
            buyNowButton.setEnabled(false);
            buyNowButton.setTextColor(ContextCompat.getColor(context, R.color.p50_white));
            buyNowButton.getPaint().setFakeBoldText(true);
            parameterLayout.setEnabled(false);
            addressLayout.setEnabled(true);
            canBuy = false;
        } else if (goodsInfo.getIsJdStoreGoods() == 1) {// 京东商品
            if (StringUtils.isEmpty(goodsInfo.getJdGoodsStockState())
                    || !goodsInfo.getJdGoodsStockState().equals("33")) {
                // For these goods the buttons are enabled only when the stock state string equals
                // 33; empty or any other value shows the sold-out text.
                offlineText.setVisibility(View.VISIBLE);
                offlineText.setText(R.string.detail_saleout);
                addCartButton.setEnabled(false);
                addCartButton.setTextColor(ContextCompat.getColor(context, R.color.p50_white));
                addCartButton.getPaint().setFakeBoldText(true);
                buyNowButton.setEnabled(false);
                buyNowButton.setTextColor(ContextCompat.getColor(context, R.color.p50_white));
                buyNowButton.getPaint().setFakeBoldText(true);
                parameterLayout.setEnabled(false);
                canBuy = false;
            } else {
                offlineText.setVisibility(View.GONE);
                addCartButton.setEnabled(true);
                addCartButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                addCartButton.getPaint().setFakeBoldText(false);
                buyNowButton.setEnabled(true);
                buyNowButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                buyNowButton.getPaint().setFakeBoldText(false);
                parameterLayout.setEnabled(true);
                canBuy = true;
            }
            addressLayout.setEnabled(true);
        } else if (goodsInfo.getGoodsQty() == 0 || goodsInfo.getGoodsStartNum() > goodsInfo.getGoodsQty()) {
            // Sold out when stock is 0 or the minimum order exceeds stock; for example, a minimum
            // of 10 with stock of 5 disables both buttons.
            offlineText.setVisibility(View.VISIBLE);
            offlineText.setText(R.string.detail_saleout);
            addCartButton.setEnabled(false);
            addCartButton.setTextColor(ContextCompat.getColor(context, R.color.p50_white));
            addCartButton.getPaint().setFakeBoldText(true);
            buyNowButton.setEnabled(false);
            buyNowButton.setTextColor(ContextCompat.getColor(context, R.color.p50_white));
            buyNowButton.getPaint().setFakeBoldText(true);
            parameterLayout.setEnabled(false);
            addressLayout.setEnabled(true);
            canBuy = false;
        } else {
            // Every check passed: both buttons get full white text without fake bold, and canBuy
            // becomes true.
            offlineText.setVisibility(View.GONE);
            addCartButton.setEnabled(true);
            addCartButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            addCartButton.getPaint().setFakeBoldText(false);
            buyNowButton.setEnabled(true);
            buyNowButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            buyNowButton.getPaint().setFakeBoldText(false);
            parameterLayout.setEnabled(true);
            addressLayout.setEnabled(true);
            canBuy = true;
        }
    }

    /**
     * Callback from the detail fragments that brings the web page tab back.
     */
    @Override
    public void onSelectedChanged() {
        switchTab(0);
    }

    /**
     * Callback from the detail fragments that switches to the comment tab.
     */
    @Override
    public void onReset() {
        switchTab(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.commodity_details_activity;
    }

    @Override
    public void initViews() {
        // context must be set first because ContextCompat.getColor below and the handler branches
        // use it.
        context = this;
        dragLayout = (DragScrollDetailsLayout) findViewById(R.id.drag_content);
        dragIcon = (ImageView) findViewById(R.id.drag_icon);
        dragTips = (TextView) findViewById(R.id.drag_tips);
        // 返回、头部标题
        topBar = (RelativeLayout) findViewById(R.id.detail_topbar);
        backButton = (TextView) findViewById(R.id.detail_topbar_back);
        topBarTitleText = (TextView) findViewById(R.id.detail_topbar_text);
        // The page starts in the top-of-scroll look: shadowed back icon, no title and a
        // transparent top bar, matching the UPSTAIRS slide state.
        backButton.setBackgroundResource(R.drawable.ic_arrow_back_black_shadow);
        topBarTitleText.setText("");
        topBar.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        // 底部栏
        bottomBar = (LinearLayout) findViewById(R.id.detail_bottombar);
        offlineText = (TextView) findViewById(R.id.detail_bottombar_offline);
        ImageButton customer = (ImageButton) findViewById(R.id.detail_bottombar_customer_service);
        customer.setOnClickListener(this);
        loveButton = (ImageButton) findViewById(R.id.detail_bottombar_love_status);
        ImageButton shoppingcarButton = (ImageButton) findViewById(R.id.detail_bottombar_go_shoppingcar);
        shoppingcarButton.setOnClickListener(this);
        addCartButton = (Button) findViewById(R.id.detail_bottombar_add_shoppingcar);
        addCartButton.setOnClickListener(this);
        buyNowButton = (Button) findViewById(R.id.detail_bottombar_buynow);
        buyNowButton.setOnClickListener(this);
        // 无数据
        noDataCover = (LinearLayout) findViewById(R.id.detail_nodata_cover);
        // 空态
        emptyView = (RelativeLayout) findViewById(R.id.detail_emptyview);
        emptyText = (TextView) findViewById(R.id.detail_empty_text);
        emptyButton = (TextView) findViewById(R.id.detail_empty_button);
        // The retry button calls loadGoods again.
        emptyButton.setOnClickListener(this);
        galleryPager = (IndicatorViewPager) findViewById(R.id.details_upview_gallery);
        noImageView = (ImageView) findViewById(R.id.details_upview_noImgs);
        nameText = (TextView) findViewById(R.id.details_upview_name);
        discountPriceText = (TextView) findViewById(R.id.details_upview_discountprice);
        originalPriceText = (TextView) findViewById(R.id.details_upview_originalprice);
        parameterLayout = (FrameLayout) findViewById(R.id.details_upview_parameterLayout);
        parameterText = (TextView) findViewById(R.id.details_upview_parameter);
        activityLayout = (LinearLayout) findViewById(R.id.details_upview_activityLayout);
        activityNameText = (TextView) findViewById(R.id.details_upview_activityName);
        storeLayout = (RelativeLayout) findViewById(R.id.details_upview_store_layout);
        storeText = (TextView) findViewById(R.id.details_upview_store_txt);
        // 评价
        evaluateContainer = (LinearLayout) findViewById(R.id.details_upview_evaluateContainer);
        evaluateCountText = (TextView) findViewById(R.id.details_upview_evaluateCount);
        evaluateAvatar = (CustomShapeImageView) findViewById(R.id.details_upview_evaluateAvatar);
        evaluateRatingBar = (RatingBar) findViewById(R.id.details_upview_evaluateStarts);
        evaluateUserText = (TextView) findViewById(R.id.details_upview_evaluateUser);
        evaluateDateText = (TextView) findViewById(R.id.details_upview_evaluateDatetime);
        evaluateContentText = (TextView) findViewById(R.id.details_upview_evaluateContent);
        RelativeLayout evaluateTitle = (RelativeLayout) findViewById(R.id.details_upview_evaluateTitle);
        // Tapping the review header scrolls to the lower details and opens the comment tab once
        // goods are loaded.
        evaluateTitle.setOnClickListener(this);
        // 地址、运费、说明
        addressLayout = (RelativeLayout) findViewById(R.id.details_upview_address_layout);
        addressText = (TextView) findViewById(R.id.details_upview_address_txt);
        noAddressText = (TextView) findViewById(R.id.details_upview_no_address);
        carriageLayout = (LinearLayout) findViewById(R.id.details_upview_carriage_layout);
        carriageText = (TextView) findViewById(R.id.details_upview_carriage_txt);
        instructionLayout = (RelativeLayout) findViewById(R.id.details_upview_instruction_layout);
        instructionText = (TextView) findViewById(R.id.details_upview_instruction_txt);
        // tab
        subTitleText = (TextView) findViewById(R.id.details_upview_subTitle);
        webpageTab = (TextView) findViewById(R.id.detail_downview_txt_webpage);
        commentTab = (TextView) findViewById(R.id.detail_downview_txt_comment);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        parameterLayout.setOnClickListener(this);
        loveButton.setOnClickListener(this);
        dragLayout.setOnSlideDetailsListener(new DragScrollDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onSlide(DragScrollDetailsLayout.SlideState slideState) {
                // At the top of the scroll the top bar is transparent with no title; in the lower
                // details it turns white and shows the page title.
                if (slideState == DragScrollDetailsLayout.SlideState.UPSTAIRS) {
                    dragIcon.setImageResource(R.drawable.ic_up);
                    dragTips.setText(R.string.detail_pull_up);
                    backButton.setBackgroundResource(R.drawable.ic_arrow_back_black_shadow);
                    topBarTitleText.setText("");
                    topBar.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                } else {
                    dragIcon.setImageResource(R.drawable.ic_down);
                    dragTips.setText(R.string.detail_pull_down);
                    backButton.setBackgroundResource(R.drawable.ic_arrow_back_black);
                    topBarTitleText.setText(R.string.detail_title);
                    topBar.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        });

        webpageTab.setOnClickListener(this);
        commentTab.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        instructionLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 加载依赖数据
        loadingHelper = PreferenceHelper.getInstance(this);

        // Expects the launching intent to carry extras; a missing id is read as an empty string.
        Bundle extras = getIntent().getExtras();
        goodsItemId = extras.getString("goodsItemId", "");
        goodsId = extras.getString("goodsId", "");
        // 2.设置图片轮播的高度和宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenSize(context)[0]);
        // The gallery and its placeholder both take their height from the first value
        // ScreenUtils.getScreenSize returns.
        galleryPager.setLayoutParams(params);
        noImageView.setLayoutParams(params);
        galleryPager.setViewPager(true);
        galleryPager.setIndicatorImages(R.drawable.pic_dot_gray, R.drawable.pic_dot_red);
        galleryPager.setSlidingCallback(new GalleryPagerAdapter.SlidingCallback() {
            @Override
            public void onSlideNext() {

            }

            @Override
            public void onSlidePrevious() {
                // Swiping back past the gallery's start jumps to the lower details and shows the
                // web page tab.
                dragLayout.scrollToDetails();
                switchTab(0);
            }
        });
        // 3.请求商品详情
        operatingInfo = new CommodityOperatingInfo();
        // operatingInfo must exist before any reply arrives, because the handler branches read and
        // write its flags.
        loadGoods();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 101 resumes what was pending: after login the details are refreshed so
        // the handler can continue the action in mLoginType, and after adding an address payment
        // opens.
        if (resultCode == 101) {// 登录
            switch (requestCode) {
                case loginRequestCode:// 登录
                    // 重新获取商品详情，更新地址和运费
                    requestGoodsInfo(true);
                    break;
                case addressRequestCode:// 增加地址
                    // 去支付
                    goPay();
                    break;
            }
        } else {
            // Returning from the cart or payment with any other result clears the pending flags
            // and refreshes without the loading dialog, just to update stock, address and freight.
            switch (requestCode) {
                case cartRequestCode:
                case payRequestCode:// 立即购买关闭
                    // 设置弹框类型
                    operatingInfo.mLoginType = 0;
                    operatingInfo.mOperateType = 0;
                    // 重新获取商品详情，更新地址和运费
                    requestGoodsInfo(false);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cart, buy and spec taps only record flags and refresh the details; the spec dialog opens
        // from the refresh reply, once canBuy has been recomputed.
        switch (v.getId()) {
            //返回
            case R.id.detail_topbar_back:
                onBackPressed();
                break;
            //进入购物车
            case R.id.detail_bottombar_go_shoppingcar:
                goShoppingCart();
                break;
            //规格参数
            case R.id.details_upview_parameterLayout:
                // The double-tap guard keeps two refreshes from running and the dialog from
                // opening twice.
                if (!AppUtils.isDoubleClick()) {
                    operatingInfo.mLoginType = 0;
                    operatingInfo.mOperateType = 1;
                    operatingInfo.mParameterType = 1;
                    // 先重新获取商品详情，成功后请求商品参数
                    requestGoodsInfo(true);
                }
                break;
            case R.id.detail_bottombar_add_shoppingcar://添加购物车
                if (!AppUtils.isDoubleClick()) {
                    operatingInfo.mLoginType = 0;
                    operatingInfo.mOperateType = 1;
                    operatingInfo.mParameterType = 2;
                    // 先重新获取商品详情，成功后请求商品参数
                    requestGoodsInfo(true);
                }
                break;
            case R.id.detail_bottombar_buynow:// 立即购买
                if (!AppUtils.isDoubleClick()) {
                    operatingInfo.mLoginType = 0;
                    operatingInfo.mOperateType = 1;
                    operatingInfo.mParameterType = 3;
                    // 先重新获取商品详情，成功后请求商品参数
                    requestGoodsInfo(true);
                }
                break;
            case R.id.details_upview_evaluateTitle://评价,跳转到商品评论
                // The tab fragments exist only after the first bind, so these taps are ignored
                // until goods are loaded.
                if (goodsInfo != null) {// 没有数据未拉取则不处理
                    dragLayout.scrollToDetails();
                    switchTab(1);
                }
                break;
            case R.id.detail_downview_txt_webpage://进入图文详情
                if (goodsInfo != null) {// 没有数据未拉取则不处理
                    switchTab(0);
                }
                break;
            case R.id.detail_downview_txt_comment://进入商品评论
                if (goodsInfo != null) {// 没有数据未拉取则不处理
                    switchTab(1);
                }
                break;
            case R.id.detail_bottombar_love_status://关注或取消关注
                toggleFavorite();
                break;
            case R.id.detail_bottombar_customer_service://进入客服
                if (!AppUtils.isDoubleClick()) {
                    openCustomerService();
                }
                break;
            case R.id.detail_empty_button://重试
                // Retries the first load with the intent's ids.
                loadGoods();
                break;
            case R.id.details_upview_address_layout://地址
                // The selected address comes back through addressCallback, which refreshes the
                // details.
                new AddressSelectWindow(this).setOnAddressSelectListener(addressCallback);
                break;
            case R.id.details_upview_instruction_layout://说明
                new InstructionWindow(this).show();
                break;
            case R.id.details_upview_store_layout://进入店铺
                // Without loaded goods the store list opens with empty store id and name.
                Intent intent = new Intent(this, StoreListActivity.class);
                if (goodsInfo != null) {
                    intent.putExtra("storeId", goodsInfo.getStoreId());
                    intent.putExtra("storeName", goodsInfo.getStoreName());
                } else {
                    intent.putExtra("storeId", "");
                    intent.putExtra("storeName", "");
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still open when the activity ends, for example while a request
        // was in flight.
        LoadingDialog.dismiss();
    }

}
