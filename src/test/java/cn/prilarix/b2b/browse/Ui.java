package cn.prilarix.b2b.browse;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilarix.b2b.MainActivity;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.PhoneUtils;
import cn.prilarix.b2b.common.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers of the browsing jobs: open the main screen on a tab, read the screen. */
final class Ui {
    private Ui() {
    }

    /**
     * MainActivity as the start screen opens it, for a user who has seen the guide, on the tab at that index of its
     * tab bar (0 home, 1 categories), picked as a user does.
     */
    static MainActivity main(int tab) {
        Context c = RuntimeEnvironment.getApplication();
        PreferenceHelper.getInstance(c).putString("version_name", PhoneUtils.getVersionName(c));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(c, MainActivity.class)).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(tab).performClick();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** The fragment of the tab at that index. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(MainActivity main, int index) {
        return (T) main.getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    /** Texts of the shown TextViews under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The shown TextView with that text, for clicking. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the row (the nearest clickable ancestor) that shows the text. */
    static void tap(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }
}
