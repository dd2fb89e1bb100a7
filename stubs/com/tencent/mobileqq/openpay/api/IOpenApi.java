// Stand-in for the QQ wallet SDK's IOpenApi and the QQ app: a payment comes back to the app's QQWalletCallbackActivity as cancelled unless a test sets the next answer.
package com.tencent.c.a.a;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class a_2 {
    private static final String EXTRA_RET_CODE = "qwallet_pay_retcode";
    private static Integer nextRetCode;

    private final Context context;

    a_2(Context context) {
        this.context = context;
    }

    /** A test's own call: the next payment answers with this retCode (0 = paid). */
    public static synchronized void setNextPayRetCode(int retCode) {
        nextRetCode = retCode;
    }

    /** isMobileQQInstalled */
    public boolean a() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** isMobileQQSupportApi */
    public boolean a(String api) {
        return "pay".equals(api);
    }

    /** execApi */
    public boolean a(com.tencent.c.a.b.b.a_2 payApi) {
        if (!payApi.c()) return false;
        int retCode;
        synchronized (a_2.class) {
            retCode = nextRetCode != null ? nextRetCode : -1;
            nextRetCode = null;
        }
        String pkg = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payApi.f + "://pay"))
                .setComponent(new ComponentName(pkg, pkg + ".ui.pay.ui.QQWalletCallbackActivity"))
                .putExtra(EXTRA_RET_CODE, retCode);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** handleIntent */
    public boolean a(Intent intent, b listener) {
        if (intent == null || !intent.hasExtra(EXTRA_RET_CODE)) return false;
        listener.a(new com.tencent.c.a.b.b.b(intent.getIntExtra(EXTRA_RET_CODE, -1)));
        return true;
    }
}
