/*
 * Screen for notifications that only shows its layout's empty state: it sets the title, wires the
 * back button to close the screen, and loads no data.
 */
package cn.prilarix.b2b.ui.notification.ui;

import android.view.View;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;

/**
 * 消息通知: 顶部铃铛图标进入; 服务端没有消息接口, 所以只显示空列表提示
 */
public class NotificationActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void initViews() {
        titleText.setText(R.string.notification_title);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.common_view_back).setOnClickListener(this);
    }

    /**
     * Nothing is loaded, so the layout is shown as is.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.common_view_back) {
            finish();
        }
    }
}
