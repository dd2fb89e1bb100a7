/*
 * Orders home-page promotions by ascending sort value, casting both arguments to HomePromotion.
 */
package cn.prilarix.b2b.ui.home.sort;

import cn.prilarix.b2b.struct.homepage.HomeDataResponse;

import java.util.Comparator;

/**
 * 首页Promotion比较
 */

public class PromotionComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {

        HomeDataResponse.HomePromotion c1 = (HomeDataResponse.HomePromotion) o1;
        HomeDataResponse.HomePromotion c2 = (HomeDataResponse.HomePromotion) o2;

        // The difference is negative when c1 comes first, e.g. sort 2 against sort 5 gives -3.
        return c1.getSort() - c2.getSort();
    }


}
