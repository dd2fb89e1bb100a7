// Replacement of ConvenientBanner's OnItemClickListener.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    /** onItemClick */
    void onItemClick(int position);
}
