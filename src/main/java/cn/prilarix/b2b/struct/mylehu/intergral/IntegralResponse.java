/*
 * Models a reply of an int code, a message and a list of IntergralInfo records placed directly in
 * the response field, with no wrapper object between them. Both classes rely on the implicit
 * no-argument constructor and are filled through setters; unset int and long fields stay zero, and
 * unset Strings and the list stay null.
 */
package cn.prilarix.b2b.struct.mylehu.intergral;

import java.util.List;

public class IntegralResponse {

    private int code;
    private String msg;
    /**
     * The list is held by reference and is null until setResponse runs, so callers must check it
     * before iterating.
     */
    private List<IntergralInfo> response;

    public static class IntergralInfo {

        private int adjustIntegral;
        /**
         * createTime is a long while the other numbers are ints; it is stored and returned without
         * conversion, in whatever unit the setter was given.
         */
        private long createTime;
        private String description;
        private String integralName;
        private int operateType;
        private String orderCode;


        public void setAdjustIntegral(int adjustIntegral) {
            this.adjustIntegral = adjustIntegral;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIntegralName(String integralName) {
            this.integralName = integralName;
        }

        public void setOperateType(int operateType) {
            this.operateType = operateType;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public int getAdjustIntegral() {
            return adjustIntegral;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDescription() {
            return description;
        }

        public String getIntegralName() {
            return integralName;
        }

        public int getOperateType() {
            return operateType;
        }

        public String getOrderCode() {
            return orderCode;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<IntergralInfo> getResponse() {
        return response;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponse(List<IntergralInfo> response) {
        this.response = response;
    }
}
