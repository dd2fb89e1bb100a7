/*
 * Fields of a member card order: user, source, card and operation type, price.
 */
package cn.prilarix.b2b.struct.mylehu.member;

public class MemberCardOrderRequest {
    public String userId;
    public int source;
    public int cardType;
    public int operType;
    public double price;
}
