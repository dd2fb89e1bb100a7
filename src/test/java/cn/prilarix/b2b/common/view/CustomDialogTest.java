package cn.prilarix.b2b.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDialogTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void approvedStorePassesWithoutDialog() {
		assertTrue(CustomDialog.checkAuditState(activity, 1, ""));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void storeNotApprovedIsStoppedWithTheReason() {
		int[] states = {-1, 0, 2};
		int[] messages = {R.string.custom_dialog_audit_none, R.string.custom_dialog_audit_pending,
				R.string.custom_dialog_audit_rejected};
		for (int i = 0; i < states.length; i++) {
			// the buy-now gate is the same rule; membership does not open it
			assertFalse(CustomDialog.isPermitted(activity, states[i], "1"));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			TextView message = (TextView) dialog.findViewById(R.id.custom_dialog_message);
			assertEquals(activity.getString(messages[i]), message.getText().toString());
			dialog.findViewById(R.id.custom_dialog_positive).performClick();
			assertFalse(dialog.isShowing());
		}
	}
}
