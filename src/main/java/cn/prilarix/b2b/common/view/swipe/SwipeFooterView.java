/*
 * Draws the load-more footer for the swipe-to-load layout, which calls onPrepare, onMove,
 * onLoadMore, onComplete and onReset as the user pulls up and loading runs. The isEnd flag, set
 * from outside through setIsEnd, switches onMove, onLoadMore and onComplete from the white pull
 * and loading prompts to the end-of-list text on a gray background. Child views are bound only in
 * onFinishInflate, so the callbacks need the inflated layout to contain the tvLoadMore,
 * arrowlayout, ivSuccess and progressbar ids.
 */
package cn.prilarix.b2b.common.view.swipe;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.prilarix.b2b.R;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;

public class SwipeFooterView extends SwipeLoadMoreFooterLayout {

	private TextView loadMoreText;
	private FrameLayout arrowLayout;
	private ImageView successIcon;
	private ProgressBar progressBar;
	/**
	 * Pull threshold in pixels, read from the dp_40 dimension, which onMove compares against the
	 * drag distance.
	 */
	private int footerHeight = getResources().getDimensionPixelOffset(R.dimen.dp_40);
	private Context context;

	private boolean isEnd = false;// 是否是最后一页标记

	/**
	 * Defaults to the nomore_data string in each constructor; setEndTxt can replace it.
	 */
	private String endText;

	public SwipeFooterView(Context context) {
		this(context, null);
		this.context = context;
		endText = getResources().getString(R.string.nomore_data);

	}

	public SwipeFooterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		endText = getResources().getString(R.string.nomore_data);

	}

	public SwipeFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		endText = getResources().getString(R.string.nomore_data);

	}

	@Override
	public void onPrepare() {
		progressBar.setVisibility(GONE);
		successIcon.setVisibility(GONE);

	}

	@Override
	public void onMove(int y, boolean isComplete, boolean automatic) {
		arrowLayout.setVisibility(GONE);
		// Once the load has completed, further move events leave the text and background as they
		// are.
		if (!isComplete) {
			if (isEnd) {
				loadMoreText.setText(endText);
				setBackgroundColor(ContextCompat.getColor(context, R.color.Gray));

			} else {

				// A pull-up arrives as a negative y, so it is negated before the comparison; if
				// footerHeight were 120, y = -130 gives 130 >= 120 and shows the release prompt,
				// while y = -80 keeps the swipe prompt.
				if (-y >= footerHeight) {
					loadMoreText.setText(R.string.RELEASE_TO_LOAD_MORE);
				} else {
					loadMoreText.setText(R.string.SWIPE_TO_LOAD_MORE);
				}
				setBackgroundColor(ContextCompat.getColor(context, R.color.white));

			}
		}

	}

	@Override
	public void onLoadMore() {
		// At the end of the list no loading indicator appears; only the end text is shown.
		if (isEnd) {
			arrowLayout.setVisibility(GONE);
			progressBar.setVisibility(GONE);
			loadMoreText.setText(endText);
			setBackgroundColor(ContextCompat.getColor(context, R.color.Gray));

		} else {
			arrowLayout.setVisibility(VISIBLE);
			progressBar.setVisibility(VISIBLE);
			loadMoreText.setText(R.string.LOADING_MORE);
			setBackgroundColor(ContextCompat.getColor(context, R.color.white));

		}
	}

	@Override
	public void onRelease() {

	}

	@Override
	public void onComplete() {
		// The same split as onLoadMore(), except the non-end branch swaps the spinner for the success icon.
		if (isEnd) {
			arrowLayout.setVisibility(GONE);
			progressBar.setVisibility(GONE);
			successIcon.setVisibility(GONE);
			loadMoreText.setText(endText);
			setBackgroundColor(ContextCompat.getColor(context, R.color.Gray));

		} else {
			arrowLayout.setVisibility(VISIBLE);
			progressBar.setVisibility(GONE);
			successIcon.setVisibility(VISIBLE);
			loadMoreText.setText(R.string.LOADING_COMPLETE);
			setBackgroundColor(ContextCompat.getColor(context, R.color.white));

		}
	}

	@Override
	public void onReset() {
		successIcon.setVisibility(GONE);

	}

	public boolean isEnd() {
		return isEnd;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		loadMoreText = (TextView) findViewById(R.id.tvLoadMore);
		arrowLayout = (FrameLayout) findViewById(R.id.arrowlayout);
		successIcon = (ImageView) findViewById(R.id.ivSuccess);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
	}

	/**
	 * The resource id is resolved to a string at once, so the footer stores text rather than the
	 * id.
	 */
	public void setEndTxt(int text) {
		this.endText = getResources().getString(text);
	}

	public void setEndTxt(String endText) {
		this.endText = endText;

	}

	/**
	 * The flag is read only by later callbacks, so the text already on screen stays until the next
	 * move, load or complete event.
	 */
	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;

	}

}
