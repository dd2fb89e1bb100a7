/*
 * Store info reply whose body nests one UserStoreInfo under userStoreVO, so readers must check
 * both response and userStoreVO for null. Here cityId is an int, while the change request sends it
 * as a long.
 */
package cn.prilarix.b2b.struct.newregister;

public class UserStoreInfoResponse {
    public String code;
    public String msg;
    public String page;
    public Response response;

    public static class Response {
        public UserStoreInfo userStoreVO;
    }

    public static class UserStoreInfo {
        public String address;
        public String area;
        public String city;
        public int cityId;
        public String licenseUrl;
        public String ownerName;
        public String ownerPhone;
        public String province;
        public String storeFrontUrl;
        public String storeName;
        public String town;
        public String referrer;
    }
}
