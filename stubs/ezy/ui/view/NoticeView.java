// Replacement of the NoticeView widget: rolls a list of titles one after another.
package ezy.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

public class NoticeView extends TextSwitcher {
    private static final int INTERVAL = 3000;

    private List<String> titles = new ArrayList<>();
    private int index;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            if (titles.size() < 2) return;
            index = (index + 1) % titles.size();
            setText(titles.get(index));
            postDelayed(this, INTERVAL);
        }
    };

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView text = new TextView(getContext());
                text.setSingleLine();
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setGravity(Gravity.CENTER_VERTICAL);
                return text;
            }
        });
        setInAnimation(slide(1, 0));
        setOutAnimation(slide(0, -1));
    }

    private static Animation slide(float from, float to) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        anim.setDuration(500);
        return anim;
    }

    /** start(titles) */
    public void start(List<String> list) {
        removeCallbacks(roll);
        titles = list == null ? new ArrayList<String>() : list;
        index = 0;
        if (titles.isEmpty()) return;
        setCurrentText(titles.get(0));
        postDelayed(roll, INTERVAL);
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(roll);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(roll);
        if (titles.size() > 1) postDelayed(roll, INTERVAL);
    }
}
