/*
 * Holds the reading page's promotion response: an optional MangaActivity with an image, a route
 * and an activity id, a free-text coupon info string, and an optional ReadingCouponActivity with a
 * coupon id and content. Every member is a getter or setter with no checks, so any of these may be
 * null. Both nested types are inner classes, so each instance holds a reference to its enclosing
 * bean and is serialized together with it.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * 获取漫画阅读页的活动推荐折扣，并获取书券折扣信息
 */
public class GetMangaPromotionActivityBean implements Serializable {
    private static final long serialVersionUID = 9066324796494971699L;
    /**
     * 漫画折扣相关活动
     */
    private MangaActivity mangaActivity;
    /**
     * 活动内容
     */
    private String readingCouponInfo;


    /**
     * Coupon activity details; stays null when never set, independently of readingCouponInfo.
     */
    private ReadingCouponActivity readingCouponActivity;

    public MangaActivity getMangaActivity() {
        return mangaActivity;
    }

    public void setMangaActivity(MangaActivity mangaActivity) {
        this.mangaActivity = mangaActivity;
    }

    public ReadingCouponActivity getReadingCouponActivity()
    {
        return readingCouponActivity;
    }

    public void setReadingCouponActivity(ReadingCouponActivity readingCouponActivity)
    {
        this.readingCouponActivity = readingCouponActivity;
    }
    
    public String getReadingCouponInfo()
    {
        return readingCouponInfo;
    }

    public void setReadingCouponInfo(String readingCouponInfo)
    {
        this.readingCouponInfo = readingCouponInfo;
    }

    /**
     * Inner class, so constructing it needs an existing GetMangaPromotionActivityBean instance.
     */
    public class MangaActivity implements Serializable {
        private static final long serialVersionUID = -6415991341599893044L;
        /**
         * 漫画折扣图片Url
         */
        private String imageUrl;
        /**
         * 漫画折扣路由
         */
        private String routeUrl;
        /**
         * Parameters for the route, kept as an unparsed string; nothing here splits or checks it.
         */
        private String routeParams;
        
        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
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

		/**
         * 漫画折扣活动ID
         */
        private int activityId;

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

    }
    
    /**
     * Inner class whose coupon id is kept as a String rather than an int, so ids are compared as
     * text, not as numbers.
     */
    public class ReadingCouponActivity implements Serializable {

        private static final long serialVersionUID = 692434132480619925L;
        private String               readingCouponId;
        private String               readingCouponContent;
        public String getReadingCouponId()
        {
            return readingCouponId;
        }
        public void setReadingCouponId(String readingCouponId)
        {
            this.readingCouponId = readingCouponId;
        }
        public String getReadingCouponContent()
        {
            return readingCouponContent;
        }
        public void setReadingCouponContent(String readingCouponContent)
        {
            this.readingCouponContent = readingCouponContent;
        }
    }
}
