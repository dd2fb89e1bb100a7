/*
 * Draws the pull-to-refresh header: while dragging it rotates an arrow and swaps the prompt when
 * the drag crosses headerHeight, then shows a spinner during refresh and a success icon on
 * completion. arrowRotated records whether the up rotation has played, so each animation runs once
 * per crossing rather than on every move event. onComplete and onReset clear that flag for the
 * next pull. Child views are bound in onFinishInflate, so the callbacks need the inflated layout.
 */
package cn.prilarix.b2b.common.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.prilarix.b2b.R;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;

public class SwipeHeaderView extends SwipeRefreshHeaderLayout {

	private TextView refreshText;
	private ImageView arrowIcon;
	private ImageView successIcon;
	private ProgressBar progressBar;
	private boolean arrowRotated = false;
	/**
	 * Refresh threshold in pixels, from the dp_60 dimension.
	 */
	private int headerHeight = getResources().getDimensionPixelOffset(
			R.dimen.dp_60);
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	public SwipeHeaderView(Context context) {
		this(context, null);
	}

	public SwipeHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Both animations are loaded once and reused for every crossing of the threshold.
		rotateUpAnimation = AnimationUtils
				.loadAnimation(context, R.anim.rotate_up);
		rotateDownAnimation = AnimationUtils.loadAnimation(context,
				R.anim.rotate_down);
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onMove(int y, boolean isComplete, boolean automatic) {
		if (!isComplete) {
			arrowIcon.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			successIcon.setVisibility(View.GONE);

			// If headerHeight were 180, y = 190 starts the up rotation once, and y = 200 does not
			// replay it because arrowRotated is already true.
			if (y > headerHeight) {
				refreshText.setText(R.string.RELEASE_TO_REFRESH);
				if (!arrowRotated) {
					arrowIcon.clearAnimation();
					arrowIcon.startAnimation(rotateUpAnimation);
					arrowRotated = true;
				}
			} else if (y < headerHeight) {
				if (arrowRotated) {
					arrowIcon.clearAnimation();
					arrowIcon.startAnimation(rotateDownAnimation);
					arrowRotated = false;
				}
				refreshText.setText(R.string.SWIPE_TO_REFRESH);
			}
		}
	}

	@Override
	public void onRefresh() {
		successIcon.setVisibility(View.GONE);
		// The arrow's animation is cleared before the arrow is hidden, so its rotated state does
		// not carry over.
		arrowIcon.clearAnimation();
		arrowIcon.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		refreshText.setText(R.string.REFRESHING);
	}

	@Override
	public void onRelease() {

	}

	@Override
	public void onComplete() {
		// Resetting the flag here means the next pull starts from the unrotated arrow and plays
		// the up rotation again.
		arrowRotated = false;
		successIcon.setVisibility(View.VISIBLE);
		arrowIcon.clearAnimation();
		arrowIcon.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		refreshText.setText(R.string.REFRESH_COMPLETE);
	}

	@Override
	public void onReset() {
		arrowRotated = false;
		successIcon.setVisibility(View.GONE);
		arrowIcon.clearAnimation();
		arrowIcon.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		refreshText = (TextView) findViewById(R.id.tvRefresh);
		arrowIcon = (ImageView) findViewById(R.id.ivArrow);
		successIcon = (ImageView) findViewById(R.id.ivSuccess);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
	}
}
