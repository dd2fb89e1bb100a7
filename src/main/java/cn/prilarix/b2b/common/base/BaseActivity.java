package cn.prilarix.b2b.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.prilarix.b2b.R;

/**
 * Base of the screens: onCreate sets getLayoutId() as the content, binds titleText (the shared
 * title bar's title, null when the layout has none), then runs initViews, initListeners and
 * initData in that order.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        titleText = (TextView) findViewById(R.id.common_view_back_text);
        initViews();
        initListeners();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();
}
