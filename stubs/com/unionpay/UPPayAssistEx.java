// Stand-in for the UnionPay plugin's UPPayAssistEx: opens UPPayActivity, which answers "cancel" unless a test sets the next result.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    static final String EXTRA_RESULT = "pay_result";
    private static String nextResult;

    /** A test's own call: the next payment answers with this pay_result ("success" = paid). */
    public static synchronized void setNextPayResult(String payResult) {
        nextResult = payResult;
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        String result;
        synchronized (UPPayAssistEx.class) {
            result = nextResult != null ? nextResult : "cancel";
            nextResult = null;
        }
        Intent intent = new Intent(activity, UPPayActivity.class).putExtra("tn", tn).putExtra(EXTRA_RESULT, result);
        activity.startActivityForResult(intent, 10);
        return 0;
    }
}
