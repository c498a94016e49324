/*
 * Holds one ad slot's data: the fetched ad item, its list of ads and an index choosing which ad is
 * current. Callers set the item and the index, then read the ad through getCurrentAd.
 */
package com.ng.mangazone.common.view;

import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.bean.read.AdBean;
import com.ng.mangazone.bean.read.GetAditemBean;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;

public class AdItemHolder implements Descriptor {

    private GetAditemBean adItem;
    private boolean loaded;
    private ArrayList<AdBean> ads;
    private int adIndex;
    private int total;
    private int position = -1;

    /**
     * 广告请求不带漫画 id，所以不保存
     */
    public void setMangaId(int mangaId) {
    }

    public int getTotal() {
        return total;
    }

    public int getPosition() {
        return position;
    }

    public GetAditemBean getAdItem() {
        return adItem;
    }

    public void setAdItem(GetAditemBean adItem) {
        this.adItem = adItem;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public ArrayList<AdBean> getAds() {
        return ads;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    public int getAdIndex() {
        return adIndex;
    }

    /**
     * Returns null when StringUtils.isEmpty reports the list empty or missing, and also when
     * adIndex is outside the list. For example, with two ads an index of 2 or -1 gives null
     * instead of throwing.
     */
    public AdBean getCurrentAd() {
        if (StringUtils.isEmpty(getAds())) {
            return null;
        }

        if (adIndex >= 0 && adIndex < getAds().size()) {
            return getAds().get(adIndex);
        }

        return null;
    }


}
