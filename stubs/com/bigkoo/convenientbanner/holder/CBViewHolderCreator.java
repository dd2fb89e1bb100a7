// Replacement of ConvenientBanner's CBViewHolderCreator: makes one page holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    /** createHolder */
    Holder createHolder();
}
