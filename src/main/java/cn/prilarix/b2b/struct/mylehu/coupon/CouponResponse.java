/*
 * Models a reply made of an int code, a message and a nested Response that holds a list of
 * CouponInfo entries, so a caller reads getResponse() and then getTickets() to reach the entries.
 * None of the three classes declares a constructor, so each is built empty and filled through its
 * setters. Fields left unset stay null for objects and zero for ints, and no getter checks for
 * that.
 */
package cn.prilarix.b2b.struct.mylehu.coupon;

import java.util.List;

public class CouponResponse {

    private int code;
    private String msg;

    /**
     * Stays null until setResponse is called, so getResponse().getTickets() throws a
     * NullPointerException on a reply whose response was never filled.
     */
    private Response response;

    public static class Response {
        /**
         * Kept by reference: setTickets stores the caller's list and getTickets hands back that
         * same list, so changes made through either side are shared.
         */
        private List<CouponInfo> tickets;

        public List<CouponInfo> getTickets() {
            return tickets;
        }

        public void setTickets(List<CouponInfo> tickets) {
            this.tickets = tickets;
        }
    }


    public static class CouponInfo {

        /**
         * The int fields default to 0 when no setter runs, so a 0 here cannot be told apart from a
         * value that was never set.
         */
        private int condition1;
        private String endTime;
        private String lhqName;
        private int lhqType;
        private int reduceValue;
        private int storeId;
        private String storeName;
        /**
         * ticketCode is a String while ticketId is an int, so the two identifiers are read through
         * different getters and types.
         */
        private String ticketCode;
        private int ticketId;
        private String userRangeName;
        private int usingRange;


        public void setCondition1(int condition1) {
            this.condition1 = condition1;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setLhqName(String lhqName) {
            this.lhqName = lhqName;
        }

        public void setLhqType(int lhqType) {
            this.lhqType = lhqType;
        }

        public void setReduceValue(int reduceValue) {
            this.reduceValue = reduceValue;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setTicketCode(String ticketCode) {
            this.ticketCode = ticketCode;
        }

        public void setTicketId(int ticketId) {
            this.ticketId = ticketId;
        }

        public void setUserRangeName(String userRangeName) {
            this.userRangeName = userRangeName;
        }

        public void setUsingRange(int usingRange) {
            this.usingRange = usingRange;
        }

        public int getCondition1() {
            return condition1;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getLhqName() {
            return lhqName;
        }

        public int getLhqType() {
            return lhqType;
        }

        public int getReduceValue() {
            return reduceValue;
        }

        public int getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getTicketCode() {
            return ticketCode;
        }

        public int getTicketId() {
            return ticketId;
        }

        public String getUserRangeName() {
            return userRangeName;
        }

        public int getUsingRange() {
            return usingRange;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Response getResponse() {
        return response;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
