/*
 * Describes the ads for a comic list page as a serializable tree: the outer bean holds a refresh
 * flag, a list of Ad groups and an int array of positions, each Ad holds a list of Ads entries,
 * and each Ads entry carries one ad's id, sign, close-button, type, vendor, size and report data.
 * The nesting is only structural; no code here matches positions to groups or checks sizes, so
 * callers pair adIndexPosition with ads themselves.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

public class ComicListAdBean implements Serializable {
    private static final long serialVersionUID = 7541907974591300865L;

    // 是否每次重新进入该页面请求广告
    private int refreshIfReappear;

    // 广告列表
    private ArrayList<Ad> ads;

    // 广告显示位置
    private int[] adIndexPosition;

    public ComicListAdBean() {
    }

    /**
     * Ad is an inner, non-static class, so each instance needs an enclosing ComicListAdBean to be
     * created and keeps a hidden reference to it; serializing an Ad therefore writes that outer
     * bean too, which works because the outer class is Serializable.
     */
    public class Ad implements Serializable {
        private static final long serialVersionUID = -6243173860256909581L;
        private ArrayList<Ads> ads;

        public ArrayList<Ads> getAds() {
            return this.ads;
        }

        public void setAds(ArrayList<Ads> ads) {
            this.ads = ads;
        }

        /**
         * Ads is likewise inner to Ad, so creating one needs an Ad instance, and serialization
         * carries both enclosing objects along.
         */
        public class Ads implements Serializable {
            private static final long serialVersionUID = -1733525099508765406L;
            // 广告Id
            private int adId;
            // 广告标识
            private String adSignUrl;
            // 广告是否显示关闭按钮
            private int shouldShowClose;
            // 关闭按钮生效时间
            private int effectiveCloseTime;
            // 是否显示广告标识
            private int isShowAdSign;
            // 广告类型
            private int adType;
            // 广告运营商
            private int vendor;
            // 广告供应商名称
            private String vendorName;
            private String vendorPid;
            private int isIntergrated;
            // 广告位宽高
            private int width;
            /**
             * Paired with width above; both are plain ints with no unit or range applied here, and
             * they stay 0 when not set.
             */
            private int height;
            private String extraReport;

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
        }
    }

    /**
     * A plain int flag; no value is interpreted in this class.
     */
    public int getRefreshIfReappear() {
        return refreshIfReappear;
    }

    public void setRefreshIfReappear(int refreshIfReappear) {
        this.refreshIfReappear = refreshIfReappear;
    }

    /**
     * Returns the stored list itself; null means setAds was never called or was given null.
     */
    public ArrayList<Ad> getAds() {
        return ads;
    }

    public void setAds(ArrayList<Ad> ads) {
        this.ads = ads;
    }

    /**
     * Returns the stored array itself, so a caller writing into it changes this bean; it stays
     * null until set.
     */
    public int[] getAdIndexPosition() {
        return adIndexPosition;
    }

    public void setAdIndexPosition(int[] adIndexPosition) {
        this.adIndexPosition = adIndexPosition;
    }
}
