/*
 * Clock text view that, while attached, rewrites its text as yyyy-MM-dd HH:mm:ss once a second
 * through a Runnable that posts itself again on a Handler created at attach time. pause stops the
 * loop at the next tick, and attaching again restarts it. Detaching removes pending ticks and the
 * settings observer registered at attach.
 */
package cn.prilarix.b2b.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import java.util.Calendar;

public class DigitalClock extends android.widget.DigitalClock {

	Calendar calendar;

	private Runnable ticker;
	private Handler handler;
	private boolean paused = false;// 时钟是否暂定
	private SettingsObserver observer;

	public DigitalClock(Context context) {
		super(context);
		init(context);
	}

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		context.getResources();
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}

		observer = new SettingsObserver();
	}

	/** 暂停时钟 **/
	public void pause() {
		paused = true;
	}

	@Override
	protected void onAttachedToWindow() {
		// Cleared on every attach, so a clock that was paused before it was detached runs again.
		paused = false;
		super.onAttachedToWindow();
		final ContentResolver resolver = getContext().getContentResolver();
		resolver.registerContentObserver(Settings.System.CONTENT_URI, true, observer);
		handler = new Handler();
		ticker = new Runnable() {
			@Override
			public void run() {

				if (paused)
					return;

				calendar.setTimeInMillis(System.currentTimeMillis());
				setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar));
				invalidate();
				// 对齐到下一整秒再刷新
				long now = SystemClock.uptimeMillis();
				// Schedules the next tick on the next whole second of uptime: now = 12,345 gives
				// 12,345 + 655 = 13,000.
				long next = now + (1000 - now % 1000);
				handler.postAtTime(ticker, next);
			}
		};
		// The first tick runs right away, so the time shows at once instead of after a delay.
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (handler != null) {
			handler.removeCallbacks(ticker);
		}
		getContext().getContentResolver().unregisterContentObserver(observer);
	}

	private class SettingsObserver extends ContentObserver {
		public SettingsObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
		}
	}
}
