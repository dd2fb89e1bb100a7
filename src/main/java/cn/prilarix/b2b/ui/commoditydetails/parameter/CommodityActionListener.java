/*
 * Callback taking an area code, goods id and quantity, all as strings.
 */
package cn.prilarix.b2b.ui.commoditydetails.parameter;

public interface CommodityActionListener {
    void onAction(String areaCode, String goodsId, String qty);
}
