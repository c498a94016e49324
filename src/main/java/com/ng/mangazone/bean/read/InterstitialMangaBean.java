/*
 * Serializable, mutable record for one interstitial item: manga and chapter ids, an image with its
 * original size, a dislike ratio, a map of show ratios, a last-show time and a version string. It
 * performs no computation, and toString renders every field on one line.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @description: 插屏广告bean
 */

public class InterstitialMangaBean implements Serializable {

    private static final long serialVersionUID = 5180974869688918313L;
    private int mangaId;  //漫画id
    private String propagandaImageUrl;
    private String mangaName;
    private int mangaSectionId;
    /**
     * Stored as given; no range is enforced, and negative values are accepted.
     */
    private int dislikeRatio;
    private int propagandaImageWidth;//图片的原图宽度
    private int propagandaImageHeight;//图片的原图高度

    /**
     * Null until set, and returned by reference rather than copied. Looking up an int key
     * autoboxes it; an absent key returns null, and assigning that to an int throws
     * NullPointerException, so check containsKey or the null result first.
     */
    private HashMap<Integer, Integer> showRatio; //展示的策略
    /**
     * A long kept without any unit conversion; it is 0 until set.
     */
    private long lastShowTime;//最后选中的时间
    /**
     * Kept as an opaque string; nothing here parses or compares it.
     */
    private String version;//版本号

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public String getPropagandaImageUrl() {
        return propagandaImageUrl;
    }

    public void setPropagandaImageUrl(String propagandaImageUrl) {
        this.propagandaImageUrl = propagandaImageUrl;
    }

    public String getMangaName() {
        return mangaName;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
    }

    public int getMangaSectionId() {
        return mangaSectionId;
    }

    public void setMangaSectionId(int mangaSectionId) {
        this.mangaSectionId = mangaSectionId;
    }

    public HashMap<Integer, Integer> getShowRatio() {
        return showRatio;
    }

    public void setShowRatio(HashMap<Integer, Integer> showRatio) {
        this.showRatio = showRatio;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public int getDislikeRatio() {
        return dislikeRatio;
    }

    public void setDislikeRatio(int dislikeRatio) {
        this.dislikeRatio = dislikeRatio;
    }

    public int getPropagandaImageWidth() {
        return propagandaImageWidth;
    }

    public void setPropagandaImageWidth(int propagandaImageWidth) {
        this.propagandaImageWidth = propagandaImageWidth;
    }

    public int getPropagandaImageHeight() {
        return propagandaImageHeight;
    }

    public void setPropagandaImageHeight(int propagandaImageHeight) {
        this.propagandaImageHeight = propagandaImageHeight;
    }

    @Override
    public String toString() {
        // String fields appear in single quotes, so a null one prints as 'null' and an empty one
        // as ''. showRatio uses HashMap's own format, for example {1=3, 2=5}, and prints null when
        // unset.
        return "InterstitialMangaBean{" +
                "mangaId=" + mangaId +
                ", propagandaImageUrl='" + propagandaImageUrl + '\'' +
                ", mangaName='" + mangaName + '\'' +
                ", mangaSectionId=" + mangaSectionId +
                ", dislikeRatio=" + dislikeRatio +
                ", propagandaImageWidth=" + propagandaImageWidth +
                ", propagandaImageHeight=" + propagandaImageHeight +
                ", showRatio=" + showRatio +
                ", lastShowTime=" + lastShowTime +
                ", version='" + version + '\'' +
                '}';
    }
}
