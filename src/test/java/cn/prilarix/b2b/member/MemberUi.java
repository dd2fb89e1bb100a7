package cn.prilarix.b2b.member;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.ui.pay.ui.PayResultActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers of the member and card screens. */
final class MemberUi {
    private MemberUi() {
    }

    static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A user's tap (AppUtils.isDoubleClick keeps one wall-clock timestamp per process). */
    static void click(View v) {
        TestServer.noDoubleClick();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of a showing dialog that has it. */
    static <T extends View> T inDialog(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        }
        return null;
    }

    /** The next started activity of that class (others are skipped), or null. */
    static Intent next(Class<?> target) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) return i;
        }
        return null;
    }

    /** Pays the open cashier (PaySelector) with Alipay, the host answering paid; returns the result screen's Intent. */
    static Intent payWithAlipay() {
        com.alipay.sdk.app.PayTask.setNextResultStatus("9000");
        TestServer.until(() -> inDialog(cn.prilarix.b2b.R.id.common_pay_selector_recycler) != null
                && ((RecyclerView) inDialog(cn.prilarix.b2b.R.id.common_pay_selector_recycler)).getChildCount() > 0);
        RecyclerView ways = inDialog(cn.prilarix.b2b.R.id.common_pay_selector_recycler);
        click(ways.getChildAt(0));
        click(inDialog(cn.prilarix.b2b.R.id.pay_start));
        Intent[] result = new Intent[1];
        TestServer.until(() -> (result[0] = next(PayResultActivity.class)) != null);
        return result[0];
    }
}
