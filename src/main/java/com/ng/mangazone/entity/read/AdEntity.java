/*
 * Converts ad placement settings from four kinds of response beans (hot comments, detail comments,
 * an ad strategy and comic lists) into one serializable three-level model. An AdEntity holds the
 * index positions and a list of Ad, each Ad holds a list of Ads, and each Ads holds the settings
 * of one placement. Every level has one constructor per bean kind. Each constructor walks the
 * source lists in order and returns early, leaving its list null, when the source is null or
 * StringUtils.isEmpty reports its ad list empty. Only the comment sources supply refreshIfReappear
 * and only the comic list source supplies effectiveCloseTime; the remaining Ads fields are filled
 * later through setters.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.AdstrategyBean;
import com.ng.mangazone.bean.read.ComicListAdBean;
import com.ng.mangazone.bean.read.GetAditemBean;
import com.ng.mangazone.bean.read.GetDetailCommentBean;
import com.ng.mangazone.bean.read.GetHotCommentBean;
import com.ng.mangazone.bean.read.MangaPlatformAdBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AdEntity implements Serializable{

    private static final long serialVersionUID = 4678071231187373119L;

    /**
     * Assigned straight from the source bean's getter, with no copy made in this class.
     */
    private int[] adIndexPosition;
    /**
     * Set only by the two comment constructors; the ad strategy and comic list constructors leave
     * it 0.
     */
    private int refreshIfReappear;
    /**
     * Null rather than empty after the no-argument constructor or any early return, so check it
     * before iterating.
     */
    private ArrayList<Ad> ads;


    /**
     * Leaves ads and adIndexPosition null and refreshIfReappear 0.
     */
    public AdEntity() {
    }

    /**
     * Builds one Ad per source entry, then copies the positions and the refresh value.
     */
    public AdEntity(GetHotCommentBean.HotcommentAd ad) {
        // The early return also skips the position copy, so a source with an empty ad list but
        // positions [3, 8] yields null positions.
        if (ad == null || StringUtils.isEmpty(ad.getAds()))
            return;
        ads = new ArrayList<>();
        for (GetHotCommentBean.HotcommentAd.Ad ad1 : ad.getAds()) {
            // Entries are added in source order, so ads.get(i) comes from the i-th source entry.
            // The new Ad is bound to this AdEntity as its enclosing instance.
            AdEntity.Ad ad2 = new Ad(ad1);
            ads.add(ad2);
        }
        adIndexPosition = ad.getAdIndexPosition();
        refreshIfReappear = ad.getRefreshIfReappear();
    }
    /**
     * Same steps as the hot comment constructor, reading the detail comment bean.
     */
    public AdEntity(GetDetailCommentBean.CommentAd ad) {
        if (ad == null || StringUtils.isEmpty(ad.getAds()))
            return;
        ads = new ArrayList<>();
        for (GetDetailCommentBean.CommentAd.Ad ad1 : ad.getAds()) {
            AdEntity.Ad ad2 = new Ad(ad1);
            ads.add(ad2);
        }
        adIndexPosition = ad.getAdIndexPosition();
        refreshIfReappear = ad.getRefreshIfReappear();
    }
    /**
     * Same pattern without refreshIfReappear, which stays 0.
     */
    public AdEntity(AdstrategyBean.Adstrategy adstrategy) {
        if (adstrategy == null || StringUtils.isEmpty(adstrategy.getAds()))
            return;
        ads = new ArrayList<>();
        for (AdstrategyBean.Adstrategy.Ad ad : adstrategy.getAds()) {
            AdEntity.Ad ad2 = new Ad(ad);
            ads.add(ad2);
        }
        adIndexPosition = adstrategy.getAdIndexPosition();
    }

    /**
     * Same pattern as the ad strategy constructor; refreshIfReappear stays 0 here too.
     */
    public AdEntity(ComicListAdBean bean) {
        if (bean == null || StringUtils.isEmpty(bean.getAds()))
            return;
        ads = new ArrayList<>();
        for (ComicListAdBean.Ad ad : bean.getAds()) {
            AdEntity.Ad ad2 = new Ad(ad);
            ads.add(ad2);
        }
        adIndexPosition = bean.getAdIndexPosition();
    }




    /**
     * Returns the stored array itself, so a caller writing into it changes this entity.
     */
    public int[] getAdIndexPosition() {
        return adIndexPosition;
    }

    public void setAdIndexPosition(int[] adIndexPosition) {
        this.adIndexPosition = adIndexPosition;
    }

    public int getRefreshIfReappear() {
        return refreshIfReappear;
    }

    public void setRefreshIfReappear(int refreshIfReappear) {
        this.refreshIfReappear = refreshIfReappear;
    }

    public ArrayList<Ad> getAds() {
        return ads;
    }

    public void setAds(ArrayList<Ad> ads) {
        this.ads = ads;
    }

    /**
     * A non-static inner class, so each Ad keeps a reference to the AdEntity that built it, and
     * serializing an Ad writes that AdEntity too.
     */
    public class Ad implements Serializable{

        private static final long serialVersionUID = -2635001626032435284L;

        /**
         * Null after the no-argument constructor or an early return.
         */
        private ArrayList<Ads> ads;

        public Ad() {
        }

        /**
         * Creates one Ads per source entry, keeping source order; returns early with ads null when
         * the source is null or empty.
         */
        public Ad(GetHotCommentBean.HotcommentAd.Ad ad) {
            if (ad == null || StringUtils.isEmpty(ad.getAds()))
                return;
            ads = new ArrayList<>();
            for (GetHotCommentBean.HotcommentAd.Ad.Ads ads1 : ad.getAds()) {
                // Created through this Ad, so every Ads is bound to it as its enclosing instance.
                AdEntity.Ad.Ads ads2 = new Ads(ads1);
                ads.add(ads2);
            }
        }
        /**
         * Same steps for the detail comment bean.
         */
        public Ad(GetDetailCommentBean.CommentAd.Ad ad) {
            if (ad == null || StringUtils.isEmpty(ad.getAds()))
                return;
            ads = new ArrayList<>();
            for (GetDetailCommentBean.CommentAd.Ad.Ads ads1 : ad.getAds()) {
                AdEntity.Ad.Ads ads2 = new Ads(ads1);
                ads.add(ads2);
            }
        }
        /**
         * Same steps for the ad strategy bean.
         */
        public Ad(AdstrategyBean.Adstrategy.Ad ad) {
            if (ad == null || StringUtils.isEmpty(ad.getAds()))
                return;
            ads = new ArrayList<>();
            for (AdstrategyBean.Adstrategy.Ad.Ads ads1 : ad.getAds()) {
                AdEntity.Ad.Ads ads2 = new Ads(ads1);
                ads.add(ads2);
            }
        }
        /**
         * Same steps for the comic list bean, whose Ads also carry effectiveCloseTime.
         */
        public Ad(ComicListAdBean.Ad ad) {
            if (ad == null || StringUtils.isEmpty(ad.getAds()))
                return;
            ads = new ArrayList<>();
            for (ComicListAdBean.Ad.Ads ads1 : ad.getAds()) {
                AdEntity.Ad.Ads ads2 = new Ads(ads1);
                ads.add(ads2);
            }
        }


        public ArrayList<Ads> getAds() {
            return ads;
        }

        public void setAds(ArrayList<Ads> ads) {
            this.ads = ads;
        }

        /**
         * Holds one placement's size, display flags and vendor data. Flag-like values such as
         * shouldShowClose, isShowAdSign and isIntergrated stay ints exactly as the beans deliver
         * them.
         */
        public class Ads implements Serializable {

            private static final long serialVersionUID = 330195287620070608L;
            private int adId;
            private String adSignUrl;
            private int shouldShowClose;
            private int width;
            private int height;
            private int isShowAdSign;
            private int adType;
            private int vendor;
            private String vendorName;
            private String vendorPid;
            private int isIntergrated;
            private String extraReport;

            /**
             * No constructor here sets requestApiAds, aditem, customAdSectionName or
             * mangaPlatformAdBean; they stay false or null until their setters run.
             */
            private boolean requestApiAds = false;
            private GetAditemBean aditem;

            /**
             * Copied only by the comic list constructor; the other three constructors leave it 0.
             */
            private int effectiveCloseTime;//有效关闭时间
            private String customAdSectionName;

            private MangaPlatformAdBean mangaPlatformAdBean;

            public Ads() {
            }

            /**
             * Copies the same twelve fields as the next two constructors. There is no null check
             * at this level, so a null argument throws NullPointerException on the first getter
             * call.
             */
            public Ads(GetHotCommentBean.HotcommentAd.Ad.Ads ads) {

                adId = ads.getAdId();
                adSignUrl = ads.getAdSignUrl();
                shouldShowClose = ads.getShouldShowClose();
                width = ads.getWidth();
                height = ads.getHeight();
                isShowAdSign = ads.getIsShowAdSign();
                adType = ads.getAdType();
                vendor = ads.getVendor();
                vendorName = ads.getVendorName();
                vendorPid = ads.getVendorPid();
                isIntergrated = ads.getIsIntergrated();
                extraReport = ads.getExtraReport();
            }
            public Ads(GetDetailCommentBean.CommentAd.Ad.Ads ads) {

                adId = ads.getAdId();
                adSignUrl = ads.getAdSignUrl();
                shouldShowClose = ads.getShouldShowClose();
                width = ads.getWidth();
                height = ads.getHeight();
                isShowAdSign = ads.getIsShowAdSign();
                adType = ads.getAdType();
                vendor = ads.getVendor();
                vendorName = ads.getVendorName();
                vendorPid = ads.getVendorPid();
                isIntergrated = ads.getIsIntergrated();
                extraReport = ads.getExtraReport();
            }
            public Ads(AdstrategyBean.Adstrategy.Ad.Ads ads) {

                adId = ads.getAdId();
                adSignUrl = ads.getAdSignUrl();
                shouldShowClose = ads.getShouldShowClose();
                width = ads.getWidth();
                height = ads.getHeight();
                isShowAdSign = ads.getIsShowAdSign();
                adType = ads.getAdType();
                vendor = ads.getVendor();
                vendorName = ads.getVendorName();
                vendorPid = ads.getVendorPid();
                isIntergrated = ads.getIsIntergrated();
                extraReport = ads.getExtraReport();
            }
            /**
             * Copies the same twelve fields plus effectiveCloseTime, thirteen in all.
             */
            public Ads(ComicListAdBean.Ad.Ads ads) {
                adId = ads.getAdId();
                adSignUrl = ads.getAdSignUrl();
                shouldShowClose = ads.getShouldShowClose();
                width = ads.getWidth();
                height = ads.getHeight();
                isShowAdSign = ads.getIsShowAdSign();
                adType = ads.getAdType();
                vendor = ads.getVendor();
                vendorName = ads.getVendorName();
                vendorPid = ads.getVendorPid();
                isIntergrated = ads.getIsIntergrated();
                extraReport = ads.getExtraReport();
                effectiveCloseTime = ads.getEffectiveCloseTime();
            }

            public boolean isRequestApiAds() {
                return requestApiAds;
            }

            public void setRequestApiAds(boolean requestApiAds) {
                this.requestApiAds = requestApiAds;
            }

            /**
             * Returns null until setGetAditem stores a bean.
             */
            public GetAditemBean getGetAditem() {
                return aditem;
            }

            public void setGetAditem(GetAditemBean aditem) {
                this.aditem = aditem;
            }

            public int getAdId() {
                return adId;
            }

            public void setAdId(int adId) {
                this.adId = adId;
            }

            public String getAdSignUrl() {
                return adSignUrl;
            }

            public void setAdSignUrl(String adSignUrl) {
                this.adSignUrl = adSignUrl;
            }

            public int getShouldShowClose() {
                return shouldShowClose;
            }

            public void setShouldShowClose(int shouldShowClose) {
                this.shouldShowClose = shouldShowClose;
            }

            public int getEffectiveCloseTime() {
                return effectiveCloseTime;
            }

            public void setEffectiveCloseTime(int effectiveCloseTime) {
                this.effectiveCloseTime = effectiveCloseTime;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getIsShowAdSign() {
                return isShowAdSign;
            }

            public void setIsShowAdSign(int isShowAdSign) {
                this.isShowAdSign = isShowAdSign;
            }

            public int getAdType() {
                return adType;
            }

            public void setAdType(int adType) {
                this.adType = adType;
            }

            public int getVendor() {
                return vendor;
            }

            public void setVendor(int vendor) {
                this.vendor = vendor;
            }

            public String getVendorName() {
                return vendorName;
            }

            public void setVendorName(String vendorName) {
                this.vendorName = vendorName;
            }

            public String getVendorPid() {
                return vendorPid;
            }

            public void setVendorPid(String vendorPid) {
                this.vendorPid = vendorPid;
            }

            public int getIsIntergrated() {
                return isIntergrated;
            }

            public void setIsIntergrated(int isIntergrated) {
                this.isIntergrated = isIntergrated;
            }

            public String getExtraReport() {
                return extraReport;
            }

            public void setExtraReport(String extraReport) {
                this.extraReport = extraReport;
            }

            /**
             * Returns null until setmMangaPlatformAdBean is called.
             */
            public MangaPlatformAdBean getmMangaPlatformAdBean() {
                return mangaPlatformAdBean;
            }

            public void setmMangaPlatformAdBean(MangaPlatformAdBean mangaPlatformAdBean) {
                this.mangaPlatformAdBean = mangaPlatformAdBean;
            }

            public String getCustomAdSectionName() {
                return customAdSectionName;
            }

            public void setCustomAdSectionName(String customAdSectionName) {
                this.customAdSectionName = customAdSectionName;
            }
        }
    }

}
