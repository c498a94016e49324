/*
 * Combines a chapter-purchase price quote with the user's balances and promotion info.
 * Downpaychapter carries the coin price, the pre-discount price, the chapter count and the
 * reading-coupon coin price. UserAccountInfo carries the manga coin, gift coin and reading coupon
 * balances plus a status. Both nested classes are non-static inner classes, so their instances can
 * only be built through an outer bean.
 */
package com.ng.mangazone.bean.pay;

import java.io.Serializable;

public class GetMoreDownChapterNeedCostBean implements Serializable {
    private static final long serialVersionUID = 2876092893225940811L;

    /**
     * Null until set, so check it before reading price data through it.
     */
    private Downpaychapter downpaychapter;
    private UserAccountInfo userAccountInfo;

    /**
     * These three fields copy GetMangaPromotionBean's fields, and a change to one class does not
     * carry over to the other.
     */
    private String promotionDescription;
    private int showPromotionTimeType;
    private String promotionEndTime;

    public Downpaychapter getDownpaychapter() {
        return downpaychapter;
    }

    public void setDownpaychapter(Downpaychapter downpaychapter) {
        this.downpaychapter = downpaychapter;
    }

    public UserAccountInfo getUserAccountInfo() {
        return userAccountInfo;
    }

    public void setUserAccountInfo(UserAccountInfo userAccountInfo) {
        this.userAccountInfo = userAccountInfo;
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

    /**
     * Created as outer.new Downpaychapter() and serialized together with its enclosing bean.
     */
    public class Downpaychapter implements Serializable {
        private static final long serialVersionUID = -5918921888106200540L;
        /**
         * mangaCoin
         * 购买这些漫画需要花费的漫画币
         */
        private int mangaCoin;
        /**
         * Kept separately from mangaCoin, and no field stores their difference, so any saving must
         * be computed, for example 120 - 100 = 20 coins.
         */
        private int originalMangaCoin;
        /**
         * 可购买的总数
         */
        private int chapterCount;

        /**
         * The class does no arithmetic between this value and the other prices.
         */
        private int readingCouponMangaCoin;

        public int getChapterCount() {
            return chapterCount;
        }

        public void setChapterCount(int chapterCount) {
            this.chapterCount = chapterCount;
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

        public int getReadingCouponMangaCoin() {
            return readingCouponMangaCoin;
        }

        public void setReadingCouponMangaCoin(int readingCouponMangaCoin) {
            this.readingCouponMangaCoin = readingCouponMangaCoin;
        }
    }

    /**
     * Follows the same construction and serialization rule as Downpaychapter. All its balances are
     * ints, unlike the float amounts in the payment history.
     */
    public class UserAccountInfo implements Serializable {
        private static final long serialVersionUID = 2039387242823206311L;
        /**
         * remainingMangaCoin
         * 用户现有的漫画币
         */
        private int remainingMangaCoin;
        /**
         * remainingGiftCoin
         * 用户现有的礼品币
         */
        private int remainingGiftCoin;
        /**
         * status
         * 余额是否足以支付漫画费用
         */
        private int status;
        /**
         * readingCouponCount
         * 用户现有的阅读券个数
         */
        private int readingCouponCount;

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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getReadingCouponCount() {
            return readingCouponCount;
        }

        public void setReadingCouponCount(int readingCouponCount) {
            this.readingCouponCount = readingCouponCount;
        }
    }
}
