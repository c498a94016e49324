/*
 * Holds a list of gift coin history entries. Each entry records an id, the available and original
 * amounts, when it was obtained (both as text and as a timestamp string), a brief, business info
 * and an int status.
 */
package com.ng.mangazone.bean.pay;

import java.io.Serializable;
import java.util.List;

public class GetGiftCoinsBean implements Serializable {
    private static final long serialVersionUID = -9014445850345555970L;
    private List<GiftCoinHistory> giftCoins;

    public List<GiftCoinHistory> getGiftCoins() {
        return giftCoins;
    }

    public void setGiftCoins(List<GiftCoinHistory> giftCoins) {
        this.giftCoins = giftCoins;
    }

    /**
     * A non-static inner class, so an entry is created through an enclosing GetGiftCoinsBean and
     * is serialized together with it.
     */
    public class GiftCoinHistory implements Serializable {
        private static final long serialVersionUID = 5842883191183135831L;
        /**
         * The id is a string here, unlike the int ids in the notification beans.
         */
        private String id;
        /**
         * availableAmount
         * 可用金额
         */
        private String availableAmount;
        /**
         * orignalAmount
         * 原金额
         */
        private String orignalAmount;
        /**
         * Because the field is named getTime, its accessors come out as getGetTime and setGetTime.
         */
        private String getTime;
        /**
         * A String even though it holds a timestamp, so it must be parsed before any numeric
         * comparison.
         */
        private String getTimestamp;
        private String brief;
        /**
         * An opaque string that this class stores and returns unchanged.
         */
        private String bizInfo;
        /**
         * An int status whose values this class does not define.
         */
        private int status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAvailableAmount() {
            return availableAmount;
        }

        public void setAvailableAmount(String availableAmount) {
            this.availableAmount = availableAmount;
        }

        public String getOrignalAmount() {
            return orignalAmount;
        }

        public void setOrignalAmount(String orignalAmount) {
            this.orignalAmount = orignalAmount;
        }

        public String getGetTime() {
            return getTime;
        }

        public void setGetTime(String getTime) {
            this.getTime = getTime;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getBizInfo() {
            return bizInfo;
        }

        public void setBizInfo(String bizInfo) {
            this.bizInfo = bizInfo;
        }

        public String getGetTimestamp() {
            return getTimestamp;
        }

        public void setGetTimestamp(String getTimestamp) {
            this.getTimestamp = getTimestamp;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
