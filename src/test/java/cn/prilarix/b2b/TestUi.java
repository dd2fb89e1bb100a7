package cn.prilarix.b2b;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers shared by the screens' tests: a user's tap, a view of a showing dialog, the next started screen. */
public final class TestUi {
    private TestUi() {
    }

    /** A user's tap (AppUtils.isDoubleClick keeps one wall-clock timestamp per process). */
    public static void click(View v) {
        TestServer.noDoubleClick();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of a showing dialog that has it. */
    public static <T extends View> T inDialog(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        }
        return null;
    }

    /** The next started activity of that class (others are skipped), or null. */
    public static Intent next(Class<?> target) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) return i;
        }
        return null;
    }
}
