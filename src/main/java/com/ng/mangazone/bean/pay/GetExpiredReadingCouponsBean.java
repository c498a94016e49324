/*
 * Serializable page of expired coupons. It pairs a paging version string with a list of nested
 * Item records, and each Item has a name, a brief, the time the coupon was received and a coupon
 * count.
 */
package com.ng.mangazone.bean.pay;

import java.io.Serializable;
import java.util.List;

/**
 * One page of expired reading coupons; version is sent back to ask for the next page.
 */
public class GetExpiredReadingCouponsBean implements Serializable {
    private static final long serialVersionUID = -4875537484741152849L;
    /**
     * An opaque string that is sent back unchanged; nothing here parses or compares it.
     */
    private String version;
    /**
     * Null until set, so check it before iterating.
     */
    private List<Item> items;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * An expired reading coupon.
     */
    public static class Item implements Serializable {
        private static final long serialVersionUID = -6491292631224633156L;
        private String name;
        private String brief;
        /**
         * Named getTime, so its accessors are getGetTime and setGetTime; it holds text, not a
         * number.
         */
        private String getTime;
        /**
         * The number of coupons in this entry; it stays 0 when unset.
         */
        private int readingCouponCount;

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

        public String getGetTime() {
            return getTime;
        }

        public void setGetTime(String getTime) {
            this.getTime = getTime;
        }

        public int getReadingCouponCount() {
            return readingCouponCount;
        }

        public void setReadingCouponCount(int readingCouponCount) {
            this.readingCouponCount = readingCouponCount;
        }
    }
}
