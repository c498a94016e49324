/*
 * Holds the ad settings for a manga detail page as plain serializable state. Four int fields sit
 * on the outer bean, and the ad lists sit in the nested Ads object reached through getAds and
 * setAds. The outer ints and the lists in Ads share the names adAboveChapterSection and
 * adBelowChapterSection, but they are separate values of different types, so setting one never
 * changes the other. Nothing here validates or defaults any field, and ads and every list start as
 * null.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 漫画详情广告
 */
public class MangaDetailAdBean implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3642186715532532189L;

    private int adAboveChapterSection;
    private int adBelowChapterSection;
    private int adAboveRefreshIfReappear;
    private int adBelowRefreshIfReappear;
    /**
     * 广告内容
     */
    private Ads ads;

    public int getAdAboveChapterSection() {
        return this.adAboveChapterSection;
    }

    public void setAdAboveChapterSection(int adAboveChapterSection) {
        this.adAboveChapterSection = adAboveChapterSection;
    }

    public int getAdBelowChapterSection() {
        return this.adBelowChapterSection;
    }

    public void setAdBelowChapterSection(int adBelowChapterSection) {
        this.adBelowChapterSection = adBelowChapterSection;
    }

    public int getAdAboveRefreshIfReappear() {
        return this.adAboveRefreshIfReappear;
    }

    public void setAdAboveRefreshIfReappear(int adAboveRefreshIfReappear) {
        this.adAboveRefreshIfReappear = adAboveRefreshIfReappear;
    }

    public int getAdBelowRefreshIfReappear() {
        return this.adBelowRefreshIfReappear;
    }

    public void setAdBelowRefreshIfReappear(int adBelowRefreshIfReappear) {
        this.adBelowRefreshIfReappear = adBelowRefreshIfReappear;
    }

    public Ads getAds() {
        return this.ads;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

    /**
     * Ads is a non-static inner class, so each instance keeps a reference to an enclosing
     * MangaDetailAdBean, must be created from one, and is serialized together with it.
     */
    public class Ads implements Serializable {

        private static final long serialVersionUID = -5611410879963474140L;
        /**
         * 详情页章节目录上方显示广告
         */
        private ArrayList<AdBean> adAboveChapterSection;
        /**
         * 详情页章节目录下方显示广告
         */
        private ArrayList<AdBean> adBelowChapterSection;

        private ArrayList<AdFloatSectionBean> adFloatSection;

        /**
         * Returns the stored list itself, so any change a caller makes to it shows up in this
         * bean.
         */
        public ArrayList<AdBean> getAdAboveChapterSection() {
            return this.adAboveChapterSection;
        }

        public void setAdAboveChapterSection(ArrayList<AdBean> adAboveChapterSection) {
            this.adAboveChapterSection = adAboveChapterSection;
        }

        public ArrayList<AdBean> getAdBelowChapterSection() {
            return this.adBelowChapterSection;
        }

        public void setAdBelowChapterSection(ArrayList<AdBean> adBelowChapterSection) {
            this.adBelowChapterSection = adBelowChapterSection;
        }

        public ArrayList<AdFloatSectionBean> getAdFloatSection() {
            return this.adFloatSection;
        }

        public void setAdFloatSection(ArrayList<AdFloatSectionBean> adFloatSection) {
            this.adFloatSection = adFloatSection;
        }
    }

}
