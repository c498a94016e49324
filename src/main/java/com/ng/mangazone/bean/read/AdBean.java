/*
 * Holds the settings for a single ad slot: identity, size, type, the vendor fields, close-button
 * and ad-sign rules, and an optional nested MangaPlatformAdBean for ads fetched by API. Every
 * member is a plain getter and setter with no checks, so int flags default to 0, the boolean to
 * false and references to null until set. Flags use ints with 0 and 1, except isRequestApiAds,
 * which is a real boolean.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class AdBean implements Serializable {

    private static final long serialVersionUID = 6793363247862498382L;
    private int adId;
    /**
     * Default 0, so the close button is not clickable after the countdown unless set to 1.
     */
    private int shouldShowClose;        //倒计时结束是否可以点击关闭，0:否，1:可以
    private int isShowAdSign;         //是否显示广告标记 0:否 1:是
    private String adSignUrl;             //广告标记跳转地址
    private int effectiveCloseTime;   //有效关闭时长
    private int width;
    private int height;
    private int adType;                 //广告类型：1图片广告，2行内广告
    /**
     * No initializer here, so vendor starts at 0, unlike AdCommDetailBean and AdsCommBean, where
     * it starts at 1.
     */
    private int vendor;                 //广告提供平台
    private String vendorPid;           //广告平台上广告标识
    private int isIntergrated;          //是否使用广告平台广告，0不使用，1使用
    private boolean isRequestApiAds;    //是否使用请求api广告接口获取广告
    /**
     * Null until set; callers reading it need a null check when isRequestApiAds is false or the
     * API returned nothing.
     */
    private MangaPlatformAdBean mMangaPlatformAdBean;   //api广告返回字段
    private String vendorName;      //广告平台名称

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getIsShowAdSign() {
        return isShowAdSign;
    }

    public void setIsShowAdSign(int isShowAdSign) {
        this.isShowAdSign = isShowAdSign;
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

    /**
     * The boolean field isRequestApiAds gives the accessors isRequestApiAds() and
     * setRequestApiAds(boolean), so bean introspection names the property requestApiAds.
     */
    public boolean isRequestApiAds() {
        return isRequestApiAds;
    }

    public void setRequestApiAds(boolean requestApiAds) {
        isRequestApiAds = requestApiAds;
    }

    /**
     * The accessor name keeps the field's m prefix, so introspection reports a property named
     * mMangaPlatformAdBean.
     */
    public MangaPlatformAdBean getmMangaPlatformAdBean() {
        return mMangaPlatformAdBean;
    }

    public void setmMangaPlatformAdBean(MangaPlatformAdBean mMangaPlatformAdBean) {
        this.mMangaPlatformAdBean = mMangaPlatformAdBean;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
}
