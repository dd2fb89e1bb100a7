// Stand-in for the QQ wallet SDK's IOpenApi and the QQ app: a payment comes back to the app's QQWalletCallbackActivity as cancelled unless a test sets the next answer.
package com.tencent.mobileqq.openpay.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class IOpenApi {
    private static final String EXTRA_RET_CODE = "qwallet_pay_retcode";
    private static Integer nextRetCode;

    private final Context context;

    IOpenApi(Context context) {
        this.context = context;
    }

    /** A test's own call: the next payment answers with this retCode (0 = paid). */
    public static synchronized void setNextPayRetCode(int retCode) {
        nextRetCode = retCode;
    }

    /** isMobileQQInstalled */
    public boolean isMobileQQInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** isMobileQQSupportApi */
    public boolean isMobileQQSupportApi(String api) {
        return "pay".equals(api);
    }

    /** execApi */
    public boolean execApi(com.tencent.mobileqq.openpay.data.pay.PayApi payApi) {
        if (!payApi.checkParams()) return false;
        int retCode;
        synchronized (IOpenApi.class) {
            retCode = nextRetCode != null ? nextRetCode : -1;
            nextRetCode = null;
        }
        String pkg = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payApi.callbackScheme + "://pay"))
                .setComponent(new ComponentName(pkg, pkg + ".ui.pay.ui.QQWalletCallbackActivity"))
                .putExtra(EXTRA_RET_CODE, retCode);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** handleIntent */
    public boolean handleIntent(Intent intent, IOpenApiListener listener) {
        if (intent == null || !intent.hasExtra(EXTRA_RET_CODE)) return false;
        listener.onOpenResponse(new com.tencent.mobileqq.openpay.data.pay.PayResponse(intent.getIntExtra(EXTRA_RET_CODE, -1)));
        return true;
    }
}
