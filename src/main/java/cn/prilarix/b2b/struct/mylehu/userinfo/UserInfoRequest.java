/*
 * Wraps a single public String user id, set by its only constructor.
 */
package cn.prilarix.b2b.struct.mylehu.userinfo;

/**
* describe:用户基本信息
*/
public class UserInfoRequest {

    public String userId; //用户ID

    public UserInfoRequest(String userId) {
        this.userId = userId;
    }
}
