package cn.prilarix.b2b.ui.userinfo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.AppUtils;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Test helpers of the account screens: type, click, let the looper run until a result is there. */
final class Ui {
    private Ui() {
    }

    /**
     * PreferenceHelper keeps the first application's preferences in a static field, which outlives a Robolectric
     * test; dropping it before and after each test gives every test the preferences of its own application.
     */
    static TestRule freshPreferences() {
        return new ExternalResource() {
            @Override
            protected void before() {
                drop();
            }

            @Override
            protected void after() {
                drop();
            }

            private void drop() {
                try {
                    for (String name : new String[]{"prefs", "instance"}) {
                        java.lang.reflect.Field f = cn.prilarix.b2b.common.utils.PreferenceHelper.class.getDeclaredField(name);
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    static void until(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) return;
                if (System.currentTimeMillis() > end) fail("timed out");
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void untilToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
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
        return shadowOf(a).getNextStartedActivity();
    }

    /** AppUtils.isDoubleClick keeps one timestamp for the whole process; each test taps afresh. */
    static void noDoubleClick() {
        try {
            java.lang.reflect.Field f = AppUtils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
