/*
 * Wraps a SwipeToLoadLayout that holds a RecyclerView and a SwipeFooterView, inflated from one
 * layout, and forwards refresh, load-more, scrolling and layout calls to them. setAdapter wraps
 * the caller's adapter in a HeaderFooterAdapter, and the header and footer methods all go through
 * that wrapper, so they need setAdapter to have run first. checkNoMoreData turns load-more off
 * and, after a short delay, has scrollHandler decide whether the list is long enough for a
 * no-more-data footer. finishLoadMore turns load-more back on and removes that footer.
 */
package cn.prilarix.b2b.common.view.swipe;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.prilarix.b2b.R;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.headerfooter.songhang.library.HeaderFooterAdapter;

public class SwipeRecyclerView extends LinearLayout {
	private SwipeToLoadLayout swipeToLoadLayout;
	private SwipeFooterView footerView;
	private RecyclerView recyclerView;
	/**
	 * Set by setHeaderView and cleared by removeHeader, so the handler can leave the header out of
	 * the item count.
	 */
	private boolean hasHeader = false;

	private HeaderFooterAdapter headerFooterAdapter;

	private Context context;

	public SwipeRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();

	}

	private void initView() {

		// Inflating with this view as the root attaches the layout's children, so the findViewById
		// calls below can find them.
		inflate(context, R.layout.swipetoload_recyclerview_page, this);
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoad);

		footerView = (SwipeFooterView) findViewById(R.id.swipe_load_more_footer);
		recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
	}

	public void removeHeader() {
		headerFooterAdapter.removeHeaderView();
		hasHeader = false;
	}

	public void scrollToPosition(int position) {
		recyclerView.scrollToPosition(position);
	}

	public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
		recyclerView.addItemDecoration(decoration);
	}
	
	public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
		recyclerView.addOnScrollListener(listener);
	}

	public void addHeader(View view) {
		swipeToLoadLayout.setLoadMoreEnabled(false);
		headerFooterAdapter.addFooterView(view);
	}

	// 列表内容超出一屏时显示“没有更多数据”的底部视图，否则移除底部视图
	private Handler scrollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 0xffff is the code that checkNoMoreData sends; other messages are ignored.
			if (msg.what == 0xffff) {
				LinearLayoutManager manager = (LinearLayoutManager) recyclerView
						.getLayoutManager();
				// The header, when present, is subtracted from the manager's item count.
				int lastItem = manager.getItemCount() - (hasHeader ? 1 : 0);
				// Counts the visible rows as last visible minus first visible plus one, or 0 when
				// the first fully visible position is less than the first visible one, as happens
				// when it is RecyclerView.NO_POSITION (-1). With 20 items, no header and rows 0 to
				// 7 on screen, lastItem is 20 and the count is 8.
				int firstItem = (manager.findFirstCompletelyVisibleItemPosition() >= manager.findFirstVisibleItemPosition() ? (manager
						.findLastVisibleItemPosition() - manager.findFirstVisibleItemPosition() + 1) : 0);
				// More items than fit on screen add the footer (20 > 8 in the example); a list
				// that fits removes it.
				if (lastItem > firstItem) {

					// Inflated without a parent, so layout params are set by hand to span the full
					// width.
					View footerView = LayoutInflater.from(context).inflate(
							R.layout.common_view_nomoredata, null);
					footerView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					headerFooterAdapter.addFooterView(footerView);

				} else {
					headerFooterAdapter.removeFooterView();
				}
			}
		}

	};

	public void checkNoMoreData() {
		swipeToLoadLayout.setLoadMoreEnabled(false);
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			// The message is posted only when a LinearLayoutManager is set, which the handler's
			// cast relies on. The 100 ms delay lets a layout pass run first, so the visible
			// positions match the current items.
			scrollHandler.sendEmptyMessageDelayed(0xffff, 100);

		}
	}

	public void finishLoadMore() {
		swipeToLoadLayout.setLoadMoreEnabled(true);
		headerFooterAdapter.removeFooterView();
	}

	public boolean isLoadingMore() {
		return swipeToLoadLayout.isLoadingMore();
	}

	public boolean getIsFoortEnd() {
		return footerView.isEnd();

	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	public void setAdapter(RecyclerView.Adapter adapter) {

		// A new wrapper is created on each call, so headers and footers added to the previous
		// wrapper are not carried over.
		headerFooterAdapter = new HeaderFooterAdapter(adapter);
		recyclerView.setAdapter(headerFooterAdapter);

	}

	public void setHeaderView(View headerView) {
		headerFooterAdapter.addHeaderView(headerView);
		hasHeader = true;

	}

	/**
	 * The footer reads this flag on its next move, load or complete callback.
	 */
	public void setIsFoortEnd(boolean isEnd) {
		footerView.setIsEnd(isEnd);

	}

	public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
		recyclerView.setLayoutManager(layoutManager);
	}

	public void setLoadMoreEnabled(boolean enabled) {
		swipeToLoadLayout.setLoadMoreEnabled(enabled);
	}

	public void setLoadingMore(boolean loadingMore) {
		swipeToLoadLayout.setLoadingMore(loadingMore);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		swipeToLoadLayout.setOnLoadMoreListener(listener);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		swipeToLoadLayout.setOnRefreshListener(listener);
	}

	public void setRefreshEnabled(boolean enabled) {
		swipeToLoadLayout.setRefreshEnabled(enabled);
	}

	public void setRefreshing(boolean refreshing) {
		swipeToLoadLayout.setRefreshing(refreshing);
	}

	public void setSwipeEndTxt(int text) {
		footerView.setEndTxt(text);
	}

}
