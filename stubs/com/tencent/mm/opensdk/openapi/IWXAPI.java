// Stand-in for the WeChat SDK's IWXAPI and the WeChat app: a pay request comes back to the app's wxapi.WXPayEntryActivity as cancelled unless a test sets the next answer.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class IWXAPI {
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    private static final int COMMAND_PAY_BY_WX = 5;
    private static Integer nextErrCode;

    private final Context context;

    IWXAPI(Context context) {
        this.context = context;
    }

    /** A test's own call: the next pay request answers with this errCode (0 = paid). */
    public static synchronized void setNextPayErrCode(int errCode) {
        nextErrCode = errCode;
    }

    /** registerApp */
    public boolean registerApp(String appId) {
        return true;
    }

    /** getWXAppSupportAPI */
    public int getWXAppSupportAPI() {
        return 570425345;
    }

    /** sendReq */
    public boolean sendReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
        if (!(req instanceof com.tencent.mm.opensdk.modelpay.PayReq)) return false;
        int errCode;
        synchronized (IWXAPI.class) {
            errCode = nextErrCode != null ? nextErrCode : -2;
            nextErrCode = null;
        }
        String pkg = context.getPackageName();
        Intent intent = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
                .putExtra(EXTRA_TYPE, COMMAND_PAY_BY_WX)
                .putExtra(EXTRA_ERR_CODE, errCode)
                .putExtra(EXTRA_ERR_STR, errCode == 0 ? "" : "用户取消");
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** handleIntent */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) return false;
        handler.onResp(new com.tencent.mm.opensdk.modelbase.BaseResp(intent.getIntExtra(EXTRA_TYPE, 0),
                intent.getIntExtra(EXTRA_ERR_CODE, -1), intent.getStringExtra(EXTRA_ERR_STR)));
        return true;
    }
}
