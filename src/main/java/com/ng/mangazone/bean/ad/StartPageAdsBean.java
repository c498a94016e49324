/*
 * Holds the start-page ad payload: a list of Ads entries, a version string and a flag saying
 * whether ads carry weights. Each Ads entry bundles the image, display duration in seconds, skip
 * and click rules, a skipType that decides how webUrl and appUrl are read, sponsor fields and
 * target manga or section ids. All accessors read or write fields directly with no checks. Ads is
 * an inner (non-static) class, so every Ads instance is tied to an enclosing StartPageAdsBean.
 */
package com.ng.mangazone.bean.ad;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：启动页广告实体
 */
public class StartPageAdsBean implements Serializable {
    /**
     * Fixed so serialized instances of the outer bean stay readable; Ads carries its own separate
     * value.
     */
    private static final long serialVersionUID = -5193460312329915785L;

    /**
     * Null until set; setAds keeps the caller's list itself rather than a copy.
     */
    private List<Ads> ads;
    private String version;
    /**广告是否有权重区分，目前用于判断每天展示广告的次数*/
    private int  isWithWeight;

    public String getVersion() {
        return version;
    }

    public List<Ads> getAds() {
        return ads;
    }

    public void setAds(List<Ads> ads) {
        this.ads = ads;
    }

    /**
     * Returns 0 when never set; per the field doc this flag drives how many times per day ads are
     * shown.
     */
    public int getIsWithWeight() {
        return isWithWeight;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIsWithWeight(int isWithWeight) {
        this.isWithWeight = isWithWeight;
    }

    /**
     * Being non-static, Ads can only be created through an outer instance (outer.new Ads()), and
     * serializing one also serializes the StartPageAdsBean it belongs to.
     */
    public class Ads implements Serializable{
        private static final long serialVersionUID = 6203567247847962768L;

        private String adsId;
        private String adsImageUrl;
        /**(display duration)显示时长单位：秒*/
        private int showDuration;
        /**1不可跳过 0可跳过*/
        private int canIgnore;
        /**为了二次编译展示广告标志预留的字段 1 显示 0 不显示*/
        private int isShowAdSign;
        /**为了二次编译展示广告标志预留的图片url地址*/
        private String adSignUrl;
        /**是否由第三方赞助 1=》是   0=》否 */
        private int isIntergrated;
        /**点击广告跳转 0表示无问题，直接播放 1表示H5链接（跳转H5页面） 2漫画id，3章节id 4app次级页面链接 */
        private int skipType;
        /**如果skipType为"1",跳转H5页面WebUrl_url; skipType为"2",跳转漫画id_mangaid; skipType为"3"，跳转漫画章节id_sectionid*/
        private String webUrl;
        /**如果skipType为"1",跳转H5页面 WebUrl_pgid ;  skipType为"2"，跳转漫画id_mangaid;  skipType为"3"，跳转漫画章节id_sectionid*/
        private String appUrl;
        /**第三方广告标志 ①漫蛙 ②  八爪鱼  暂时不用*/
        private int vendor;
        /**赞助商PID*/
        private String vendorPid;
        /**一天展示次数*/
        private int showLimitNum;
        /**广告权重*/
        private int weight;
        /**广告展示类型， 0-YG聚合 1-GG聚合  2-智聚广告*/
        private int adType;
        /**附加汇报地址*/
        private String ExtraReport;
        /**是否可以点击跳过 1可以 0不可以**/
        private int isClickHide;
        /**漫画类型**/
        private int mangaCategoryType;
        /**漫画子类型**/
        private int mangaSubcategoryId;
        /**漫画id**/
        private int mangaId;
        /**漫画章节id**/
        private int mangaSectionId;
        /**是否支持整个广告页可点击**/
        private int IsAllAreaClickable;
        /**赞助商名称*/
        private String vendorName;


        public int getMangaId() {
            return mangaId;
        }

        public int getMangaSectionId() {
            return mangaSectionId;
        }

        /**
         * How this string is read depends on skipType: for 1 it is the H5 page URL, for 2 a manga
         * id, for 3 a section id.
         */
        public String getWebUrl() {
            return webUrl;
        }

        public int getMangaCategoryType() {
            return mangaCategoryType;
        }

        public int getMangaSubcategoryId() {
            return mangaSubcategoryId;
        }

        public String getAppUrl() {
            return appUrl;
        }

        /**
         * Branch on this value before reading webUrl or appUrl, since those strings mean different
         * things for each skip type.
         */
        public int getSkipType() {
            return skipType;
        }

        public int getShowLimitNum() {
            return showLimitNum;
        }

        public String getAdsId() {
            return adsId;
        }

        public String getAdsImageUrl() {
            return adsImageUrl;
        }

        /**
         * Mind the polarity: here 1 means the ad cannot be skipped, whereas getIsClickHide uses 1
         * for can be skipped.
         */
        public int getCanIgnore() {
            return canIgnore;
        }

        /**
         * In seconds, not milliseconds; a timer API that takes milliseconds needs the value times
         * 1000, e.g. 5 becomes 5000.
         */
        public int getShowDuration() {
            return showDuration;
        }


        public int getWeight() {
            return weight;
        }

        public int getAdType() {
            return adType;
        }

        public int getIsShowAdSign() {
            return isShowAdSign;
        }

        public String getAdSignUrl() {
            return adSignUrl;
        }

        public int getVendor() {
            return vendor;
        }

        public int getIsIntergrated() {
            return isIntergrated;
        }

        public String getExtraReport() {
            return ExtraReport;
        }

        public int getIsClickHide() {
            return isClickHide;
        }

        public int getIsAllAreaClickable() {
            return IsAllAreaClickable;
        }

        public String getVendorName() {
            return vendorName;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public void setMangaSectionId(int mangaSectionId) {
            this.mangaSectionId = mangaSectionId;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public void setMangaCategoryType(int mangaCategoryType) {
            this.mangaCategoryType = mangaCategoryType;
        }

        public void setMangaSubcategoryId(int mangaSubcategoryId) {
            this.mangaSubcategoryId = mangaSubcategoryId;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public void setShowLimitNum(int showLimitNum) {
            this.showLimitNum = showLimitNum;
        }

        public void setAdsId(String adsId) {
            this.adsId = adsId;
        }

        public void setAdsImageUrl(String adsImageUrl) {
            this.adsImageUrl = adsImageUrl;
        }

        public void setCanIgnore(int canIgnore) {
            this.canIgnore = canIgnore;
        }

        public void setShowDuration(int showDuration) {
            this.showDuration = showDuration;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public void setIsShowAdSign(int isShowAdSign) {
            this.isShowAdSign = isShowAdSign;
        }

        public void setAdSignUrl(String adSignUrl) {
            this.adSignUrl = adSignUrl;
        }

        public void setVendor(int vendor) {
            this.vendor = vendor;
        }

        public String getVendorPid() {
            return vendorPid;
        }

        public void setVendorPid(String vendorPid) {
            this.vendorPid = vendorPid;
        }

        public void setIsIntergrated(int isIntergrated) {
            this.isIntergrated = isIntergrated;
        }

        /**
         * The field is named ExtraReport with a capital E, so the lowercase parameter does not
         * shadow it and no this. is needed; renaming the parameter to ExtraReport would turn this
         * into a self-assignment.
         */
        public void setExtraReport(String extraReport) {
            ExtraReport = extraReport;
        }

        public void setIsClickHide(int isClickHide) {
            this.isClickHide = isClickHide;
        }

        /**
         * Same case-only naming as ExtraReport: the field IsAllAreaClickable differs from the
         * parameter only in its first letter, which is what lets this assignment reach the field.
         */
        public void setIsAllAreaClickable(int isAllAreaClickable) {
            IsAllAreaClickable = isAllAreaClickable;
        }

        public void setVendorName(String vendorName) {
            this.vendorName = vendorName;
        }
    }





}
