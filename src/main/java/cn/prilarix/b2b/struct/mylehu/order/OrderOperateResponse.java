package cn.prilarix.b2b.struct.mylehu.order;

/**
 * describe:订单操作（取消、收货、退货、删除、再次购买）返回
 */
public class OrderOperateResponse {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
