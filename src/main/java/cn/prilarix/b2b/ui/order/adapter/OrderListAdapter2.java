/*
 * Shows a list of orders, where each row holds a nested vertical list chosen by the parent order's
 * status and its number of child orders. A plain order gets a goods list with a shop-name header
 * and an action footer. An unpaid order (status 1 or 21) with several child orders gets a
 * child-order list with an order-number header and the same footer. Any other order with child
 * orders gets a child list that carries its own actions. Footer buttons dispatch on the status
 * string stored as their tag, then either open another screen or confirm and post a signed request
 * whose result goes to the shared handler under a per-action message code.
 */
package cn.prilarix.b2b.ui.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.headerfooter.songhang.library.HeaderFooterAdapter;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.OrderStatusUtils;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.mylehu.evaluate.EvaluateRequest;
import cn.prilarix.b2b.struct.mylehu.order.AgainBuyRequest;
import cn.prilarix.b2b.struct.mylehu.order.ChangeOrderStateRequest;
import cn.prilarix.b2b.struct.mylehu.order.DeleteOrderRequest;
import cn.prilarix.b2b.struct.mylehu.order.OrderListResponse;
import cn.prilarix.b2b.struct.mylehu.order.OrderOperateResponse;
import cn.prilarix.b2b.ui.logistics.ui.LogisticsInformationActivity;
import cn.prilarix.b2b.ui.order.list.OrderListFragment;
import cn.prilarix.b2b.ui.order.returngood.adapter.ReturnGoodsAdapter;
import cn.prilarix.b2b.ui.orderevaluate.ui.EvaluateActivity;
import cn.prilarix.b2b.ui.pay.ui.OffLinePayActivity;
import cn.prilarix.b2b.ui.pay.ui.PaySelector;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Must be an Activity: every click path casts it to Activity for isFinishing checks and
	 * HttpCallback.
	 */
	private Context context;
	/**
	 * Held by reference as passed in, never copied; each position is looked up here again at click
	 * time, not captured when the row is bound.
	 */
	private List<OrderListResponse.Orders> orders;
	/**
	 * Receives every HttpCallback result posted from the footer actions and is passed down to the
	 * child-order adapters.
	 */
	private Handler handler;
	/**
	 * Null until setActionListener is called; while null, every contact-supplier button does
	 * nothing.
	 */
	private OrderListFragment actionListener;

	public OrderListAdapter2(Context context, List<OrderListResponse.Orders> list, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.orders = list;
	}


	/**
	 * 构建店铺订单头
	 */
	private View buildShopHeader(final int position) {
		// Inflated with no parent because HeaderFooterAdapter hosts it; a new view is built on
		// every bind.
		View footer = LayoutInflater.from(context).inflate(R.layout.mylehu_order_item_header, null);
		TextView mylehuOrderListShopName = (TextView) footer.findViewById(R.id.mylehu_order_list_shop_name);
		TextView mylehuOrderListState = (TextView) footer.findViewById(R.id.mylehu_order_list_state);
		// Only checks that the list is non-empty; position is expected to be a valid index
		// supplied by onBindViewHolder.
		if (orders != null && orders.size() > 0) {
			mylehuOrderListShopName.setText(context.getString(R.string.shopping_cart, orders.get(position).parentOrder.storeName));
			// The integer status is turned into a string because OrderStatusUtils looks its text
			// up by string key.
			mylehuOrderListState.setText(OrderStatusUtils.getInstance().getStatusText(String.valueOf(orders.get(position).parentOrder.status)));
			// The grey color is set but never reset, which is fine because this view is freshly
			// inflated for each bind.
			if ("7".equals(String.valueOf(orders.get(position).parentOrder.status))) {    //7 已取消
				mylehuOrderListState.setTextColor(context.getResources().getColor(R.color.Textgray));
			}
		}
		return footer;
	}

	/**
	 * 构建订单尾
	 */
	private View buildFooter(final int position) {
		// Builds the price line and two action buttons shared by single-order rows and multi-child
		// unpaid rows; which actions the buttons offer depends on the parent order's status.
		View footer = LayoutInflater.from(context).inflate(R.layout.mylehu_order_item_footer, null);
		TextView mylehuOrderListPriceText = (TextView) footer.findViewById(R.id.mylehu_order_list_price_text);
		final Button mylehuOrderListButton1 = (Button) footer.findViewById(R.id.mylehu_order_list_button1);
		final Button mylehuOrderListButton2 = (Button) footer.findViewById(R.id.mylehu_order_list_button2);

		if (orders != null && orders.size() > 0) {
			mylehuOrderListPriceText.setText(context.getString(R.string.total_price, orders.get(position).parentOrder.totalPrice));
			// OrderStatusUtils decides the buttons' labels and visibility; the click handling
			// below has to stay in step with that mapping.
			OrderStatusUtils.getInstance().setButtonsByStatus(String.valueOf(orders.get(position).parentOrder.status), mylehuOrderListButton1, mylehuOrderListButton2);
		}

		// One listener serves both buttons; each branch matches both the status tag and which
		// button was pressed, because the two buttons share the same tag.
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The tag is the parent status as a string, set at the end of this method; for
				// example, status 21 gives tag "21".
				String tag = (String) arg0.getTag();

				// Confirm, then ask the server to set the order to status "7", the same request
				// the status-21 cancel branch sends.
				if ("1".equals(tag) && arg0 == mylehuOrderListButton1) {    //提交成功：上部分按钮--》取消订单
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setMessage(R.string.cancel_order);
					builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Skips the loading dialog when the activity is closing, since showing
							// a dialog on a finishing activity can fail.
							if (!((Activity) context).isFinishing()) {
								LoadingDialog.show(context);
							}
							// Posts only when an order code is present; a null or empty code sends
							// nothing.
							if (orders != null && orders.get(position) != null && orders.get(position).parentOrder != null 
									&&!StringUtils.isEmpty(orders.get(position).parentOrder.orderCode)){
								// The result arrives on handler with code 65579, the same code the
								// status-21 cancel uses, so the handler treats both cancels alike.
								HttpRequest.postSigned(ApiUrls.orderChangeStatusUrl,
										new ChangeOrderStateRequest(orders.get(position).parentOrder.orderCode, "7"),
										new HttpCallback((Activity) context, handler, OrderOperateResponse.class, 65579));
							}
						}
					});
					builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
					// 创建Dialog并显示
					builder.create().show();
				} else if ("1".equals(tag) && arg0 == mylehuOrderListButton2) {    //提交成功：底部分按钮--》支付
					// Opens payment with TYPE 2 and the order's code, total and creation time.
					if (orders != null && orders.get(position) != null) {
						Bundle bundle = new Bundle();
						bundle.putInt("TYPE", 2);
						bundle.putString("orderCode", orders.get(position).parentOrder.orderCode);
						// totalPrice is stored as a string and parsed here, for example "12.50"
						// becomes 12.5; a non-numeric value throws NumberFormatException.
						bundle.putDouble("totalPrice", Double.parseDouble(orders.get(position).parentOrder.totalPrice));
						bundle.putString("orderTime", orders.get(position).parentOrder.createTime);
						if (!((Activity) context).isFinishing()) {
							// Replaces the app-wide AppApplication.mainHandler with the new
							// PaySelector's handler, and builds the selector only while the
							// activity is still alive.
							AppApplication.mainHandler = new PaySelector((Activity) context, bundle).handler;
						}
					}
				} else if ("2".equals(tag) && arg0 == mylehuOrderListButton2) {    //配货中:底部按钮--》联系供应商
					// Dialling is delegated to the fragment, as it is in the branches for statuses
					// 3, 11, 40, 41 and 51.
					if (actionListener != null) {
						actionListener.dialCustomerService();
					}
				} else if ("3".equals(tag) && arg0 == mylehuOrderListButton2) {    //部分发货:底部按钮--》联系供应商
					if (actionListener != null) {
						actionListener.dialCustomerService();
					}
				} else if ("4".equals(tag) && arg0 == mylehuOrderListButton1) {    //已发货:上部按钮--》物流信息
					// The logistics screen always opens; if either the company number or the
					// tracking number is empty, both extras are sent as empty strings.
					Intent intent = new Intent(context, LogisticsInformationActivity.class);
					if (orders != null && orders.get(position) != null && !StringUtils.isEmpty(orders.get(position).parentOrder.companyNo) &&
							!StringUtils.isEmpty(orders.get(position).parentOrder.logisticsNumber)) {
						// The company number is lower-cased before it is passed, for example "ABC"
						// becomes "abc".
						intent.putExtra("company", orders.get(position).parentOrder.companyNo.toLowerCase());
						intent.putExtra("number", orders.get(position).parentOrder.logisticsNumber);
					} else {
						intent.putExtra("company", "");
						intent.putExtra("number", "");
					}
					context.startActivity(intent);
				} else if ("4".equals(tag) && arg0 == mylehuOrderListButton2) {    //已发货:底部按钮--》确认收货
					// Confirm, then post a status change to "5" with result code 65580.
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setMessage(R.string.sure_received);
					builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (!((Activity) context).isFinishing()) {
								LoadingDialog.show(context);
							}
							// Checks only that the code is non-null, so an empty code is still
							// sent here, unlike the first cancel branch.
							if (orders != null && orders.get(position) != null && orders.get(position).parentOrder.orderCode != null) {
								HttpRequest.postSigned(ApiUrls.orderChangeStatusUrl,
										new ChangeOrderStateRequest(orders.get(position).parentOrder.orderCode, "5"),
										new HttpCallback((Activity) context, handler, OrderOperateResponse.class, 65580));
							}
						}
					});
					builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else if ("5".equals(tag) && arg0 == mylehuOrderListButton1) {    //已完成:上部按钮--》评价
					// Builds the review request from the order's store id, order id and goods
					// details, then opens the review screen.
					if (orders != null && orders.get(position) != null && orders.get(position).parentOrder.orderDetails != null) {
						EvaluateRequest evaluateRequest = new EvaluateRequest();
						evaluateRequest.setStoreId(orders.get(position).parentOrder.storeId);
						evaluateRequest.setOrderId(orders.get(position).parentOrder.orderId);
						List<EvaluateRequest.EvaluateList> evaluateList = new ArrayList<>();
						List<OrderListResponse.OrderDetails> details = orders.get(position).parentOrder.orderDetails;
						// Adds one review entry per order detail, copying its image, goods item id
						// and detail id; an empty details list still opens the screen with no
						// entries.
						for (int i = 0, size = details.size(); i < size; i++) {
							EvaluateRequest.EvaluateList item = new EvaluateRequest.EvaluateList();
							item.setGoodsImg(details.get(i).getImg());
							item.setGoodsItemId(details.get(i).getGoodsItemId());
							item.setOrderDetailId(details.get(i).getOrderDetailId());
							evaluateList.add(item);
						}
						evaluateRequest.setOrderDetail(evaluateList);
						Intent intent = new Intent(context, EvaluateActivity.class);
						// Passing the request as an Intent extra requires EvaluateRequest to be
						// Serializable or Parcelable.
						intent.putExtra("orderInfo", evaluateRequest);
						context.startActivity(intent);
					}
				} else if ("5".equals(tag) && arg0 == mylehuOrderListButton2) {    //已完成状态底部按钮---》退货
					// Return request for a status-5 order from the lower button: posts status "11"
					// with result code 65589.
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setMessage(R.string.request_return_goods);
					builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (!((Activity) context).isFinishing()) {
								LoadingDialog.show(context);
							}
							if (orders != null && orders.get(position) != null && orders.get(position).parentOrder.orderCode != null) {
								HttpRequest.postSigned(ApiUrls.orderChangeStatusUrl,
										new ChangeOrderStateRequest(orders.get(position).parentOrder.orderCode, "11"),
										new HttpCallback((Activity) context, handler, OrderOperateResponse.class, 65589));
							}
						}
					});
					builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else if ("6".equals(tag) && arg0 == mylehuOrderListButton1) {    //6:上部按钮---》退货
					// Same return request as the status-5 branch, reached from the upper button of
					// a status-6 order; it uses the same code 65589.
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setMessage(R.string.request_return_goods);
					builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (!((Activity) context).isFinishing()) {
								LoadingDialog.show(context);
							}
							if (orders != null && orders.get(position) != null && orders.get(position).parentOrder.orderCode != null) {
								HttpRequest.postSigned(ApiUrls.orderChangeStatusUrl,
										new ChangeOrderStateRequest(orders.get(position).parentOrder.orderCode, "11"),
										new HttpCallback((Activity) context, handler, OrderOperateResponse.class, 65589));
							}
						}
					});
					builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else if ("6".equals(tag) && arg0 == mylehuOrderListButton2) {    //6:底部按钮---》再次购买
					// Repurchase goes to a separate endpoint with an AgainBuyRequest, and its
					// result comes back as code 65581.
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setMessage(R.string.again_to_buy);
					builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (!((Activity) context).isFinishing()) {
								LoadingDialog.show(context);
							}
							if (orders != null && orders.get(position) != null && orders.get(position).parentOrder.orderCode != null) {
								HttpRequest.postSigned(ApiUrls.orderBuyAgainUrl,
										new AgainBuyRequest(orders.get(position).parentOrder.orderCode),
										new HttpCallback((Activity) context, handler, OrderOperateResponse.class, 65581));
							}
						}
					});
					builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else if ("7".equals(tag) && arg0 == mylehuOrderListButton2) {    //已经取消状态底下按钮--》删除订单
					// Deletion is offered only for status 7 on the lower button; it posts a
					// DeleteOrderRequest with flag "1", and the result comes back as code 65582.
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setMessage(R.string.delete_order);
					builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (!((Activity) context).isFinishing()) {
								LoadingDialog.show(context);
							}
							if (orders != null && orders.get(position) != null && orders.get(position).parentOrder.orderCode != null) {
								HttpRequest.postSigned(ApiUrls.orderDeleteUrl,
										new DeleteOrderRequest(orders.get(position).parentOrder.orderCode, "1"),
										new HttpCallback((Activity) context, handler, OrderOperateResponse.class, 65582));
							}
						}
					});
					builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else if ("11".equals(tag) && arg0 == mylehuOrderListButton2) {    //退货/退款底部按钮--》联系供应商
					if (actionListener != null) {
						actionListener.dialCustomerService();
					}
				} else if ("20".equals(tag)) {    //客户保留订单

				} else if ("21".equals(tag) && arg0 == mylehuOrderListButton1) {    //客户保持订单--》取消订单
					// Cancelling an order in status 21 sends the same status-"7" request and code
					// 65579 as cancelling a status-1 order.
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setMessage(R.string.cancel_order);
					builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (!((Activity) context).isFinishing()) {
								LoadingDialog.show(context);
							}
							if (orders != null && orders.get(position) != null && orders.get(position).parentOrder.orderCode != null) {
								HttpRequest.postSigned(ApiUrls.orderChangeStatusUrl,
										new ChangeOrderStateRequest(orders.get(position).parentOrder.orderCode, "7"),
										new HttpCallback((Activity) context, handler, OrderOperateResponse.class, 65579));
							}
						}
					});
					builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
					// 创建Dialog并显示
					builder.create().show();
				} else if ("21".equals(tag) && arg0 == mylehuOrderListButton2) {    //客户保持订单---》线下付款
					// Opens offline payment with the order code and creation time.
					Intent intent = new Intent(context, OffLinePayActivity.class);
					intent.putExtra("orderCode", orders.get(position).parentOrder.orderCode);
					intent.putExtra("orderTime", orders.get(position).parentOrder.createTime);
					context.startActivity(intent);
				} else if ("40".equals(tag) && arg0 == mylehuOrderListButton2) {    //40:底部按钮---》联系供应商
					if (actionListener != null) {
						actionListener.dialCustomerService();
					}
				} else if ("41".equals(tag) && arg0 == mylehuOrderListButton2) {    //41:底部按钮---》联系供应商
					if (actionListener != null) {
						actionListener.dialCustomerService();
					}
				} else if ("51".equals(tag) && arg0 == mylehuOrderListButton2) {    //51:底部按钮---》联系供应商
					if (actionListener != null) {
						actionListener.dialCustomerService();
					}
				}
			}
		};
		// Tags are set after the listener is built, but the listener reads them only when a button
		// is clicked; both buttons get the same status string.
		mylehuOrderListButton1.setTag(String.valueOf(orders.get(position).parentOrder.status));
		mylehuOrderListButton2.setTag(String.valueOf(orders.get(position).parentOrder.status));
		mylehuOrderListButton1.setOnClickListener(clickListener);
		mylehuOrderListButton2.setOnClickListener(clickListener);
		return footer;
	}

	/**
	 * Uses the same header layout as buildShopHeader but fills the title with the parent order
	 * code; multi-child unpaid rows use it instead of a store name.
	 */
	private View buildOrderNumHeader(final int position) {
		View header = LayoutInflater.from(context).inflate(R.layout.mylehu_order_item_header, null);
		TextView mylehuOrderListShopName = (TextView) header.findViewById(R.id.mylehu_order_list_shop_name);
		TextView mylehuOrderListState = (TextView) header.findViewById(R.id.mylehu_order_list_state);
		if (orders != null && orders.size() > 0) {
			mylehuOrderListShopName.setText(context.getString(R.string.order_num, orders.get(position).parentOrder.orderCode));
			mylehuOrderListState.setText(OrderStatusUtils.getInstance().getStatusText(String.valueOf(orders.get(position).parentOrder.status)));
			if ("7".equals(String.valueOf(orders.get(position).parentOrder.status))) {    //7 已取消
				mylehuOrderListState.setTextColor(context.getResources().getColor(R.color.Textgray));
			}
		}
		return header;
	}


	@Override
	public int getItemCount() {
		// Returns zero when no list was supplied, so the binding methods are never called for a
		// null list.
		return orders != null ? orders.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Chooses the row type: for example, status 1 with three child orders gives 2, status 1
		// with one child gives 1, status 4 with two children gives 3, and status 4 with none gives
		// 1.
		OrderListResponse.Orders order = orders.get(position);
		// A null parentOrder falls through to the else branch, where only the child count decides.
		if (order.parentOrder != null && (order.parentOrder.status == 1 || order.parentOrder.status == 21)) {
			if (order.childOrderList != null && order.childOrderList.size() > 1) {
				return 2;
			} else {
				return 1;
			}
		} else {
			if (order.childOrderList != null && order.childOrderList.size() > 0) {
				return 3;
			} else {
				return 1;
			}
		}
	}

	/**
	 * Holder for type 1, whose nested list shows the order's goods.
	 */
	private class OrderViewHolder extends RecyclerView.ViewHolder {
		private RecyclerView recyclerView;

		public OrderViewHolder(View view) {
			super(view);
			recyclerView = (RecyclerView) view.findViewById(R.id.mylehu_order_list_recycler);
		}
	}

	/**
	 * Holder for type 2; it shares its layout with type 3 but keeps the divider line visible.
	 */
	private class HasChildHolder extends RecyclerView.ViewHolder {
		private RecyclerView recyclerView;

		public HasChildHolder(View view) {
			super(view);
			recyclerView = (RecyclerView) view.findViewById(R.id.mylehu_order_list_has_child_recycler);
		}
	}

	/**
	 * Holder for type 3; it hides the divider line of the shared child-order layout.
	 */
	private class HasChildLineHolder extends RecyclerView.ViewHolder {
		private RecyclerView recyclerView;

		public HasChildLineHolder(View view) {
			super(view);
			recyclerView = (RecyclerView) view.findViewById(R.id.mylehu_order_list_has_child_recycler);
			view.findViewById(R.id.order_list_has_child_line).setVisibility(View.GONE);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// Types 2 and 3 inflate the same layout and differ only in their holder; any other type,
		// in practice 1, uses the plain order layout.
		if (viewType == 3) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylehu_order_list_has_child_layout, parent, false);
			// Replaces the inflated layout params with match-parent width and wrap-content height
			// for the row.
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			holder = new HasChildLineHolder(view);
		} else if (viewType == 2) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylehu_order_list_has_child_layout, parent, false);
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			holder = new HasChildHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylehu_order_list_layout, parent, false);
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			holder = new OrderViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Each bind creates a new inner adapter and inflates new header and footer views, so no
		// state carries over from a recycled row.
		if (holder instanceof OrderViewHolder) {
			OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
			// Type-1 rows are bound only when the order and its parentOrder are non-null;
			// otherwise the holder keeps whatever it showed before.
			if (orders != null && orders.get(position) != null && orders.get(position).parentOrder != null) {
				// The goods adapter gets the parent order's detail lines and its order code.
				ReturnGoodsAdapter childOrderListAdapter = new ReturnGoodsAdapter(context, orders.get(position).parentOrder.orderDetails, orders.get(position).parentOrder.orderCode);
				HeaderFooterAdapter childAdapter = new HeaderFooterAdapter(childOrderListAdapter);
				childAdapter.addHeaderView(buildShopHeader(position));
				childAdapter.addFooterView(buildFooter(position));
				LinearLayoutManager childLinearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
				childLinearLayoutManager.setSmoothScrollbarEnabled(true);
				// Auto-measure lets the nested list wrap its content inside the outer row.
				childLinearLayoutManager.setAutoMeasureEnabled(true);
				orderViewHolder.recyclerView.setLayoutManager(childLinearLayoutManager);
				orderViewHolder.recyclerView.setHasFixedSize(true);
				// Nested scrolling is disabled so the outer list handles all scrolling.
				orderViewHolder.recyclerView.setNestedScrollingEnabled(false);
				orderViewHolder.recyclerView.setAdapter(childAdapter);
			}
		} else if (holder instanceof HasChildLineHolder) {
			HasChildLineHolder hasChildLineHolder = (HasChildLineHolder) holder;
			// Type-3 rows get no header or footer from this class; ShopOrderActionAdapter gets the
			// handler and listener so each child order carries its own actions.
			ShopOrderActionAdapter shopOrderActionAdapter = new ShopOrderActionAdapter(context, handler, actionListener, orders.get(position).childOrderList);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
			linearLayoutManager.setSmoothScrollbarEnabled(true);
			linearLayoutManager.setAutoMeasureEnabled(true);
			hasChildLineHolder.recyclerView.setLayoutManager(linearLayoutManager);
			hasChildLineHolder.recyclerView.setHasFixedSize(true);
			hasChildLineHolder.recyclerView.setNestedScrollingEnabled(false);
			hasChildLineHolder.recyclerView.setAdapter(shopOrderActionAdapter);
		} else if (holder instanceof HasChildHolder) {
			HasChildHolder hasChildHolder = (HasChildHolder) holder;
			// Type-2 rows list the child orders under an order-number header and one footer whose
			// actions act on the parent order.
			ShopOrderAdapter shopOrderAdapter = new ShopOrderAdapter(context, handler, actionListener, orders.get(position).childOrderList);
			HeaderFooterAdapter adapter = new HeaderFooterAdapter(shopOrderAdapter);
			adapter.addHeaderView(buildOrderNumHeader(position));
			adapter.addFooterView(buildFooter(position));
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
			linearLayoutManager.setSmoothScrollbarEnabled(true);
			linearLayoutManager.setAutoMeasureEnabled(true);
			hasChildHolder.recyclerView.setLayoutManager(linearLayoutManager);
			hasChildHolder.recyclerView.setHasFixedSize(true);
			hasChildHolder.recyclerView.setNestedScrollingEnabled(false);
			hasChildHolder.recyclerView.setAdapter(adapter);
		}
	}


	/**
	 * Should be called before the user can press a contact-supplier button; it is also handed to
	 * child adapters built on later binds.
	 */
	public void setActionListener(OrderListFragment actionListener) {
		this.actionListener = actionListener;
	}
}
