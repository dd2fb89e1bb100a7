/*
 * Shipment lookup input: carrier code in company, waybill in number.
 */
package cn.prilarix.b2b.struct.mylehu.order;

/**
 * describe:物流查询请求（物流公司编号，运单号）
 */
public class LogisticsRequest {
    public String company;
    public String number;
}
