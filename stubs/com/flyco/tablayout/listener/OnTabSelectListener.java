// Replacement of FlycoTabLayout's OnTabSelectListener (callers' names).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** onTabSelect */
    void a(int position);

    /** onTabReselect */
    void b(int position);
}
