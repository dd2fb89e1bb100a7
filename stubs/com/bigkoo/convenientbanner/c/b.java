// Replacement of ConvenientBanner's OnItemClickListener (callers' names).
package com.bigkoo.convenientbanner.c;

public interface b {
    /** onItemClick */
    void a(int position);
}
