// Stand-in for the UnionPay payment screen: returns at once with the answer UPPayAssistEx gave it in "pay_result".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = getIntent().getStringExtra(UPPayAssistEx.EXTRA_RESULT);
        setResult(RESULT_OK, new Intent().putExtra(UPPayAssistEx.EXTRA_RESULT, result == null ? "cancel" : result));
        finish();
    }
}
