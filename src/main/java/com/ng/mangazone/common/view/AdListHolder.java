/*
 * Keeps a list of ad entries with a cursor, a display mode and loaded and closed flags. Callers
 * fill it with setAds, then step through the ads with advance and read each one with getCurrentAd
 * until it returns null.
 */
package com.ng.mangazone.common.view;

import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.entity.read.AdEntity;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;

/**
 * 广告容器类
 */
public class AdListHolder implements Descriptor {

    private int displayMode;
    private ArrayList<AdEntity.Ad.Ads> ads;
    private boolean loaded = false;
    private int currentIndex = 0;
    private boolean closed = false;

    public ArrayList<AdEntity.Ad.Ads> getAds() {
        return ads;
    }

    public void setAds(ArrayList<AdEntity.Ad.Ads> _ads) {
        ads = _ads;
    }

    /**
     * Returns null for an empty or missing list and once the cursor has run past the end. With
     * three ads, indexes 0 to 2 return ads and index 3 returns null.
     */
    public AdEntity.Ad.Ads getCurrentAd() {

        if (StringUtils.isEmpty(ads)) {
            return null;
        }

        // Only the upper bound is checked, so setCurrentIndex expects a value of zero or more.
        if (ads.size() > currentIndex) {
            return ads.get(currentIndex);
        }

        return null;
    }

    /**
     * There is no upper limit here. getCurrentAd simply returns null once the index passes the
     * last ad.
     */
    public void advance() {
        ++currentIndex;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int value) {
        displayMode = value;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean value) {
        loaded = value;
    }

    public void setCurrentIndex(int value) {
        currentIndex = value;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean value) {
        closed = value;
    }
}
