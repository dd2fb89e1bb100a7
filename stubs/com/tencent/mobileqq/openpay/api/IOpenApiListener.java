// Stand-in for the QQ wallet SDK's IOpenApiListener (callers' names).
package com.tencent.c.a.a;

public interface b {
    /** onOpenResponse */
    void a(com.tencent.c.a.b.a.b response);
}
