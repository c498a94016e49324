/*
 * Holds one ad entry: a numeric id and type, image, icon, linked manga id, skip type, route URL
 * and parameters, title and body. It can also hold an optional nested background made of a color
 * string and an alpha value. Accessors read and write fields directly, and toString renders every
 * field into one line.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class GetAditemBean implements Serializable {

    private static final long serialVersionUID = 2453068849434377909L;
    private int adId;
    private String adImage;
    private String adMangaId;
    private String adSkipType;
    private String adRouteUrl;
    private String adRouteParams;
    private String adTitle;
    private String adContent;
    private int adType;
    private String icon;
    /**
     * Stays null unless setBackground is called; toString then prints background=null.
     */
    private Background background;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public String getAdMangaId() {
        return adMangaId;
    }

    public void setAdMangaId(String adMangaId) {
        this.adMangaId = adMangaId;
    }

    public String getAdSkipType() {
        return adSkipType;
    }

    public void setAdSkipType(String adSkipType) {
        this.adSkipType = adSkipType;
    }

    public String getAdRouteUrl() {
        return adRouteUrl;
    }

    public void setAdRouteUrl(String adRouteUrl) {
        this.adRouteUrl = adRouteUrl;
    }

    public String getAdRouteParams() {
        return adRouteParams;
    }

    public void setAdRouteParams(String adRouteParams) {
        this.adRouteParams = adRouteParams;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdContent() {
        return adContent;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    /**
     * Non-static inner class, so each Background is bound to an enclosing GetAditemBean, and code
     * that creates one needs the form outer.new Background(). It declares no toString, so the
     * outer toString shows it as the default class name plus hash code.
     */
    public class Background implements Serializable {

        private static final long serialVersionUID = 5403031758332007069L;

        private String color;
        private float alpha;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public float getAlpha() {
            return alpha;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }
    }

    /**
     * Concatenates all fields in declaration order and wraps string values in single quotes, so a
     * null string appears as 'null'. For adId 5 with everything else unset, it begins
     * GetAditemBean{adId=5, adImage='null', adMangaId='null' and ends with adType=0, icon='null',
     * background=null}.
     */
    @Override
    public String toString() {
        return "GetAditemBean{" +
                "adId=" + adId +
                ", adImage='" + adImage + '\'' +
                ", adMangaId='" + adMangaId + '\'' +
                ", adSkipType='" + adSkipType + '\'' +
                ", adRouteUrl='" + adRouteUrl + '\'' +
                ", adRouteParams='" + adRouteParams + '\'' +
                ", adTitle='" + adTitle + '\'' +
                ", adContent='" + adContent + '\'' +
                ", adType=" + adType +
                ", icon='" + icon + '\'' +
                ", background=" + background +
                '}';
    }
}
