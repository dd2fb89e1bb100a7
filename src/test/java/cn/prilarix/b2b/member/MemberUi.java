/*
 * Static helpers for the member and card tests: one returns the app's preference store, and one
 * pays through the pay selector dialog with Alipay and returns the Intent that starts the result
 * screen.
 */
package cn.prilarix.b2b.member;

import static cn.prilarix.b2b.TestUi.click;
import static cn.prilarix.b2b.TestUi.inDialog;
import static cn.prilarix.b2b.TestUi.next;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.ui.pay.ui.PayResultActivity;

import org.robolectric.RuntimeEnvironment;

/** Test helpers of the member and card screens. */
final class MemberUi {
    private MemberUi() {
    }

    /**
     * Uses the application context, so tests and screens read and write the same store.
     */
    static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Pays the open cashier (PaySelector) with Alipay, the host answering paid; returns the result screen's Intent. */
    static Intent payWithAlipay() {
        // Set before the selector is opened, so the pay call sees it.
        com.alipay.sdk.app.PayTask.setNextResultStatus("9000");
        // The payment ways load asynchronously, so the wait needs the dialog and at least one row
        // before the first way is picked.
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
