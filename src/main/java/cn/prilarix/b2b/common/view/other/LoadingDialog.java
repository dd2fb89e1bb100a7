package cn.prilarix.b2b.common.view.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One modal progress dialog for the whole process: show(context) before a request, dismiss() when
 * the reply (or the screen's end) comes. dismiss() without a shown dialog does nothing.
 */
public class LoadingDialog {
	private static Dialog dialog;

	public static void show(Context context) {
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		if (dialog != null && dialog.isShowing()) {
			if (dialog.getOwnerActivity() == context) {
				return;
			}
			dismiss();
		}
		Dialog d = new Dialog(context);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(new ProgressBar(context));
		Window window = d.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		d.setCancelable(false);
		d.setOwnerActivity((Activity) context);
		dialog = d;
		d.show();
	}

	public static void dismiss() {
		Dialog d = dialog;
		dialog = null;
		if (d == null || !d.isShowing()) {
			return;
		}
		Activity owner = d.getOwnerActivity();
		if (owner != null && owner.isDestroyed()) {
			return;
		}
		d.dismiss();
	}
}
