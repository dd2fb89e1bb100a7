// Stand-in for the QQ wallet SDK's PayApi (callers' names).
package com.tencent.c.a.b.b;

import android.text.TextUtils;

public class a_2 {
    /** appId */
    public String a;
    /** callbackScheme */
    public String f;
    /** pubAcc */
    public String g;
    /** pubAccHint */
    public String h;
    /** tokenId */
    public String i;
    /** nonce */
    public String j;
    /** timeStamp */
    public long k;
    /** bargainorId */
    public String l;
    /** sigType */
    public String m;
    /** sig */
    public String n;

    /** checkParams */
    public boolean c() {
        return !TextUtils.isEmpty(a) && !TextUtils.isEmpty(f) && !TextUtils.isEmpty(i) && !TextUtils.isEmpty(j)
                && !TextUtils.isEmpty(l) && !TextUtils.isEmpty(m) && !TextUtils.isEmpty(n) && k > 0;
    }
}
