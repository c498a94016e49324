/*
 * Holds one purchasable recharge item as plain data: its ids, display texts for price, bonus and
 * discount, a numeric amount, an icon address and a recommendation flag. Each private field is
 * reached only through a getter and setter that copy the value straight through with no checks, so
 * null, empty strings, negative or zero amounts all pass unchanged. Instances are Serializable and
 * are grouped, one list per payment channel, by RechargeInfoBean.
 */
package com.ng.mangazone.bean.pay;

import java.io.Serializable;

public class RechargeGoodsBean implements Serializable {
    /**
     * Fixed stream identifier for Java serialization; changing it makes copies written before the
     * change fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -7399505271381734851L;
    private String goodsId;               /** 充值商品id */
    private String goodsName;           /** 充值商品名称 */
    private String activityId;            /** 充值活动id */
    private String originalAmountText;    /** 原始价格文案 */
    private String amountText;            /** 新价格文案 */
    private String amountSymbol;          /** 货币单位符号 */
    /**
     * Numeric amount kept as a float beside its text forms; nothing here links it to amountString,
     * amountText or originalAmountText, so each must be set on its own and they can disagree.
     */
    private float amount;                 /** 金额 */
    private String amountString;          /** 金额数字格式化 */
    private String amountUnit;            /** 金额单位 */
    private String cybAmountText;         /** 赠送漫币 */
    private String gbAmountText;          /** 赠送钩币 */
    private String discountText;          /** 折扣文案 */
    private String iconUrl;               /** 商品图片url */
    /**
     * Starts false, so an item is not recommended unless the setter is called with true.
     */
    private boolean isRecommend;          /** 是否是推荐商品 */


    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getOriginalAmountText() {
        return originalAmountText;
    }

    public void setOriginalAmountText(String originalAmountText) {
        this.originalAmountText = originalAmountText;
    }

    public String getAmountText() {
        return amountText;
    }

    public void setAmountText(String amountText) {
        this.amountText = amountText;
    }

    public String getAmountSymbol() {
        return amountSymbol;
    }

    public void setAmountSymbol(String amountSymbol) {
        this.amountSymbol = amountSymbol;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getAmountString() {
        return amountString;
    }

    public void setAmountString(String amountString) {
        this.amountString = amountString;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }

    public String getCybAmountText() {
        return cybAmountText;
    }

    public void setCybAmountText(String cybAmountText) {
        this.cybAmountText = cybAmountText;
    }

    public String getGbAmountText() {
        return gbAmountText;
    }

    public void setGbAmountText(String gbAmountText) {
        this.gbAmountText = gbAmountText;
    }

    public String getDiscountText() {
        return discountText;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Because the boolean field is named isRecommend, the accessor pair is isRecommend() and
     * setRecommend(boolean), which JavaBeans introspection reports as a property named recommend.
     */
    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

}
