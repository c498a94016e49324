/*
 * Serializable page of used coupons: a list of nested Item records, each with a name, a brief and
 * the time as text.
 */
package com.ng.mangazone.bean.pay;

import java.io.Serializable;
import java.util.List;

/**
 * One page of reading coupons the user has used.
 */
public class GetUseReadingCouponBean implements Serializable {
    private static final long serialVersionUID = -199566463528290697L;
    /**
     * Null until set, so check it before iterating.
     */
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * A used reading coupon.
     */
    public static class Item implements Serializable {
        private static final long serialVersionUID = 520717018714142768L;
        private String name;
        private String brief;
        /**
         * Named getTime, so its accessors read getGetTime and setGetTime; it holds text.
         */
        private String getTime;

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
    }
}
