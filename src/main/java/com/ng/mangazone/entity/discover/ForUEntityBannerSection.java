/*
 * Models one banner section of a discover feed as a serializable object: the banner items travel
 * through serialization, while the view-related fields are transient. After deserialization
 * readObject replaces the container map with a fresh empty map, and listViews comes back null
 * until it is set again. Each BannerEntity is filled either from a ForUBean.Banners record or from
 * an ad record, and the inner class links every item to the section that created it.
 */
package com.ng.mangazone.entity.discover;

import android.view.ViewGroup;

import com.ng.mangazone.bean.discover.ForUBean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ForUEntityBannerSection implements Serializable {

    private static final long serialVersionUID = -3567583660703144644L;

    /**
     * Starts as true; only setBanner changes it.
     */
    private boolean banner = true;
    private int position;
    //banner数据
    private transient HashMap<Long, ViewGroup> container = new HashMap<>();
    /**
     * Not rebuilt by readObject, so after deserialization this is null until setListViews runs.
     */
    private transient ArrayList<BannerCommView> listViews;
    private ArrayList<BannerEntity> bannerEntities;
    private ArrayList<BannerEntity> bannerEntitiesSurplus;


    public boolean isBanner() {
        return banner;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the live map, so puts and removes by a caller change this section's state directly.
     */
    public HashMap<Long, ViewGroup> getContainer() {
        return container;
    }

    public ArrayList<BannerCommView> getListViews() {
        return listViews;
    }

    public ArrayList<BannerEntity> getBannerEntities() {
        return bannerEntities;
    }

    public ArrayList<BannerEntity> getBannerEntitiesSurplus() {
        return bannerEntitiesSurplus;
    }


    public void setBanner(boolean banner) {
        this.banner = banner;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setContainer(HashMap<Long, ViewGroup> container) {
        this.container = container;
    }

    public void setListViews(ArrayList<BannerCommView> listViews) {
        this.listViews = listViews;
    }

    public void setBannerEntities(ArrayList<BannerEntity> bannerEntities) {
        this.bannerEntities = bannerEntities;
    }

    public void setBannerEntitiesSurplus(ArrayList<BannerEntity> bannerEntitiesSurplus) {
        this.bannerEntitiesSurplus = bannerEntitiesSurplus;
    }

    /**
     * Java calls this during deserialization. defaultReadObject restores the non-transient fields
     * (banner, position and both entity lists). The transient container would otherwise be null,
     * so it is replaced with an empty map, and any ViewGroups held before serialization are not
     * restored.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        container = new HashMap<>();
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to its enclosing section.
     * Serializing an item therefore also pulls in the section, though not its views.
     */
    public class BannerEntity implements Serializable{

        private int id;
        private String imgUrl;
        /**
         * title and showDurationMillisecond are package-private, so classes in this package can
         * write them without going through the setters.
         */
        String title;
        int showDurationMillisecond;
        private ForUBean.BannerAd.Ad ad;



        /**
         * Copies id, title, image URL and duration from the record as they are; ad stays null.
         */
        public BannerEntity(ForUBean.Banners banners) {
            id = banners.getId();
            title = banners.getTitle();
            imgUrl = banners.getImgUrl();
            showDurationMillisecond = banners.getShowDurationMillisecond();
        }

        /**
         * Only ad and duration are set here; id stays 0 and imgUrl and title stay null.
         */
        public BannerEntity(ForUBean.BannerAd.Ad ad) {
            this.ad = ad;
            // ads without a positive duration fall back to 3000 ms
            showDurationMillisecond = ad.getShowDurationMillisecond()>0 ? ad.getShowDurationMillisecond():3000;
        }

        public ForUBean.BannerAd.Ad getAd() {
            return ad;
        }

        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getShowDurationMillisecond() {
            return showDurationMillisecond;
        }

        public String getTitle() {
            return title;
        }

        public void setAd(ForUBean.BannerAd.Ad ad) {
            this.ad = ad;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setShowDurationMillisecond(int showDurationMillisecond) {
            this.showDurationMillisecond = showDurationMillisecond;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
