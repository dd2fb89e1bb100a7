/*
 * Callback contract with two notifications, one for a changed selection and one for a reset.
 */
package cn.prilarix.b2b.ui.commoditydetails;

public interface CommodityDetailsCallback {
    void onSelectedChanged();

    void onReset();
}
