/*
 * Groups one store's display data: its name, the buyer's message, the tickets taken from the
 * settlement response, and its product rows.
 */
package cn.prilarix.b2b.struct.shopcart.settlement;

import java.util.ArrayList;

public class CustomStoreInfo {
    public String storeId;
    public String storeName;
    public String leaveWord;
    public ArrayList<SettlementInfoResponse.LHTicket> tickets;
    public ArrayList<CustomProductInfo> customProductList;
}
