/*
 * Describes a floating ad that is shown either shrunk or full screen, with the same id, size,
 * type, vendor, ad-sign and close rules as the other ad beans. Every member is a plain getter and
 * setter that stores values unchanged, so ints start at 0 and strings at null. Getters are grouped
 * before setters. Two fields start with a capital letter while their accessors use the usual
 * lowerCamel names.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

//悬浮广告
public class AdFloatSectionBean implements Serializable {

    private static final long serialVersionUID = 2564040987985349993L;

    /**
     * Default 0 selects the shrunk display by the field note; the value must be set to 1 for full
     * screen.
     */
    private int adShowType;             //显示类型：0缩小，1全屏
    private int adId;
    private String adSignUrl;           //广告标记跳转地址
    private int shouldShowClose;        //倒计时结束是否可以点击关闭，0:否，1:可以
    private int isShowAdSign;           //是否显示广告标记 0:否 1:是
    /**
     * The close time is in seconds, per the field note; at the default 0 no close time has been
     * given.
     */
    private int effectiveCloseTime;     //有效关闭时长 秒
    private int width;
    private int height;
    private int adType;                 //广告类型：1图片广告，2行内广告
    private int vendor;                 //广告提供平台
    private String vendorPid;           //广告平台上广告标识
    private String vendorName;          //广告平台名称
    private int isIntergrated;          //是否使用广告平台广告，0不使用，1使用

    /**
     * The field is spelled ExtraReport while its accessors are getExtraReport and setExtraReport,
     * so code that reads field names sees a different spelling from code that goes through the
     * accessors.
     */
    private String ExtraReport;         //服务器统计上报字段，废弃，请使用vendor和vendorPid
    /**
     * Capitalized like ExtraReport; the default 0 is not 1, so by the note only the hot areas in
     * extra are clickable until set.
     */
    private int IsAllAreaClickable;     //1整个广告位点击后都可以跳转，其它值：只有  extra 字段中点击热区域点击后可跳转

    public int getAdShowType() {
        return adShowType;
    }

    public int getAdId() {
        return adId;
    }

    public String getAdSignUrl() {
        return adSignUrl;
    }

    public int getShouldShowClose() {
        return shouldShowClose;
    }

    public int getIsShowAdSign() {
        return isShowAdSign;
    }

    public int getEffectiveCloseTime() {
        return effectiveCloseTime;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAdType() {
        return adType;
    }

    public int getVendor() {
        return vendor;
    }

    public String getVendorPid() {
        return vendorPid;
    }

    public String getVendorName() {
        return vendorName;
    }

    public int getIsIntergrated() {
        return isIntergrated;
    }

    /**
     * Returns the capitalized ExtraReport field; null unless setExtraReport was called.
     */
    public String getExtraReport() {
        return ExtraReport;
    }

    public int getIsAllAreaClickable() {
        return IsAllAreaClickable;
    }

    public void setAdShowType(int adShowType) {
        this.adShowType = adShowType;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setAdSignUrl(String adSignUrl) {
        this.adSignUrl = adSignUrl;
    }

    public void setShouldShowClose(int shouldShowClose) {
        this.shouldShowClose = shouldShowClose;
    }

    public void setIsShowAdSign(int isShowAdSign) {
        this.isShowAdSign = isShowAdSign;
    }

    public void setEffectiveCloseTime(int effectiveCloseTime) {
        this.effectiveCloseTime = effectiveCloseTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setVendor(int vendor) {
        this.vendor = vendor;
    }

    public void setVendorPid(String vendorPid) {
        this.vendorPid = vendorPid;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setIsIntergrated(int isIntergrated) {
        this.isIntergrated = isIntergrated;
    }

    public void setExtraReport(String extraReport) {
        ExtraReport = extraReport;
    }

    public void setIsAllAreaClickable(int isAllAreaClickable) {
        IsAllAreaClickable = isAllAreaClickable;
    }
}
