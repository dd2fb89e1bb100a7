/*
 * Holds what is shown for one evaluated item: its ids, goods image, text, a float star value, two
 * String lists and a list of raw byte arrays, each reached through a plain getter and setter.
 */
package cn.prilarix.b2b.struct.mylehu.evaluate;

import java.util.ArrayList;
import java.util.List;

public class EvaluateShowInfo {
    private ArrayList<String> attachs;
    /**
     * Each byte[] is stored as given and the list is kept by reference, so changing an array after
     * setBytes also changes what getBytes returns.
     */
    private List<byte[]> bytes;
    private String content;
    private String goodsImg;
    private String goodsItemId;
    private ArrayList<String> imgurls;
    private String orderDetailId;
    /**
     * star is a float with no bound check, so any value, NaN included, is stored as set; it is 0.0
     * when never set.
     */
    private float star;

    public ArrayList<String> getAttachs() {
        return attachs;
    }

    public List<byte[]> getBytes() {
        return bytes;
    }

    public String getContent() {
        return content;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsItemId() {
        return goodsItemId;
    }

    public ArrayList<String> getImgurls() {
        return imgurls;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public float getStar() {
        return star;
    }

    public void setAttachs(ArrayList<String> attachs) {
        this.attachs = attachs;
    }

    public void setBytes(List<byte[]> bytes) {
        this.bytes = bytes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsItemId(String goodsItemId) {
        this.goodsItemId = goodsItemId;
    }

    public void setImgurls(ArrayList<String> imgurls) {
        this.imgurls = imgurls;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setStar(float star) {
        this.star = star;
    }
}
