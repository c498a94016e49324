/*
 * Models the response for the coin cost of buying chapters: a charge strategy string, a list of
 * ChapterCost options and the user's account balances. Each ChapterCost gives, for one chapter
 * count, the coins deducted, the original price, the coins due when a coupon is used, discount and
 * preferential text and amount, a lack-of-balance flag, chapter info and a list of chapter
 * numbers. UserAccountInfo carries the remaining coupons, coins and gift coins. None of these
 * types computes or checks anything, so amounts are stored exactly as set and any object field may
 * be null. All nested types are inner classes, so each keeps a reference to its enclosing object.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取章节所需咪点值
 */
public class GetMoreChapterNeedCostBean implements Serializable {

    private static final long serialVersionUID = 4722215520799459346L;
    /**
     * 收费策略
     * mangaCoin 咪点
     * readingCoupon 阅读券
     * auto 自动
     * none 无
     */
    private String               chargeStrategy;
    /**
     * One entry per cost option; the getter returns this same list, so edits by callers change the
     * bean.
     */
    private ArrayList<ChapterCost>  chapterCost;
    /**
     * Stays null when no account data was set.
     */
    private UserAccountInfo  userAccountInfo;

    /**
     * The strategy is a free String; nothing here limits it to the four values listed on the
     * field, so other text or null passes through.
     */
    public String getChargeStrategy()
    {
        return chargeStrategy;
    }

    public void setChargeStrategy(String chargeStrategy)
    {
        this.chargeStrategy = chargeStrategy;
    }

    public ArrayList<ChapterCost> getChapterCost() {
        return chapterCost;
    }

    public void setChapterCost(ArrayList<ChapterCost> chapterCost) {
        this.chapterCost = chapterCost;
    }

    public UserAccountInfo getUserAccountInfo() {
        return userAccountInfo;
    }

    public void setUserAccountInfo(UserAccountInfo userAccountInfo) {
        this.userAccountInfo = userAccountInfo;
    }

    /**
     * Inner class: a new instance needs an existing GetMoreChapterNeedCostBean, and the deeper
     * ChapterInfo and Discount each need an existing ChapterCost in turn.
     */
    public class ChapterCost implements Serializable {

        private static final long serialVersionUID = -5596625801055995345L;
        /**
         * Nothing ties this count to the size of the chapters list, so the two can differ.
         */
        private int               chapterCount;
        /**
         * 扣除的咪点
         */
        private int               mangaCoin;
        /**
         * 原始咪点
         */
        private int               originalMangaCoin;
        /**
         * 折扣信息
         */
        private Discount          discount;
        /**
         * 书券使用后需要扣除的金额
         */
        private int               readingCouponMangaCoin;
        /**
         * 优惠信息
         */
        private String            preferentialInfo;
        /**
         * 优惠的咪点
         */
        private int               preferentialMangaCoin;
        /**
         * 余额是否不足:1;0;
         */
        private int               isLackOfBalance;
        /**
         * 章节信息
         */
        private ChapterInfo       chapterInfo;
        /**
         * Boxed Integer list; a null element throws NullPointerException when unboxed into an int.
         */
        private ArrayList<Integer>     chapters;

        public int getReadingCouponMangaCoin()
        {
            return readingCouponMangaCoin;
        }

        public void setReadingCouponMangaCoin(int readingCouponMangaCoin)
        {
            this.readingCouponMangaCoin = readingCouponMangaCoin;
        }

        public int getOriginalMangaCoin()
        {
            return originalMangaCoin;
        }

        public void setOriginalMangaCoin(int originalMangaCoin)
        {
            this.originalMangaCoin = originalMangaCoin;
        }

        public Discount getDiscount()
        {
            return discount;
        }

        public void setDiscount(Discount discount)
        {
            this.discount = discount;
        }

        /**
         * Returns the raw int; the field comment names 1 and 0, but no other value is rejected.
         */
        public int getIsLackOfBalance() {
            return isLackOfBalance;
        }

        public void setIsLackOfBalance(int isLackOfBalance) {
            this.isLackOfBalance = isLackOfBalance;
        }

        public ChapterInfo getChapterInfo() {
            return chapterInfo;
        }

        public void setChapterInfo(ChapterInfo chapterInfo) {
            this.chapterInfo = chapterInfo;
        }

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

        public String getPreferentialInfo() {
            return preferentialInfo;
        }

        public void setPreferentialInfo(String preferentialInfo) {
            this.preferentialInfo = preferentialInfo;
        }

        public int getPreferentialMangaCoin() {
            return preferentialMangaCoin;
        }

        public void setPreferentialMangaCoin(int preferentialMangaCoin) {
            this.preferentialMangaCoin = preferentialMangaCoin;
        }

        public ArrayList<Integer> getChapters()
        {
            return chapters;
        }

        public void setChapters(ArrayList<Integer> chapters)
        {
            this.chapters = chapters;
        }

        /**
         * Title and content text for the cost entry; holds no logic and either string may be null.
         */
        public class ChapterInfo implements Serializable {

            private static final long serialVersionUID = 6735995798015689465L;

            private String            title;
            private String            content;

            public String getTitle()
            {
                return title;
            }

            public void setTitle(String title)
            {
                this.title = title;
            }

            public String getContent()
            {
                return content;
            }

            public void setContent(String content)
            {
                this.content = content;
            }

        }

        /**
         * Color and content are both kept as unparsed strings; nothing here checks the color
         * format.
         */
        public class Discount implements Serializable {

            private static final long serialVersionUID = 7851468120356153872L;

            private String            color;
            private String            content;

            public String getColor()
            {
                return color;
            }

            public void setColor(String color)
            {
                this.color = color;
            }

            public String getContent()
            {
                return content;
            }

            public void setContent(String content)
            {
                this.content = content;
            }
        }

    }

    /**
     * Balances are plain ints with no lower bound, so zero or negative values pass through
     * unchanged.
     */
    public class UserAccountInfo implements Serializable {

        private static final long serialVersionUID = -6438763141693040981L;
        /**
         * 剩余的书券数量
         */
        private int               readingCouponCount;
        /**
         * 剩余的咪点数量
         */
        private int               remainingMangaCoin;
        /**
         * 剩余的礼券数量
         */
        private int               remainingGiftCoin;

        public int getReadingCouponCount() {
            return readingCouponCount;
        }

        public void setReadingCouponCount(int readingCouponCount) {
            this.readingCouponCount = readingCouponCount;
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

    }
}
