/*
 * Carries the details of an activity as plain serializable state: a route URL and parameters,
 * image and background strings, body text, a popup title and body, two display flags and two
 * counters. Every member is a private field with a public getter and setter that read or write it
 * directly, with no checks. A value is whatever was last set, or null, false or 0 if it was never
 * set.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class GetActivityInfoBean implements Serializable {

    /**
     * Fixed stream identifier; changing it makes Java serialization reject instances written under
     * the old value.
     */
    private static final long serialVersionUID = -7250518543827334420L;
    private String activityRouteUrl;
    private String activityRouteParams;
    private String activityImg;
    private String activityBg;
    private String activityContent;
    private String popTitle;
    private String popContent;
    /**
     * The two booleans are exposed as getIsShow and getIsShowPop, not as isX accessors. Both stay
     * false until their setters run.
     */
    private boolean isShow;
    /**
     * Counters are held as int; an unset value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int issuedPrizes;
    private int alreadyBooked;
    private boolean isShowPop;

    public String getActivityRouteUrl() {
        return activityRouteUrl;
    }

    public void setActivityRouteUrl(String activityRouteUrl) {
        this.activityRouteUrl = activityRouteUrl;
    }

    public String getActivityRouteParams() {
        return activityRouteParams;
    }

    public void setActivityRouteParams(String activityRouteParams) {
        this.activityRouteParams = activityRouteParams;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public String getActivityBg() {
        return activityBg;
    }

    public void setActivityBg(String activityBg) {
        this.activityBg = activityBg;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public String getPopTitle() {
        return popTitle;
    }

    public void setPopTitle(String popTitle) {
        this.popTitle = popTitle;
    }

    public String getPopContent() {
        return popContent;
    }

    public void setPopContent(String popContent) {
        this.popContent = popContent;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean getIsShowPop() {
        return isShowPop;
    }

    public void setIsShowPop(boolean isShowPop) {
        this.isShowPop = isShowPop;
    }

    public int getIssuedPrizes() {
        return issuedPrizes;
    }

    public void setIssuedPrizes(int issuedPrizes) {
        this.issuedPrizes = issuedPrizes;
    }

    public int getAlreadyBooked() {
        return alreadyBooked;
    }

    public void setAlreadyBooked(int alreadyBooked) {
        this.alreadyBooked = alreadyBooked;
    }

}
