/*
 * Holds a list of payment history entries. Each entry gives an order id, a name, a brief, the
 * manga coin and gift coin amounts spent, the reading coupons used, a description, the time as
 * text and as a long timestamp, and a view-detail flag.
 */
package com.ng.mangazone.bean.pay;

import java.io.Serializable;
import java.util.List;

public class GetPayHistoryBean implements Serializable {
    private static final long serialVersionUID = -135490684109413253L;
    /**
     * Null until set, and the getter returns the same reference.
     */
    private List<PayHistory> payHistories;

    public List<PayHistory> getPayHistories() {
        return payHistories;
    }

    public void setPayHistories(List<PayHistory> payHistories) {
        this.payHistories = payHistories;
    }

    /**
     * A non-static inner class with no serialVersionUID of its own. Its serialized form uses the
     * derived default id and also includes the enclosing GetPayHistoryBean.
     */
    public class PayHistory implements Serializable {
        /**
         * orderId
         * 订单号
         */
        private String orderId;
        /**
         * name
         * 名称
         */
        private String name;
        /**
         * brief
         * 简要说明
         */
        private String brief;
        /**
         * mangaCoinAmount
         * 消费漫画币数量
         */
        private float mangaCoinAmount;
        /**
         * giftCoinAmount
         * 消费礼品币数量
         */
        private float giftCoinAmount;
        /**
         * readingCoupons
         * 消费阅读券数量
         */
        private int readingCoupons;
        /**
         * payDescription
         * 消费描述
         */
        private String payDescription;
        /**
         * payTime
         * 消费时间
         */
        private String payTime;
        /**
         * payTimestamp
         * 消费时间
         */
        private long payTimestamp;
        /**
         * canViewDetail
         * 是否可以查看详情的bizInfo
         * 0 不可查看
         * 1 可以查看
         */
        private int canViewDetail;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        /**
         * Returns a float, while the price-quote beans use int coins. Converting to int with a
         * cast truncates, for example (int) 12.9f gives 12.
         */
        public float getMangaCoinAmount() {
            return mangaCoinAmount;
        }

        public void setMangaCoinAmount(float mangaCoinAmount) {
            this.mangaCoinAmount = mangaCoinAmount;
        }

        public float getGiftCoinAmount() {
            return giftCoinAmount;
        }

        public void setGiftCoinAmount(float giftCoinAmount) {
            this.giftCoinAmount = giftCoinAmount;
        }

        public int getReadingCoupons() {
            return readingCoupons;
        }

        public void setReadingCoupons(int readingCoupons) {
            this.readingCoupons = readingCoupons;
        }

        public String getPayDescription() {
            return payDescription;
        }

        public void setPayDescription(String payDescription) {
            this.payDescription = payDescription;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        /**
         * A long, unlike the text payTime and the string timestamp in the gift coin history. This
         * class fixes no unit for it.
         */
        public long getPayTimestamp() {
            return payTimestamp;
        }

        public void setPayTimestamp(long payTimestamp) {
            this.payTimestamp = payTimestamp;
        }

        /**
         * Only 0 and 1 are described for this flag, and the setter stores whatever int it is
         * given.
         */
        public int getCanViewDetail() {
            return canViewDetail;
        }

        public void setCanViewDetail(int canViewDetail) {
            this.canViewDetail = canViewDetail;
        }
    }
}
