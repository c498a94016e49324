/*
 * Holds one ad entry inside an ad position list, such as the ads list of AdCommDetailBean: its id,
 * size, type, vendor and ad-sign and close rules. All members are plain getters and setters with
 * no checks. Vendor starts at 1, and isIntergrated is stored as a String rather than an int,
 * unlike the sibling ad beans.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class AdsCommBean implements Serializable {


    private static final long serialVersionUID = 1796514383313791871L;
    private int adId;
    private int shouldShowClose;            //是否可以关闭
    private int isShowAdSign;                 //是否显示广告标记 0:否 1:是
    private String adSignUrl;                 //广告标记跳转地址
    private int effectiveCloseTime;            //有效关闭时长
    private int width;
    private int height;
    /**
     * By the field note, 1 is image, 2 is html, 3 is native and 4 is video; the default 0 matches
     * none of them.
     */
    private int adType;                         //服务器统计上报字段1image,2html,后续增加video,native 3native 4video
    /**
     * A new instance reports vendor 1 until a setter call overrides it.
     */
    private int vendor  = 1;             //广告提供平台
    private String vendorPid;                  //广告平台上广告标识
    /**
     * Stored as text, so callers compare it as a string, for example "1".equals(value), not as a
     * number; null until set.
     */
    private String isIntergrated;               //是否使用第三方广告;0不使用，1使用

    /**
     * Returns the raw String; it can be null or any text.
     */
    public String getIsIntergrated() {
        return isIntergrated;
    }

    public void setIsIntergrated(String isIntergrated) {
        this.isIntergrated = isIntergrated;
    }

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
}
