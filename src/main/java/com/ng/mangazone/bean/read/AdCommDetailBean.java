/*
 * Describes one ad position together with the list of ads that can fill it. The slot-level fields
 * mirror those of a single ad (id, size, type, vendor, sign and close rules), and an extra
 * click-area switch decides whether the whole slot is clickable. All members are plain getters and
 * setters; only vendor has an initializer, so it reads 1 on a fresh instance while the other ints
 * read 0 and the list reads null.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

public class AdCommDetailBean implements Serializable {

    private static final long serialVersionUID = 2976311453445377902L;
    private int adId;
    private int isShowAdSign;         //是否显示广告标记 0:否 1:是
    private String adSignUrl;             //广告标记跳转地址
    private int shouldShowClose;        //倒计时结束是否可以点击关闭0:否，1:可以
    private int effectiveCloseTime;   //有效关闭时长
    private int width;
    private int height;
    private int adType;                 //广告类型：1图片广告，2行内广告
    /**
     * A bean built with new reports vendor 1 even if the setter is never called; when read back
     * from a Java serialization stream, the stored value is used instead.
     */
    private int vendor = 1;  //广告提供平台
    private String vendorName;            //广告平台名称
    private String vendorPid;           //广告平台上广告标识
    private int isIntergrated;          //是否使用广告平台广告，0不使用，1使用
    /**
     * Default 0 is not 1, so by the field note only the hot areas in extra are clickable until the
     * value is set to 1.
     */
    private int isAllAreaClickable;    //1整个广告位点击后都可以跳转，其它值：只有  extra 字段中点击热区域点击后可跳转
    /**
     * ArrayList of single ads for this position; null until set, and the getter and setter pass
     * the same list reference through without copying.
     */
    private ArrayList<AdsCommBean> ads;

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

    /**
     * Returns the held list itself, so changes by the caller alter this bean; null when no ads
     * were set.
     */
    public ArrayList<AdsCommBean> getAds() {
        return ads;
    }

    public void setAds(ArrayList<AdsCommBean> ads) {
        this.ads = ads;
    }

    public int getIsAllAreaClickable() {
        return isAllAreaClickable;
    }

    public void setIsAllAreaClickable(int isAllAreaClickable) {
        this.isAllAreaClickable = isAllAreaClickable;
    }

}
