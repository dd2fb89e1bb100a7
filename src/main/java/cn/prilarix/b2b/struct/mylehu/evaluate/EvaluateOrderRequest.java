/*
 * Gathers the text, evaFrom, grade, goods item and order-detail ids, an image list and three
 * is-prefixed markers for one evaluation, each reached through a plain getter and setter with no
 * checks.
 */
package cn.prilarix.b2b.struct.mylehu.evaluate;

import java.util.ArrayList;

public class EvaluateOrderRequest {
    private String content;

    private String evaFrom;

    /**
     * evaGrade is a String, so the grade is not range-checked here and any text passes through.
     */
    private String evaGrade;

    private String goodsItemId;

    /**
     * setImgs keeps the caller's list and getImgs returns it, so the object and the caller share
     * one ArrayList; it is null until set.
     */
    private ArrayList<String> imgs;

    /**
     * The isAddEva, isApplyNice and isImg markers are Strings rather than booleans, so whatever
     * text a setter receives is stored and returned unchanged.
     */
    private String isAddEva;

    private String isApplyNice;

    private String isImg;

    private String orderDetailId;

    public String getContent() {
        return content;
    }

    public String getEvaFrom() {
        return evaFrom;
    }

    public String getEvaGrade() {
        return evaGrade;
    }

    public String getGoodsItemId() {
        return goodsItemId;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public String getIsAddEva() {
        return isAddEva;
    }

    public String getIsApplyNice() {
        return isApplyNice;
    }

    public String getIsImg() {
        return isImg;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEvaFrom(String evaFrom) {
        this.evaFrom = evaFrom;
    }

    public void setEvaGrade(String evaGrade) {
        this.evaGrade = evaGrade;
    }

    public void setGoodsItemId(String goodsItemId) {
        this.goodsItemId = goodsItemId;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public void setIsAddEva(String isAddEva) {
        this.isAddEva = isAddEva;
    }

    public void setIsApplyNice(String isApplyNice) {
        this.isApplyNice = isApplyNice;
    }

    public void setIsImg(String isImg) {
        this.isImg = isImg;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }
}
