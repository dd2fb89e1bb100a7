/*
 * Asks for the amount due for the given upgradeType.
 */
package cn.prilarix.b2b.struct.mylehu.member;

public class UpgradeAmountRequest {
    public int upgradeType;
}
