/*
 * Builds confirm dialogs from one fixed layout and gates ordering on a store's audit state.
 * Builder setters only record values, and each int overload resolves a string resource through the
 * builder's context. create() then inflates the layout and makes visible only the title, message,
 * custom view and buttons that were set. checkAuditState returns true for state 1; for any other
 * state it shows a one-button dialog with a message chosen by that state and returns false at
 * once, without waiting for the user. isPermitted gives the same result.
 */
package cn.prilarix.b2b.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.prilarix.b2b.R;

/** Confirm dialog with a title, a message or a custom view, and up to two buttons. */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Checkout and buy-now gate: only a store whose audit passed (state 1) may order. Otherwise a
	 * dialog tells why (-1 nothing submitted, 0 pending, 2 rejected) and false is returned.
	 * Membership (isVip) does not open the gate: prices are shown to audited stores only.
	 */
	public static boolean checkAuditState(Context context, int auditState, String isVip) {
		if (auditState == 1) {
			return true;
		}
		int message;
		// Any state other than 0, 1 or 2, such as -1, falls through to the last branch.
		if (auditState == 0) {
			message = R.string.custom_dialog_audit_pending;
		} else if (auditState == 2) {
			message = R.string.custom_dialog_audit_rejected;
		} else {
			message = R.string.custom_dialog_audit_none;
		}
		// The OK button has no listener, so bindButton makes a tap on it only dismiss the dialog.
		new Builder(context).setMessage(message)
				.setPositiveButton(R.string.label_ok, null)
				.create().show();
		// This is returned as soon as the dialog is shown; the caller does not wait for OK.
		return false;
	}

	/**
	 * Delegates to checkAuditState, so it returns the same value and shows the same dialog.
	 */
	public static boolean isPermitted(Context context, int auditState, String isVip) {
		return checkAuditState(context, auditState, isVip);
	}

	/**
	 * Collects dialog settings; anything left null is not made visible by create(), and cancelable
	 * defaults to true.
	 */
	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private View contentView;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnDismissListener dismissListener;
		private boolean cancelable = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * The int overloads resolve the resource immediately with the builder's context, so an
		 * unknown id throws here rather than in create().
		 */
		public Builder setTitle(int title) {
			return setTitle(context.getString(title));
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			return setMessage(context.getString(message));
		}

		/**
		 * The view is added to the content frame in create(), and addView throws if the view
		 * already has a parent.
		 */
		public Builder setView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener l) {
			this.positiveText = text;
			this.positiveListener = l;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener l) {
			return setPositiveButton(context.getString(text), l);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener l) {
			this.negativeText = text;
			this.negativeListener = l;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener l) {
			return setNegativeButton(context.getString(text), l);
		}

		public Builder setOnDismissListener(DialogInterface.OnDismissListener l) {
			this.dismissListener = l;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// Must come before setContentView, because the platform rejects window features
			// requested after content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
			dialog.setContentView(layout);
			Window window = dialog.getWindow();
			if (window != null) {
				// A transparent window background leaves only the inflated layout's own background
				// visible.
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			// Each part is made visible only when its value was set; otherwise its visibility is
			// left as the layout defines it.
			if (title != null) {
				TextView titleView = (TextView) layout.findViewById(R.id.custom_dialog_title);
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			}
			if (message != null) {
				TextView messageView = (TextView) layout.findViewById(R.id.custom_dialog_message);
				messageView.setText(message);
				messageView.setVisibility(View.VISIBLE);
			}
			if (contentView != null) {
				((FrameLayout) layout.findViewById(R.id.custom_dialog_content)).addView(contentView);
			}
			// Each button is bound with its DialogInterface constant, so one shared listener can
			// tell which button was pressed.
			bindButton(dialog, (Button) layout.findViewById(R.id.custom_dialog_positive), positiveText,
					positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.custom_dialog_negative), negativeText,
					negativeListener, DialogInterface.BUTTON_NEGATIVE);
			// The button bar is shown when at least one button has text, so a dialog with only a
			// positive button still shows the bar.
			if (positiveText != null || negativeText != null) {
				layout.findViewById(R.id.custom_dialog_buttons).setVisibility(View.VISIBLE);
			}
			dialog.setCancelable(cancelable);
			if (dismissListener != null) {
				dialog.setOnDismissListener(dismissListener);
			}
			return dialog;
		}

		/**
		 * Leaves the button untouched when text is null. With a listener, the click is passed on
		 * and the dialog stays open unless the listener dismisses it; without one, the click only
		 * dismisses the dialog.
		 */
		private void bindButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				return;
			}
			button.setText(text);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
