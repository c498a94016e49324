/*
 * Carries a chapter's purchase status for reading: an int status, an app diversion object, and the
 * chapter's current and original coin cost. It also holds the user's remaining paid and gift
 * coins, auto-pay settings, promotion text and end time, a reading coupon count, VIP data and a
 * nested ChapterCost. ChapterCost repeats the description and coin cost for a set of chapter ids,
 * and adds a coupon-related coin figure, a lack-of-balance flag and an optional Discount with
 * content and color strings. Every member is a field with direct accessors.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * @Description: 场景，对某一话的漫画阅读时，根据用户的漫画币信息和已购买信息，查询是否已购买
 * @PackageName:com.ng.mangazone.bean.read
 */
public class GetChapterStatusBean implements Serializable {

    private static final long serialVersionUID = -7213295668901171130L;
    /**
     * status and the other int flags below are passed through unchanged; this class gives their
     * values no meaning, and each reads 0 when never set.
     */
    private int status;
    private AppDiversion appDiversion;
    /**
     * Prices and balances here are whole ints, unlike the float balances in GetBalanceBean.
     */
    private int mangaCoin;
    private int originalMangaCoin;
    private int remainingMangaCoin;
    private int remainingGiftCoin;
    /**
     * isAutoPay, isUserSet and defaultAutoPay are three separate ints; nothing here derives one
     * from another.
     */
    private int isAutoPay;
    private int isUserSet;
    private int defaultAutoPay;
    private int chapterId;
    private String chapterDescription;
    private String promotionDescription;
    private int showPromotionTimeType;
    /**
     * The end time is kept as a String; this class does no parsing or format check on it.
     */
    private String promotionEndTime;
    private int readingCouponCount;

    /**
     * vip and mangaIsVip are independent: the object may be null while the int flag is set, or the
     * reverse.
     */
    private VipBean vip;
    private int mangaIsVip;

    /**
     * Null until setChapterCost runs, so a chained call such as getChapterCost().getMangaCoin()
     * throws NullPointerException on an unset bean.
     */
    private ChapterCost chapterCost;

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    public int getMangaIsVip() {
        return mangaIsVip;
    }

    public void setMangaIsVip(int mangaIsVip) {
        this.mangaIsVip = mangaIsVip;
    }

    public AppDiversion getAppDiversion() {
        return appDiversion;
    }

    public void setAppDiversion(AppDiversion appDiversion) {
        this.appDiversion = appDiversion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMangaCoin() {
        return mangaCoin;
    }

    public void setMangaCoin(int mangaCoin) {
        this.mangaCoin = mangaCoin;
    }

    public int getOriginalMangaCoin() {
        return originalMangaCoin;
    }

    public void setOriginalMangaCoin(int originalMangaCoin) {
        this.originalMangaCoin = originalMangaCoin;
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

    public int getIsAutoPay() {
        return isAutoPay;
    }

    public void setIsAutoPay(int isAutoPay) {
        this.isAutoPay = isAutoPay;
    }

    public int getIsUserSet() {
        return isUserSet;
    }

    public void setIsUserSet(int isUserSet) {
        this.isUserSet = isUserSet;
    }

    public int getDefaultAutoPay() {
        return defaultAutoPay;
    }

    public void setDefaultAutoPay(int defaultAutoPay) {
        this.defaultAutoPay = defaultAutoPay;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterDescription() {
        return chapterDescription;
    }

    public void setChapterDescription(String chapterDescription) {
        this.chapterDescription = chapterDescription;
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

    public int getReadingCouponCount() {
        return readingCouponCount;
    }

    public void setReadingCouponCount(int readingCouponCount) {
        this.readingCouponCount = readingCouponCount;
    }

    public ChapterCost getChapterCost() {
        return chapterCost;
    }

    public void setChapterCost(ChapterCost chapterCost) {
        this.chapterCost = chapterCost;
    }

    /**
     * Non-static inner class bound to an enclosing GetChapterStatusBean. Its Discount is nested
     * one level deeper, so a Discount belongs to a ChapterCost, which belongs to the outer bean.
     */
    public class ChapterCost implements Serializable {
        private static final long serialVersionUID = -4208750560704113581L;

        /**
         * chapterDescription, mangaCoin and originalMangaCoin share names with outer fields but
         * are separate storage; setting one level does not update the other.
         */
        private String chapterDescription;
        private int mangaCoin;
        private int readingCouponMangaCoin;
        private int originalMangaCoin;
        /**
         * The getter and setter hand over the array reference itself, so editing the returned
         * array changes this object; it is null until set.
         */
        private int[] chapterIds;
        private Discount discount;

        public String getChapterDescription() {
            return chapterDescription;
        }

        public void setChapterDescription(String chapterDescription) {
            this.chapterDescription = chapterDescription;
        }

        public int getMangaCoin() {
            return mangaCoin;
        }

        public void setMangaCoin(int mangaCoin) {
            this.mangaCoin = mangaCoin;
        }

        public int getReadingCouponMangaCoin() {
            return readingCouponMangaCoin;
        }

        public void setReadingCouponMangaCoin(int readingCouponMangaCoin) {
            this.readingCouponMangaCoin = readingCouponMangaCoin;
        }

        public int getOriginalMangaCoin() {
            return originalMangaCoin;
        }

        public void setOriginalMangaCoin(int originalMangaCoin) {
            this.originalMangaCoin = originalMangaCoin;
        }

        public int[] getChapterIds() {
            return chapterIds;
        }

        public void setChapterIds(int[] chapterIds) {
            this.chapterIds = chapterIds;
        }

        public Discount getDiscount() {
            return discount;
        }

        public void setDiscount(Discount discount) {
            this.discount = discount;
        }

        /**
         * The accessors for isLackOfBalance come before the field declaration, which Java allows;
         * the field still starts at 0.
         */
        public int getIsLackOfBalance() {
            return isLackOfBalance;
        }

        public void setIsLackOfBalance(int isLackOfBalance) {
            this.isLackOfBalance = isLackOfBalance;
        }

        private int isLackOfBalance;

        /**
         * Holds display text and a color string, both null until set; this class does no color
         * parsing.
         */
        public class Discount implements Serializable {
            private static final long serialVersionUID = 398019128890656123L;

            private String content;
            private String color;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }
        }
    }
}
