package cn.prilarix.b2b.start;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilarix.b2b.MainActivity;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the shop server replacement, launches WelcomeActivity
 * in Robolectric, follows it to MainActivity and prints the texts that its shown tab displays.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        TestServer.start();
        System.out.println("shop server replacement at " + System.getProperty("shop.server.url"));
        Intent intent = MainActivityTest.welcomeToMain();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        List<String> texts = new ArrayList<>();
        TestServer.until(() -> { // until the tab lists goods, which show a visitor the login prompt for prices
            texts.clear();
            collect(MainActivityTest.shown(main).getView(), texts);
            return texts.contains(main.getString(R.string.login_look_price));
        });
        System.out.println("MainActivity, shown tab:");
        for (String t : texts) System.out.println("  " + t);
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
