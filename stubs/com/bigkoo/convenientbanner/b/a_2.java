// Replacement of ConvenientBanner's CBViewHolderCreator (callers' names): makes one page holder per page.
package com.bigkoo.convenientbanner.b;

public interface a_2<Holder> {
    /** createHolder */
    Holder b();
}
