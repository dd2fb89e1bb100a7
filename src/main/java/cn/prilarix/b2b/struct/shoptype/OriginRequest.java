/*
 * Wraps a user id, held as an int and set through the constructor.
 */
package cn.prilarix.b2b.struct.shoptype;

public class OriginRequest {
    public int userId;

    public OriginRequest(int userId) {
        this.userId = userId;
    }
}
