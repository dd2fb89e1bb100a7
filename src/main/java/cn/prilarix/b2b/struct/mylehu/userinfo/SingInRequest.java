/*
 * Carries a user-grade id and a user id as public Strings set by the only constructor.
 */
package cn.prilarix.b2b.struct.mylehu.userinfo;

public class SingInRequest {
    public String userGradeId;
    public String userId;

    public SingInRequest(String userGradeId, String userId) {
        this.userGradeId = userGradeId;
        this.userId = userId;
    }
}
