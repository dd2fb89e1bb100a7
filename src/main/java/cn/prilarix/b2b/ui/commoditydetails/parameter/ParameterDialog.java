/*
 * Shows a bottom-sheet dialog where the user picks one value per spec group, sees the matching
 * SKU's price, stock and image, and sets a quantity. It then hands the SKU and quantity to a
 * SelectListener as add-to-cart or buy-now. Goods data and cached spec data come from the Bundle
 * in the constructor, and onCreate builds the views from that cache before asking the server for
 * fresh spec data. Replies arrive on the handler, keyed by the tag passed to each HttpCallback.
 * State lives in selectedParams, skuList and currentSku: any change of choice reruns
 * refreshSkuState and the tag-marking passes, and the buttons read currentSku.
 */
package cn.prilarix.b2b.ui.commoditydetails.parameter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.utils.JsonUtils;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.ScreenUtils;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.StringUtils2;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.common.view.flowlayout.TagFlowLayout;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.commodity.CommodityInfoResponse;
import cn.prilarix.b2b.struct.commodity.CommoditySpecRequest;
import cn.prilarix.b2b.struct.commodity.CommoditySpecResponse;
import cn.prilarix.b2b.struct.commodity.CommoditySpecResponse.SKUInfo;
import cn.prilarix.b2b.struct.commodity.CommoditySpecResponse.SpecGroupInfo;
import cn.prilarix.b2b.struct.commodity.JDStockRequest;
import cn.prilarix.b2b.struct.commodity.JDStockResponse;
import cn.prilarix.b2b.struct.commodity.ParameterInfo;
import cn.prilarix.b2b.ui.commoditydetails.adapter.SpecFlowAdapter;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 类描述: 规格选择弹出框
 */
public class ParameterDialog extends Dialog implements DialogInterface.OnDismissListener {

	/**
	 * Cast to Activity for every HttpCallback, so the dialog must be opened with an Activity
	 * context.
	 */
	private Context context;
	/**
	 * 1 shows both the cart and buy buttons. 2 makes the single button add to the cart. Any other
	 * value makes it buy now, after a permission check.
	 */
	private int selectType;
	private ImageView image;
	private TextView nameText;
	private TextView discountPriceText;
	private TextView originalPriceText;
	private TextView stockText;
	private LinearLayout specLayout;
	private ImageButton increaseButton;
	private ImageButton decreaseButton;
	private TextView numberText;
	private TextView knowText;
	private LinearLayout knowLayout;

	private Button buyButton;
	private Button shoppingCarButton;
	private View divider;

	/**
	 * The SKU the quantity rules and callbacks act on. refreshSkuState sets it to the matched SKU,
	 * or to defaultSku while some group is unchosen.
	 */
	private CommoditySpecResponse.SKUInfo currentSku;
	private String goodsId;
	private String goodsName;
	/**
	 * Built from the goods info in the Bundle. It seeds the initial selection and is shown until
	 * every group has a value.
	 */
	private CommoditySpecResponse.SKUInfo defaultSku;

	private SelectListener selectListener;

	private CommoditySpecResponse specResponse;

	private CommodityInfoResponse.GoodsInfo goodsInfo;
	private PreferenceHelper prefs;
	/**
	 * Set just before dismiss() on a successful add or buy, so onDismiss does not also report the
	 * choice as a plain dismissal.
	 */
	private boolean confirmed = false;

	public void setSelectListener(SelectListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * Only reads arguments here; views are looked up later in onCreate, once setContentView has
	 * run.
	 */
	public ParameterDialog(Context context, Bundle bundle) {
		super(context, R.style.ParameterDialog);
		this.context = context;
		prefs = PreferenceHelper.getInstance(context);
		readArguments(bundle);
	}

	private void initWindow() {
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		Window window = this.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Height is 70% of the screen height, using integer math: a 1920 px screen gives 1920 * 7
		// / 10 = 1344 px.
		params.height = ScreenUtils.getScreenSize(context)[1] * 7 / 10;
		window.setAttributes(params);
	}

	/**
	 * Shows a price only when the user id is valid and the audit state is 1. Otherwise a "login to
	 * see price" or "check to see price" text replaces it and the original price is hidden.
	 */
	private void updatePrice(int isPromoiton, String grade, String promotionPrice, String goodsPrice, String goodsVipPrice) {
		if (AppApplication.isValidId(AppApplication.loadUserId())) {
			if (AppApplication.getInstance().getAuditState() == 1) {
				// When promotion is on, the promotion price leads and the regular price is shown
				// struck through beside it.
				if (isPromoiton == 1) {
					discountPriceText.setText(context.getString(R.string.detail_rmb, StringUtils2.toDisplayString(promotionPrice)));
					originalPriceText.setVisibility(View.VISIBLE);

					originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					originalPriceText.getPaint().setAntiAlias(true);
					originalPriceText.setText(context.getString(R.string.detail_rmb, StringUtils2.toDisplayString(goodsPrice)));
				} else {
					discountPriceText.setText(context.getString(R.string.detail_rmb, StringUtils2.toDisplayString(goodsPrice)));
					originalPriceText.setVisibility(View.GONE);
				}
			} else {
				discountPriceText.setText(R.string.check_look_price);
				originalPriceText.setVisibility(View.GONE);
			}
		} else {
			discountPriceText.setText(R.string.login_look_price);
			originalPriceText.setVisibility(View.GONE);
		}
	}

	/**
	 * Delivery location sent with the stock check. Missing Bundle values default to 0, and then
	 * the check is skipped.
	 */
	private long addressId;
	private long cityId;
	private long areaId;

	/**
	 * The Bundle must hold the goods info under CommodifySelectInfo, because it is dereferenced at
	 * once.
	 */
	private void readArguments(Bundle bundle) {
		selectType = bundle.getInt("CommodifySelectType");
		specResponse = (CommoditySpecResponse) bundle.getSerializable("CommodifySelectSpec");
		goodsInfo = (CommodityInfoResponse.GoodsInfo) bundle.getSerializable("CommodifySelectInfo");
		goodsId = goodsInfo.getGoodsId();
		goodsName = goodsInfo.getGoodsName();
		// Holds the same price, spec and stock fields as a server SKU, so the price and stock code
		// can treat it like any other SKU.
		defaultSku = new CommoditySpecResponse.SKUInfo(String.valueOf(goodsInfo.getGoodsItemId()), goodsInfo.getGoodsItemNo(), goodsInfo.getGoodsPrice(),
				goodsInfo.getGoodsSpecId(), goodsInfo.getGoodsSpecName(), goodsInfo.getPromotionPirce(), goodsInfo.getTaxPrice(), goodsInfo.getGrade(), goodsInfo.getGoodsQty(),
				goodsInfo.getIsPromoiton(), goodsInfo.getGoodsVipPrice());
		addressId = bundle.getLong("CommodifySelectAddressId", 0);
		cityId = bundle.getLong("CommodifySelectCityId", 0);
		areaId = bundle.getLong("CommodifySelectAreaId", 0);
	}

	/**
	 * The reply returns on the handler with what = 65593, and refreshSpecs then rebuilds
	 * everything.
	 */
	private void requestSpec(String goodsId) {
		HttpRequest.postSigned(ApiUrls.goodsSpecUrl, new CommoditySpecRequest(goodsId), new HttpCallback((Activity) context, handler, CommoditySpecResponse.class, 65593));
	}

	private void initViews() {
		knowText = (TextView) findViewById(R.id.parameter_dialog_know_text);
		knowLayout = (LinearLayout) findViewById(R.id.parameter_dialog_know_layout);
		image = (ImageView) findViewById(R.id.parameter_dialog_img);
		nameText = (TextView) findViewById(R.id.parameter_dialog_name);
		nameText.setText(goodsName);
		discountPriceText = (TextView) findViewById(R.id.parameter_dialog_discountprice);
		originalPriceText = (TextView) findViewById(R.id.parameter_dialog_originalprice);
		stockText = (TextView) findViewById(R.id.parameter_dialog_stock);
		specLayout = (LinearLayout) findViewById(R.id.parameter_dialog_specLayout);
		increaseButton = (ImageButton) findViewById(R.id.parameter_dialog_increase);
		decreaseButton = (ImageButton) findViewById(R.id.parameter_dialog_decrease);
		// The quantity starts at the start number, so it cannot go lower yet.
		decreaseButton.setEnabled(false);
		numberText = (TextView) findViewById(R.id.parameter_dialog_number);
		buyButton = (Button) findViewById(R.id.parameter_dialog_buy);
		shoppingCarButton = (Button) findViewById(R.id.parameter_dialog_shoppingcar);
		divider = findViewById(R.id.parameter_dialog_divider);

		// Type 1 offers both actions, with the cart button and divider visible. Other types leave
		// one button labelled OK.
		if (selectType == 1) {
			shoppingCarButton.setVisibility(View.VISIBLE);
			buyButton.setText(R.string.detail_buy);
			divider.setVisibility(View.VISIBLE);
		} else {
			shoppingCarButton.setVisibility(View.GONE);
			buyButton.setText(R.string.label_ok);
			divider.setVisibility(View.GONE);
		}
		// Draws from the Bundle's spec data first, so the dialog is usable before the server
		// answers.
		refreshSpecs();
		requestSpec(goodsId);
	}

	/**
	 * The order matters: SKUs must be parsed before the default selection can be matched, the
	 * selection must exist before the tag views are marked, and refreshSkuState needs both.
	 */
	private void refreshSpecs() {
		specGroups = specResponse.getResponse().getSpec().getSpecList();
		parseSkus();
		buildSelectedParams();
		buildSpecViews();
		refreshSkuState();
	}

	/**
	 * itemData is a JSON object whose keys are comma-joined spec ids, one per group in group
	 * order, and whose values are SKU objects.
	 */
	private void parseSkus() {
		skuList = new ArrayList<>();
		JSONObject skuObject = JSONObject.parseObject(specResponse.getResponse().getSpec().getItemData());
		if (null != skuObject) {
			Set<Entry<String, Object>> skuSet = skuObject.entrySet();
			for (Entry<String, Object> sku : skuSet) {
				CommoditySpecResponse.SKUInfo skuInfo = JsonUtils.parseObject(sku.getValue().toString(), CommoditySpecResponse.SKUInfo.class);
				// For example, the key "12,34" gives specs ["12","34"]: spec 12 from the first
				// group and 34 from the second.
				String[] keys = sku.getKey().split(",");
				skuInfo.setSpecs(Arrays.asList(keys));
				skuList.add(skuInfo);
			}
		}
		// Unless the goods have getIsJdStoreGoods() == 1, SKUs with zero stock are dropped, so
		// their tags never become selectable.
		if (goodsInfo == null || goodsInfo.getIsJdStoreGoods() != 1) {
			List<SKUInfo> removeList = new ArrayList<>();
			for (SKUInfo skuInfo : skuList) {
				if (skuInfo.getGoodsItemStock() == 0) {
					removeList.add(skuInfo);
				}
			}
			skuList.removeAll(removeList);
		}
	}

	/**
	 * Fills one ParameterInfo per group, where index p matches group p and position p in each
	 * SKU's specs. It first matches the default SKU by item id, then by spec id, and finally falls
	 * back to empty ids.
	 */
	private void buildSelectedParams() {
		// 选中的规格
		selectedParams = new ArrayList<>();
		// 寻找默认的规格
		for (int i = 0; i < skuList.size(); i++) {
			// The SKU ids are compared as strings, since the default SKU's id was built with
			// String.valueOf.
			if (defaultSku.getGoodsItemId().equals(String.valueOf(skuList.get(i).getGoodsItemId()))) {
				List<String> specs = skuList.get(i).getSpecs();
				for (int j = 0; j < specs.size(); j++) {
					ParameterInfo parameterInfo = new ParameterInfo(specs.get(j), skuList.get(i).getGoodsSpecName());
					selectedParams.add(parameterInfo);
				}
			}
		}
		// 按规格ID再寻找默认的规格
		if (selectedParams.size() == 0) {
			for (int i = 0; i < skuList.size(); i++) {
				if (defaultSku.getGoodsSpecId().equals(String.valueOf(skuList.get(i).getGoodsSpecId()))) {
					List<String> specs = skuList.get(i).getSpecs();
					for (int j = 0; j < specs.size(); j++) {
						ParameterInfo parameterInfo = new ParameterInfo(specs.get(j), skuList.get(i).getGoodsSpecName());
						selectedParams.add(parameterInfo);
					}
				}
			}
		}
		// 若没有匹配，则为：“规格-属性”构造空的默认值
		if (selectedParams.size() == 0) {
			// Empty child ids make isAllSelected false, so the default SKU is shown until the user
			// picks every group.
			int groupCount = specGroups == null ? 0 : specGroups.size();
			for (int i = 0; i < groupCount; i++) {
				ParameterInfo info = new ParameterInfo("", "");
				selectedParams.add(info);
			}
		}
	}

	/**
	 * Gives a JSON array of the chosen ids in group order. refreshSkuState compares it with each
	 * SKU's specs serialized the same way, so only an exact, same-order match counts.
	 */
	private String selectedSpecKey() {
		List<String> specs = new ArrayList<>();
		for (ParameterInfo parameter : selectedParams) {
			specs.add(parameter.getChildId());
		}
		return JsonUtils.toJson(specs);
	}

	private void bindListeners() {
		setOnDismissListener(this);
		increaseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				decreaseButton.setEnabled(true);
				long number = Long.parseLong(numberText.getText().toString());
				// Each step adds the SKU's multiple. For example, a start of 5 with a multiple of
				// 3 gives 5, 8, 11, and so on.
				number = number + currentSku.getGoodsMultipleNum();
				numberText.setText(String.valueOf(number));
				if (goodsInfo == null || goodsInfo.getIsJdStoreGoods() != 1) {
					// The button is disabled once one more step would pass the stock. With stock
					// 20 and multiple 3, it stays on at 17 (17 + 3 = 20) and turns off at 20.
					// Store-flagged goods have no cap.
					if (currentSku.getGoodsItemStock() < (number + currentSku.getGoodsMultipleNum())) {
						increaseButton.setEnabled(false);
					} else {
						increaseButton.setEnabled(true);
					}
				} else {
					increaseButton.setEnabled(true);
				}
			}
		});
		// Opens an input dialog to type a quantity, then snaps the value to the start number, the
		// multiple and the stock, and resets both buttons to match.
		numberText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater factory = LayoutInflater.from(context);
				View changeDialog = factory.inflate(R.layout.shopping_cart_good_list_adapter_change_num, null);
				final EditText editText = (EditText) changeDialog.findViewById(R.id.shopping_cart_good_list_adpater_num);
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setView(changeDialog);
				// 确定修改商品数量弹出框
				builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						// Empty input does nothing, and the input dialog stays open because
						// dismiss() is inside this branch.
						if (!TextUtils.isEmpty(editText.getText().toString())) {

							long editContent = Long.parseLong(editText.getText().toString());
							if (!StringUtils.isEmpty(editText.getText().toString())) {
								// Any value at or below the start number becomes the start number.
								// Only a value strictly below it shows the minimum-quantity toast.
								if (editContent <= currentSku.getGoodsStartNum()) {
									// 判断小于范围，弹出提示框
									long num;
									if (editContent < currentSku.getGoodsStartNum()) {
										num = currentSku.getGoodsStartNum();
										String start_num = context.getString(R.string.shopping_cart_buy_min, num);
										ToastUtils.showLong(context, start_num);
									} else {
										num = currentSku.getGoodsStartNum();
									}
									// 正常返回商品最小值
									numberText.setText(String.valueOf(num));
									decreaseButton.setEnabled(false);
									if (goodsInfo == null || goodsInfo.getIsJdStoreGoods() != 1) {
										if (currentSku.getGoodsItemStock() < (num + currentSku.getGoodsMultipleNum())) {
											increaseButton.setEnabled(false);
										} else {
											increaseButton.setEnabled(true);
										}
									} else {
										increaseButton.setEnabled(true);
									}
								} else if (goodsInfo == null || goodsInfo.getIsJdStoreGoods() != 1) {
									if (editContent >= currentSku.getGoodsItemStock()) {
										// The largest valid quantity within stock. With a start of
										// 5, a multiple of 3 and stock 21: 21 - (16 % 3) = 20.
										long num = currentSku.getGoodsItemStock() - ((currentSku.getGoodsItemStock() - currentSku.getGoodsStartNum()) % currentSku.getGoodsMultipleNum());
										// 正常返回商品数为库存
										numberText.setText(String.valueOf(num));
										// Decrease stays enabled only when the value is above both
										// the start number and the multiple, the same rule the
										// decrease button uses.
										if (num > currentSku.getGoodsStartNum() && num > currentSku.getGoodsMultipleNum()) {
											decreaseButton.setEnabled(true);
										} else {
											decreaseButton.setEnabled(false);
										}
										increaseButton.setEnabled(false);
										if (editContent > currentSku.getGoodsItemStock()) {
											String buy_max = context.getString(R.string.shopping_cart_buy_max, num);
											ToastUtils.showLong(context, buy_max);
										}
									} else {
										// Rounds down to the nearest start + n * multiple. With a
										// start of 5, a multiple of 3 and input 12: 12 - (7 % 3) =
										// 11.
										long num = editContent - (editContent - currentSku.getGoodsStartNum()) % currentSku.getGoodsMultipleNum();
										numberText.setText(String.valueOf(num));
										decreaseButton.setEnabled(true);
										increaseButton.setEnabled(true);
										if (currentSku.getGoodsItemStock() < (num + currentSku.getGoodsMultipleNum())) {
											increaseButton.setEnabled(false);
										}
										if (num <= currentSku.getGoodsStartNum() || num <= currentSku.getGoodsMultipleNum()) {
											decreaseButton.setEnabled(false);
										}
									}
								} else {
									// Store-flagged goods get the same rounding but no stock cap,
									// so increase stays enabled.
									long num = editContent - (editContent - currentSku.getGoodsStartNum()) % currentSku.getGoodsMultipleNum();
									numberText.setText(String.valueOf(num));
									decreaseButton.setEnabled(true);
									increaseButton.setEnabled(true);
									if (num <= currentSku.getGoodsStartNum() || num <= currentSku.getGoodsMultipleNum()) {
										decreaseButton.setEnabled(false);
									}
								}
							} else {
								ToastUtils.showShort(context, context.getString(R.string.shopping_cart_min_num));
							}
							dialog.dismiss();
						}
					}
				});
				// 取消修改弹出框
				builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});

				builder.create().show();
			}
		});
		// Steps down by the multiple and clamps at the start number. With a start of 5 and a
		// multiple of 3: 11 → 8, then 8 → 5, and the button disables at 5.
		decreaseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				increaseButton.setEnabled(true);
				long number = Long.parseLong(numberText.getText().toString());
				number = number - currentSku.getGoodsMultipleNum();
				if (number < currentSku.getGoodsStartNum()) {
					number = currentSku.getGoodsStartNum();
				}
				numberText.setText(String.valueOf(number));
				if (number <= currentSku.getGoodsStartNum() || number <= currentSku.getGoodsMultipleNum()) {
					decreaseButton.setEnabled(false);
				}
			}
		});
		// Both branches require a valid user id; without one, the login screen opens. submitBuy
		// then routes by selectType.
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectType == 1) {
					if (AppApplication.isValidId(AppApplication.loadUserId())) {
						// 立即下单
						submitBuy();
					} else {
						// 登录
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
				} else {
					if (AppApplication.isValidId(AppApplication.loadUserId())) {
						submitBuy();
					} else {
						// 登录
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			}
		});
		// Adds to the cart. Store-flagged goods with a known location get a server stock check
		// first, and the handler finishes that path under 65643.
		shoppingCarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isAllSelected()) {
					ToastUtils.showShort(context, R.string.please_select_parameter);
				} else {
					// Only a matched SKU whose stock covers the start number can be added.
					// Store-flagged goods skip this check.
					if (hasStartStock(currentSku) || goodsInfo.getIsJdStoreGoods() == 1) {
						// && binds tighter than ||, so this needs store-flagged goods and either
						// an address id or both a city and an area id.
						if (goodsInfo.getIsJdStoreGoods() == 1 && (addressId > 0 || cityId > 0 && areaId > 0)) {
							LoadingDialog.show(context);
							JDStockRequest request = new JDStockRequest();
							if (currentSku != null && !StringUtils.isEmpty(currentSku.getGoodsItemNo())) {
								request.goodsNo = currentSku.getGoodsItemNo();
							} else {
								request.goodsNo = goodsInfo.getGoodsItemNo();
							}
							request.addressId = addressId;
							request.cityId = cityId;
							request.areaId = areaId;
							request.quantity = Long.parseLong(numberText.getText().toString());
							HttpRequest.postSigned(ApiUrls.checkJdStockUrl, request, new HttpCallback((Activity) context, handler, JDStockResponse.class, 65643));
						} else {
							selectListener.onAddToCart(currentSku, Long.parseLong(numberText.getText().toString()));
							confirmed = true;
							dismiss();
						}
					} else {
						ToastUtils.showShort(context, R.string.stock_is_zero);
					}
				}
			}
		});
	}

	/**
	 * Shared by the buy button for every selectType. It checks the selection and stock, then
	 * either adds to the cart (type 2) or buys now, through a stock check when required.
	 */
	private void submitBuy() {
		if (!isAllSelected()) {
			ToastUtils.showShort(context, R.string.please_select_parameter);
		} else {
			// A null currentSku passes this gate, as do store-flagged goods.
			if (currentSku == null || hasStartStock(currentSku) || goodsInfo.getIsJdStoreGoods() == 1) {
				if (selectType == 2) {
					if (goodsInfo.getIsJdStoreGoods() == 1 && (addressId > 0 || cityId > 0 && areaId > 0)) {
						LoadingDialog.show(context);
						JDStockRequest request = new JDStockRequest();
						if (currentSku != null && !StringUtils.isEmpty(currentSku.getGoodsItemNo())) {
							request.goodsNo = currentSku.getGoodsItemNo();
						} else {
							request.goodsNo = goodsInfo.getGoodsItemNo();
						}
						request.addressId = addressId;
						request.cityId = cityId;
						request.areaId = areaId;
						request.quantity = Long.parseLong(numberText.getText().toString());
						HttpRequest.postSigned(ApiUrls.checkJdStockUrl, request, new HttpCallback((Activity) context, handler, JDStockResponse.class, 65643));
					} else {
						selectListener.onAddToCart(currentSku, Long.parseLong(numberText.getText().toString()));
						confirmed = true;
						dismiss();
					}
				} else {
					// Buy now also needs CustomDialog.isPermitted to accept the cached audit state
					// and vip flag. When it refuses, nothing else happens here.
					int auditState = prefs.getInt("audit_state", -1);
					String vip = prefs.getString("is_vip", "");
					if (CustomDialog.isPermitted(context, auditState, vip)) {
						// The buy-now stock check uses tag 65644, so the handler calls onBuyNow
						// instead of onAddToCart.
						if (goodsInfo.getIsJdStoreGoods() == 1 && (addressId > 0 || cityId > 0 && areaId > 0)) {
							LoadingDialog.show(context);
							JDStockRequest request = new JDStockRequest();
							if (currentSku != null && !StringUtils.isEmpty(currentSku.getGoodsItemNo())) {
								request.goodsNo = currentSku.getGoodsItemNo();
							} else {
								request.goodsNo = goodsInfo.getGoodsItemNo();
							}
							request.addressId = addressId;
							request.cityId = cityId;
							request.areaId = areaId;
							request.quantity = Long.parseLong(numberText.getText().toString());
							HttpRequest.postSigned(ApiUrls.checkJdStockUrl, request, new HttpCallback((Activity) context, handler, JDStockResponse.class, 65644));
						} else {
							selectListener.onBuyNow(currentSku, Long.parseLong(numberText.getText().toString()));
							confirmed = true;
							dismiss();
						}
					}
				}
			} else {
				ToastUtils.showShort(context, R.string.stock_is_zero);
			}
		}
	}

	/**
	 * True when every group has a non-empty child id. With zero groups it is true at once.
	 */
	private boolean isAllSelected() {
		for (ParameterInfo parameterInfo : selectedParams) {
			if (TextUtils.isEmpty(parameterInfo.getChildId())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The SKU can be sold when its stock covers at least the start number.
	 */
	private static boolean hasStartStock(SKUInfo sku) {
		// For example, stock 3 with a start number of 5 returns false, as does stock 0 with a
		// start number of 0.
		return sku.getGoodsItemStock() > 0 && sku.getGoodsItemStock() >= sku.getGoodsStartNum();
	}

	/**
	 * Updates the shown SKU, quantity, buttons, price and stock text from the current selection.
	 * If every group is chosen but no SKU matches, nothing changes and currentSku keeps its
	 * previous value.
	 */
	private void refreshSkuState() {
		if (isAllSelected()) {
			int skuCount = skuList == null ? 0 : skuList.size();
			for (int i = 0; i < skuCount; i++) {
				SKUInfo sku = skuList.get(i);
				if (JsonUtils.toJson(sku.getSpecs()).equals(selectedSpecKey())) {
					// The purchase-rules note appears only when the start number or the multiple
					// is above 1.
					if (sku.getGoodsStartNum() > 1 || sku.getGoodsMultipleNum() > 1) {
						knowLayout.setVisibility(View.VISIBLE);
						knowText.setText(context.getString(R.string.detail_buy_know_text, String.valueOf(sku.getGoodsStartNum()), String.valueOf(sku.getGoodsMultipleNum())));
					} else {
						knowLayout.setVisibility(View.GONE);
					}
					long stock = sku.getGoodsItemStock();
					if (goodsInfo == null || goodsInfo.getIsJdStoreGoods() != 1) {
						// Stock below the start number shows a quantity of 0 and locks both
						// buttons.
						if (stock <= 0 || stock < sku.getGoodsStartNum()) {
							numberText.setText("0");
							decreaseButton.setEnabled(false);
							increaseButton.setEnabled(false);
						} else {
							// Start and multiple values below 1 are raised to 1 on the SKU object
							// itself, so later steps never add 0.
							if (sku.getGoodsStartNum() < 1) {
								sku.setGoodsStartNum(1);
							}
							if (sku.getGoodsMultipleNum() < 1) {
								sku.setGoodsMultipleNum(1);
							}
							numberText.setText(String.valueOf(sku.getGoodsStartNum()));
							decreaseButton.setEnabled(false);

							// Increase is enabled only if one full step still fits. With stock 7,
							// a start of 5 and a multiple of 3, 8 > 7 disables it.
							if (stock < (sku.getGoodsStartNum() + sku.getGoodsMultipleNum())) {
								increaseButton.setEnabled(false);
							} else {
								increaseButton.setEnabled(true);
							}
						}
					} else {
						if (sku.getGoodsStartNum() < 1) {
							sku.setGoodsStartNum(1);
						}
						if (sku.getGoodsMultipleNum() < 1) {
							sku.setGoodsMultipleNum(1);
						}
						numberText.setText(String.valueOf(sku.getGoodsStartNum()));
						decreaseButton.setEnabled(false);
						increaseButton.setEnabled(true);
					}
					currentSku = sku;
					ImageLoader.loadCenterCrop(sku.getGoodsItemImg(), context, image, R.drawable.pic_list_placeholder);
					updatePrice(sku.getIsPromoiton(), sku.getGrade(), sku.getPromotionPirce(), sku.getGoodsPrice(), sku.getGoodsVipPrice());
					if (goodsInfo != null && goodsInfo.getIsJdStoreGoods() == 1) {
						stockText.setText(R.string.has_stock);
					} else if (hasStartStock(sku)) {
						stockText.setText(R.string.has_stock);
					} else {
						stockText.setText(R.string.no_stock);
					}
				}
			}
		} else {
			// While any group is unchosen, the goods' own default values are displayed instead.
			currentSku = defaultSku;
			ImageLoader.loadCenterCrop(defaultSku.getGoodsItemImg(), context, image, R.drawable.pic_list_placeholder);
			updatePrice(defaultSku.getIsPromoiton(), defaultSku.getGrade(), defaultSku.getPromotionPirce(), defaultSku.getGoodsPrice(), defaultSku.getGoodsVipPrice());
			if (goodsInfo != null && goodsInfo.getIsJdStoreGoods() == 1) {
				stockText.setText(R.string.has_stock);
			} else if (defaultSku.getGoodsItemStock() > 0 && defaultSku.getGoodsItemStock() >= defaultSku.getGoodsStartNum()) {
				stockText.setText(R.string.has_stock);
			} else {
				stockText.setText(R.string.no_stock);
			}
		}
	}

	/**
	 * Indexed like selectedParams and tagAdapters: entry i of each list belongs to spec group i.
	 */
	private List<SpecGroupInfo> specGroups;
	private List<CommoditySpecResponse.SKUInfo> skuList;
	private List<ParameterInfo> selectedParams;
	/**
	 * Rebuilt by buildSpecViews, one per group, so the marking passes can reach each group's tags.
	 */
	private List<SpecFlowAdapter> tagAdapters = new ArrayList<>();

	/**
	 * Inflates one tag row per group. A tag tap stores the choice for that group, refreshes the
	 * SKU, and then remarks every tag.
	 */
	private void buildSpecViews() {
		int groupCount = specGroups == null ? 0 : specGroups.size();
		tagAdapters.clear();
		specLayout.removeAllViews();
		for (int i = 0; i < groupCount; i++) {
			View view = getLayoutInflater().inflate(R.layout.commodity_parameter_item_group, null);
			TextView groupTv = (TextView) view.findViewById(R.id.parameter_group_item_tv);
			groupTv.setText(specGroups.get(i).getSpecName());
			TagFlowLayout tagFlow = (TagFlowLayout) view.findViewById(R.id.parameter_group_item_tags);
			SpecFlowAdapter adapter = new SpecFlowAdapter(context, specGroups.get(i).getSpecDetail());
			// Captures the group index so each adapter's listener writes to its own slot in
			// selectedParams.
			final int index = i;
			adapter.setOnSpecSelectListener(new CommodityActionListener() {
				@Override
				public void onAction(String operation, String specId, String specName) {
					// "2": 点击了某个规格标签
					if (operation.equals("2")) {
						// Operation "2" records the tapped tag. Other operations skip the state
						// update but still remark the tags.
						selectedParams.get(index).setChildId(specId);
						selectedParams.get(index).setChildName(specName);
						refreshSkuState();
					}
					// The three passes run in this order so a later status overwrites an earlier
					// one: every tag gets "3", tags that can still be reached get "2", and chosen
					// tags get "1".
					resetTagStates();
					markAvailableTags();
					markSelectedTags();
				}
			});
			tagFlow.setAdapter(adapter);
			tagAdapters.add(adapter);
			specLayout.addView(view);
		}
		resetTagStates();
		markAvailableTags();
		markSelectedTags();
	}

	private void resetTagStates() {
		for (SpecFlowAdapter adapter : tagAdapters) {
			for (int i = 0; i < adapter.getCount(); i++) {
				adapter.updateSpecStatus(i, "3");
			}
		}
	}

	/**
	 * For each group i, a SKU counts when it agrees with every other group's non-empty choice. The
	 * tag for that SKU's value in group i is then marked "2".
	 */
	private void markAvailableTags() {
		int groupCount = specGroups == null ? 0 : specGroups.size();
		for (int i = 0; i < groupCount; i++) {
			for (int k = 0; k < skuList.size(); k++) {
				boolean available = true;
				for (int p = 0; p < selectedParams.size(); p++) {
					// Group i's own choice is ignored, so the user can still switch within a
					// group. For example, with group 0 set to "12", only SKUs whose first spec is
					// "12" light up tags in group 1.
					if (i != p && !TextUtils.isEmpty(selectedParams.get(p).getChildId()) && !selectedParams.get(p).getChildId().equals(skuList.get(k).getSpecs().get(p))) {
						available = false;
						break;
					}
				}
				if (available) {
					SpecFlowAdapter adapter = tagAdapters.get(i);
					for (int j = 0; j < adapter.getCount(); j++) {
						String specid = adapter.getSpecId(j);
						// Guards SKUs whose spec list is shorter than the group count.
						if (skuList.get(k).getSpecs().size() > i && skuList.get(k).getSpecs().get(i).equals(specid)) {
							adapter.updateSpecStatus(j, "2");
						}
					}
				}
			}
		}
	}

	private void markSelectedTags() {
		int groupCount = specGroups == null ? 0 : specGroups.size();
		for (int i = 0; i < groupCount; i++) {
			SpecFlowAdapter adapter = tagAdapters.get(i);
			for (int j = 0; j < adapter.getCount(); j++) {
				String specid = adapter.getSpecId(j);
				for (int k = 0; k < selectedParams.size(); k++) {
					// Matches against every group's choice, not only group i's, so equal spec ids
					// in two groups would both be marked.
					if (selectedParams.get(k).getChildId().equals(specid)) {
						adapter.updateSpecStatus(j, "1");
					}
				}
			}
		}
	}

	/**
	 * onDismissed reports a full selection that was closed without buying. onAddToCart and
	 * onBuyNow receive the SKU and the quantity shown.
	 */
	public interface SelectListener {
		void onDismissed(SKUInfo sku);

		void onAddToCart(SKUInfo sku, long quantity);

		void onBuyNow(SKUInfo sku, long quantity);
	}

	/**
	 * setContentView must come first because initViews looks views up by id. bindListeners runs
	 * last, after the views and currentSku exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_parameter_dialog);
		initWindow();
		initViews();
		bindListeners();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Reports only a complete selection that was not already confirmed by add or buy, so the
		// caller can show the last chosen SKU.
		if (isAllSelected() && !confirmed) {
			selectListener.onDismissed(currentSku);
		}
	}

	/**
	 * Receives HttpCallback results. arg1 == 1 means success with the response in obj; otherwise
	 * obj holds a message string for a toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Replaces the cached spec data and rebuilds the parsing, selection and tags from it.
			case 65593:
				if (msg.arg1 == 1) {
					specResponse = (CommoditySpecResponse) msg.obj;
					refreshSpecs();
				} else {
					ToastUtils.showShort(context, (String) msg.obj);
				}
				break;
			// The stock-check reply for the add-to-cart path. The loading dialog is closed in
			// every case.
			case 65643:
				LoadingDialog.dismiss();
				if (msg.arg1 == 1) {
					selectListener.onAddToCart(currentSku, Long.parseLong(numberText.getText().toString()));
					confirmed = true;
					dismiss();
				} else {
					ToastUtils.showShort(context, (String) msg.obj);
					// A failed stock check resets the quantity to the SKU's start number.
					numberText.setText(String.valueOf(currentSku.getGoodsStartNum()));
				}
				break;
			// The stock-check reply for the buy-now path, which mirrors the 65643 case but calls
			// onBuyNow.
			case 65644:
				LoadingDialog.dismiss();
				if (msg.arg1 == 1) {
					selectListener.onBuyNow(currentSku, Long.parseLong(numberText.getText().toString()));
					confirmed = true;
					dismiss();
				} else {
					ToastUtils.showShort(context, (String) msg.obj);
					numberText.setText(String.valueOf(currentSku.getGoodsStartNum()));
				}
				break;
			default:
				break;
			}
		}
	};
}
