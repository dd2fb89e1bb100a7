package cn.prilarix.b2b.mytab;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.prilarix.b2b.common.utils.PreferenceHelper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import java.util.concurrent.Callable;

/** Test helpers of the "my" tab screens. */
final class MyTabUi {
    private MyTabUi() {
    }

    /** PreferenceHelper keeps the first application's preferences statically: drop them around each test. */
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
                        java.lang.reflect.Field f = PreferenceHelper.class.getDeclaredField(name);
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    /** A user's tap on a control guarded by AppUtils.isDoubleClick (one wall-clock timestamp per process). */
    static void tap(android.view.View v) {
        try {
            java.lang.reflect.Field f = cn.prilarix.b2b.common.utils.AppUtils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /** Rows of the list's own adapter in a list that may carry a header or footer view (types other than 0). */
    static int items(android.support.v7.widget.RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == 0) n++;
        return n;
    }

    /** Lets the main looper run until done holds (15 s at most). */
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
}
