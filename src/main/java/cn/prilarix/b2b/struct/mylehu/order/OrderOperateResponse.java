package cn.prilarix.b2b.struct.mylehu.order;

import cn.prilarix.b2b.struct.CommonResponse;

/**
 * describe:订单操作（取消、收货、退货、删除、再次购买）返回
 */
public class OrderOperateResponse extends CommonResponse {
}
