/*
 * Holds one selectable payment option with an id, a name, an image reference and a checked flag.
 * The constructor sets all four, and each has a setter, so the checked flag can be changed in
 * place when another option is picked.
 */
package cn.prilarix.b2b.struct.shopcart.settlement;

public class PayInfo {

    private int payId;
    private String payName;
    /**
     * Held as an int rather than a URL string.
     */
    private int payImage;
    private boolean isCheck;

    public PayInfo(int payId, boolean isCheck, String payName, int payImage) {
        this.payId = payId;
        this.isCheck = isCheck;
        this.payName = payName;
        this.payImage = payImage;
    }

    public int getPayId() {
        return payId;
    }
    public int getPayImage() {
        return payImage;
    }
    public String getPayName() {
        return payName;
    }
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
    public void setPayId(int payId) {
        this.payId = payId;
    }
    public void setPayImage(int payImage) {
        this.payImage = payImage;
    }
    public void setPayName(String payName) {
        this.payName = payName;
    }
}
