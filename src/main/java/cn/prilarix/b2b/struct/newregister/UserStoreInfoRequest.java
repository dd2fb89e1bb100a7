/*
 * Carries only the userId whose store info is requested, null until set.
 */
package cn.prilarix.b2b.struct.newregister;

public class UserStoreInfoRequest {
    public String userId;
}
