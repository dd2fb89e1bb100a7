// Replacement of FlycoTabLayout's OnTabSelectListener.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** onTabSelect */
    void onTabSelect(int position);

    /** onTabReselect */
    void onTabReselect(int position);
}
