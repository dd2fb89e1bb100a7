/*
 * Shows the first-run guide pages in a ScrollerViewPager, with a SpringIndicator tracking the
 * current page. The back key is swallowed, so the guide can only be left through the start button
 * on the last page. Pressing that button stores the app's version name under "version_name" in
 * preferences, sets result code 101 and finishes. initListeners uses the views found in initViews,
 * so those views must be set first.
 */
package cn.prilarix.b2b.ui.welcome.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.utils.PhoneUtils;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.view.springindicator.SpringIndicator;
import cn.prilarix.b2b.common.view.springindicator.viewpager.ScrollerViewPager;
import cn.prilarix.b2b.ui.welcome.adapter.GuidanceAdapter;

import java.util.ArrayList;

public class GuidanceActivity extends BaseActivity {
    private ScrollerViewPager viewPager;
    private SpringIndicator indicator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guidance;
    }

    @Override
    public void initViews() {
        viewPager = (ScrollerViewPager) findViewById(R.id.guidance_viewpage);
        indicator = (SpringIndicator) findViewById(R.id.guidance_indicator);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        GuidanceAdapter adapter = new GuidanceAdapter(this);
        // A null list keeps the adapter on its built-in drawable pages.
        adapter.setImageViews((ArrayList<ImageView>) null);
        adapter.setListener(startListener);
        viewPager.setAdapter(adapter);
        // The indicator is attached after the pager has its adapter, because it follows that
        // pager's pages.
        indicator.setViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the guide cannot be dismissed that way.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private GuidanceAdapter.ItemClickListener startListener = new GuidanceAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View v) {
            // The version name is saved before the result is set and the activity finishes, so it
            // is stored whenever the guide completes.
            PreferenceHelper.getInstance(GuidanceActivity.this).putString("version_name", PhoneUtils.getVersionName(GuidanceActivity.this));
            setResult(101,null);
            finish();
        }
    };
}
