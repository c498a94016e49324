/*
 * Serializable page of valid coupons. It pairs a paging version string with nested Item records,
 * each giving one manga's id, name, cover, expiry text and coupon count, plus the route that an
 * all-purpose coupon opens.
 */
package com.ng.mangazone.bean.pay;

import java.io.Serializable;
import java.util.List;

/**
 * One page of valid reading coupons; version is sent back to ask for the next page.
 */
public class GetReadingCouponsBean implements Serializable {
    private static final long serialVersionUID = -7771819401247451424L;
    /**
     * An opaque string that is sent back unchanged to ask for the next page; nothing here parses
     * it.
     */
    private String version;
    /**
     * Null until set, so readers must check for null as well as for an empty list.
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
     * Reading coupons the user holds for one manga; routeUrl and routeParams name the screen
     * that an all-purpose coupon opens.
     */
    public static class Item implements Serializable {
        private static final long serialVersionUID = -3355464319676817238L;
        /**
         * An int manga id; 0 when unset.
         */
        private int mangaId;
        private String name;
        private String coverImageUrl;
        /**
         * Expiry kept as the server's text, with no date parsing here.
         */
        private String expireTime;
        /**
         * The number of coupons held for this manga; it stays 0 when unset.
         */
        private int readingCouponCount;
        /**
         * routeUrl and routeParams are both plain strings; any parsing of the parameters happens
         * where the screen is opened.
         */
        private String routeUrl;
        private String routeParams;

        public int getMangaId() {
            return mangaId;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public int getReadingCouponCount() {
            return readingCouponCount;
        }

        public void setReadingCouponCount(int readingCouponCount) {
            this.readingCouponCount = readingCouponCount;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public String getRouteParams() {
            return routeParams;
        }

        public void setRouteParams(String routeParams) {
            this.routeParams = routeParams;
        }
    }
}
