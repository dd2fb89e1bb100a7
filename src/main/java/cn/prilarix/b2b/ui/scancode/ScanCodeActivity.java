/*
 * Hosts a QR scanning fragment from the lib_zxing library and hands the outcome back to whichever
 * activity started this one. initListeners places a CaptureFragment in the container and registers
 * captureCallback on it. The callback then packs a result into an Intent, sets it as this
 * activity's result and finishes.
 */
package cn.prilarix.b2b.ui.scancode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;

public class ScanCodeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_scancode_page;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        titleText.setText(R.string.scan);
        com.uuzuche.lib_zxing.activity.CaptureFragment captureFragment = new com.uuzuche.lib_zxing.activity.CaptureFragment();
        // 设置二维码解析回调
        captureFragment.setAnalyzeCallback(captureCallback);

        // replace removes anything already in scancode_fl_container, so the scanning fragment is
        // the only one held there.
        getSupportFragmentManager().beginTransaction().replace(R.id.scancode_fl_container, captureFragment).commit();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 二维码解析回调函数
     */
    com.uuzuche.lib_zxing.activity.CodeUtils.AnalyzeCallback captureCallback = new com.uuzuche.lib_zxing.activity.CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // Failure still returns RESULT_OK, so the caller tells the cases apart by result_type:
            // 2 here with an empty result_string, against 1 with the decoded text on success.
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            ScanCodeActivity.this.setResult(RESULT_OK, resultIntent);
            finish();
        }

        @Override
        public void onAnalyzeSuccess(final Bitmap bitmap, final String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);
            ScanCodeActivity.this.setResult(RESULT_OK, resultIntent);
            finish();
        }
    };
}
