/*
 * Holds a section made of header strings, a showMore flag and a list of Items. Each item describes
 * an image entry: a skip type, id and url, an ad id, an image url, and a route url with route
 * params. TopicAd sits beside Items with the same three fields as ForUBeanRankSection.TopAd. Every
 * accessor stores or returns the given reference, with no checks.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

public class ForUBeanTopicSection implements Serializable {
    private static final long serialVersionUID = -5804382523584426733L;

    private String icon;
    private String moreTitle;
    /**
     * Plain int defaulting to 0; this class gives it no meaning.
     */
    private int showMore;
    private String title;
    /**
     * Null until set. The getter returns this same list, so edits through it change the bean.
     */
    private List<Items> items;


    public String getIcon() {
        return icon;
    }

    public List<Items> getItems() {
        return items;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public int getShowMore() {
        return showMore;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Inner class; an Items can only be created from a ForUBeanTopicSection instance, and
     * serializing it also writes that section.
     */
    public class Items implements Serializable{
        private static final long serialVersionUID = -544826712394299751L;

        /**
         * skipType, skipId and skipUrl are independent values; nothing checks that the url or id
         * agrees with the type.
         */
        private int skipType;
        private String skipUrl;
        private int skipId;
        private int adId;
        private String imageUrl;
        private String routeUrl;
        /**
         * A single string, not a map, and this class does not parse it.
         */
        private String routeParams;

        public int getAdId() {
            return adId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getRouteParams() {
            return routeParams;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public int getSkipId() {
            return skipId;
        }

        public int getSkipType() {
            return skipType;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public void setAdId(int adId) {
            this.adId = adId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setRouteParams(String routeParams) {
            this.routeParams = routeParams;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public void setSkipId(int skipId) {
            this.skipId = skipId;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public void setSkipUrl(String skipUrl) {
            this.skipUrl = skipUrl;
        }
    }

    /**
     * Inner class holding a position int, an ads string and a refresh int. It needs a
     * ForUBeanTopicSection instance to be created and is serialized along with it.
     */
    public class TopicAd implements Serializable{
        private static final long serialVersionUID = 3512631274309974959L;

        private int adIndexPosition;
        private String ads;
        private int refreshIfReappear;

        public int getAdIndexPosition() {
            return adIndexPosition;
        }

        public String getAds() {
            return ads;
        }

        public int getRefreshIfReappear() {
            return refreshIfReappear;
        }

        public void setAdIndexPosition(int adIndexPosition) {
            this.adIndexPosition = adIndexPosition;
        }

        public void setAds(String ads) {
            this.ads = ads;
        }

        public void setRefreshIfReappear(int refreshIfReappear) {
            this.refreshIfReappear = refreshIfReappear;
        }
    }
}
