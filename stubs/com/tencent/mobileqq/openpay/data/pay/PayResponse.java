// Stand-in for the QQ wallet SDK's PayResponse (callers' names).
package com.tencent.c.a.b.b;

public class b extends com.tencent.c.a.b.a.b {
    public b(int retCode) {
        super(retCode);
    }

    /** isSuccess */
    public boolean a() {
        return retCode == 0;
    }
}
