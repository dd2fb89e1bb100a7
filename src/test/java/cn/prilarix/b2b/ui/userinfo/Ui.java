/*
 * Static helpers shared by the account-screen tests. type and text write and read a TextView by
 * id. click and confirm press a view and then run the main looper's pending work. next takes the
 * next Intent an activity started. untilToast waits for a given toast text.
 */
package cn.prilarix.b2b.ui.userinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Test helpers of the account screens: type, click, let the looper run until a result is there. */
final class Ui {
    private Ui() {
    }

    static void untilToast(String text) {
        // Only the most recent toast is compared, so a toast shown later hides earlier ones.
        TestServer.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs whatever the click posted, so its direct effects are in place when click
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Confirms the dialog on screen (CustomDialog's positive button). */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.custom_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity a) {
        // Removes the Intent from the activity's queue, so a second call returns the next Intent
        // or null.
        return shadowOf(a).getNextStartedActivity();
    }

}
