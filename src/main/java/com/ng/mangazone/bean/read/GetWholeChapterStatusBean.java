/*
 * Groups values named for chapter purchases: the chapter id array, coin amounts before and after
 * promotion, remaining coin balances, promotion text and end time, a charge description, a balance
 * flag and reading-coupon figures. The class only stores and returns these values through
 * accessors. Its toString renders most of them as one string.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.Arrays;

public class GetWholeChapterStatusBean implements Serializable{

    /**
     * Fixed stream identifier; changing it breaks deserializing earlier instances.
     */
    private static final long serialVersionUID = 7311591417858812753L;

    /**
     * A boxed Integer array, so individual elements may be null, and unboxing a null element into
     * an int throws; the array is stored and returned by reference.
     */
    private Integer[] chapterIds;

    private int mangaCoin;

    private int remainingMangaCoin;

    private int remainingGiftCoin;

    /**
     * mangaCoin and originalMangaCoin are set independently; no method here computes one from the
     * other or checks their order.
     */
    private int originalMangaCoin;

    private String promotionDescription;

    private int showPromotionTimeType;//1. 当日/当周过期，不传或0. 不显示时间

    /**
     * Kept as an unparsed String; no format is checked here.
     */
    private String promotionEndTime;

    private String chargeStrategy;//收费策略说明

    private int isLackOfBalance;//是否金币余额不够

    private int readingCouponCount;//阅读券剩余数

    private int readingCouponMangaCoin;//阅读券可抵扣金额

    public int getReadingCouponMangaCoin() {
        return readingCouponMangaCoin;
    }

    public void setReadingCouponMangaCoin(int readingCouponMangaCoin) {
        this.readingCouponMangaCoin = readingCouponMangaCoin;
    }

    public int getReadingCouponCount() {
        return readingCouponCount;
    }

    public void setReadingCouponCount(int readingCouponCount) {
        this.readingCouponCount = readingCouponCount;
    }

    /**
     * Returns the array itself, so writing to one of its elements changes this bean.
     */
    public Integer[] getChapterIds() {
        return chapterIds;
    }

    public void setChapterIds(Integer[] chapterIds) {
        this.chapterIds = chapterIds;
    }

    public int getMangaCoin() {
        return mangaCoin;
    }

    public void setMangaCoin(int mangaCoin) {
        this.mangaCoin = mangaCoin;
    }

    public int getRemainingMangaCoin() {
        return remainingMangaCoin;
    }

    public void setRemainingMangaCoin(int remainingMangaCoin) {
        this.remainingMangaCoin = remainingMangaCoin;
    }

    public int getRemainingGiftCoin() {
        return remainingGiftCoin;
    }

    public void setRemainingGiftCoin(int remainingGiftCoin) {
        this.remainingGiftCoin = remainingGiftCoin;
    }

    public int getOriginalMangaCoin() {
        return originalMangaCoin;
    }

    public void setOriginalMangaCoin(int originalMangaCoin) {
        this.originalMangaCoin = originalMangaCoin;
    }

    public String getPromotionDescription() {
        return promotionDescription;
    }

    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    public int getShowPromotionTimeType() {
        return showPromotionTimeType;
    }

    public void setShowPromotionTimeType(int showPromotionTimeType) {
        this.showPromotionTimeType = showPromotionTimeType;
    }

    public String getPromotionEndTime() {
        return promotionEndTime;
    }

    public void setPromotionEndTime(String promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    public String getChargeStrategy() {
        return chargeStrategy;
    }

    public void setChargeStrategy(String chargeStrategy) {
        this.chargeStrategy = chargeStrategy;
    }

    public int getIsLackOfBalance() {
        return isLackOfBalance;
    }

    public void setIsLackOfBalance(int isLackOfBalance) {
        this.isLackOfBalance = isLackOfBalance;
    }

    /**
     * Uses Arrays.toString so that the ids print as contents, e.g. ids 3 and 5 give chapterIds=[3,
     * 5] rather than an array identity, and a null array prints as null. readingCouponCount and
     * readingCouponMangaCoin are not included.
     */
    @Override
    public String toString() {
        return "GetWholeChapterStatusBean{" +
                "chapterIds=" + Arrays.toString(chapterIds) +
                ", mangaCoin=" + mangaCoin +
                ", remainingMangaCoin=" + remainingMangaCoin +
                ", remainingGiftCoin=" + remainingGiftCoin +
                ", originalMangaCoin=" + originalMangaCoin +
                ", promotionDescription='" + promotionDescription + '\'' +
                ", showPromotionTimeType=" + showPromotionTimeType +
                ", promotionEndTime='" + promotionEndTime + '\'' +
                ", chargeStrategy='" + chargeStrategy + '\'' +
                ", isLackOfBalance=" + isLackOfBalance +
                '}';
    }
}
