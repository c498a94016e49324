/*
 * Stores one collected manga's summary: id, name, cover, newest section name and title, update and
 * serialization flags, time values used for ordering and display, section type, hide reason and
 * completion flag. Every member is a plain field, getter or setter, plus a toString for logging,
 * so the class holds values and performs no checks or conversion.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class CollectInfoBean implements Serializable {
    /**
     * Fixed serialization id; it must stay unchanged for stored instances to keep deserializing.
     */
    private static final long serialVersionUID = 2292117947221016509L;

    private int mangaId;
    private String mangaName;
    private String mangaCoverimageUrl;
    private String mangaNewsectionName;
    private String mangaNewsectionTitle;
    private int mangaIsNewest;
    private int mangaIsSerialize;
    private String mangaLastUpdatetime;
    /**
     * Kept as text, so ordering collections by it is string comparison unless the caller parses
     * it; for example "99" sorts after "100" because '9' is greater than '1'.
     */
    private String sortTimestamp;
    private int mangaSectionType;
    private String mangaHideReason;
    /**
     * Also a string, separate from mangaLastUpdatetime; nothing keeps the two in step, so each
     * holds only what its own setter last received.
     */
    private String lastUpdateTimestamp;


    /**
     * mangaIsOver is declared below these accessors; its placement has no effect, and like the
     * other int flags it defaults to 0.
     */
    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
    }

    private int mangaIsOver;

    public String getSortTimestamp() {
        return sortTimestamp;
    }

    public void setSortTimestamp(String sortTimestamp) {
        this.sortTimestamp = sortTimestamp;
    }

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public String getMangaName() {
        return mangaName;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
    }

    public String getMangaCoverimageUrl() {
        return mangaCoverimageUrl;
    }

    public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
        this.mangaCoverimageUrl = mangaCoverimageUrl;
    }

    public String getMangaNewsectionName() {
        return mangaNewsectionName;
    }

    public void setMangaNewsectionName(String mangaNewsectionName) {
        this.mangaNewsectionName = mangaNewsectionName;
    }

    public String getMangaNewsectionTitle() {
        return mangaNewsectionTitle;
    }

    public void setMangaNewsectionTitle(String mangaNewsectionTitle) {
        this.mangaNewsectionTitle = mangaNewsectionTitle;
    }


    public int getMangaIsNewest() {
        return mangaIsNewest;
    }

    public void setMangaIsNewest(int mangaIsNewest) {
        this.mangaIsNewest = mangaIsNewest;
    }

    public int getMangaIsSerialize() {
        return mangaIsSerialize;
    }

    public void setMangaIsSerialize(int mangaIsSerialize) {
        this.mangaIsSerialize = mangaIsSerialize;
    }

    public String getMangaLastUpdatetime() {
        return mangaLastUpdatetime;
    }

    public void setMangaLastUpdatetime(String mangaLastUpdatetime) {
        this.mangaLastUpdatetime = mangaLastUpdatetime;
    }

    public int getMangaSectionType() {
        return mangaSectionType;
    }

    public void setMangaSectionType(int mangaSectionType) {
        this.mangaSectionType = mangaSectionType;
    }

    public String getMangaHideReason() {
        return mangaHideReason;
    }

    public void setMangaHideReason(String mangaHideReason) {
        this.mangaHideReason = mangaHideReason;
    }

    public String getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    /**
     * Prints the identity, newest-section, flag, update-time, section-type and hide-reason fields;
     * sortTimestamp, lastUpdateTimestamp and mangaIsOver do not appear in the output.
     */
    @Override
    public String toString() {
        return "CollectInfoBean{" +
                "mangaId=" + mangaId +
                ", mangaName='" + mangaName + '\'' +
                ", mangaCoverimageUrl='" + mangaCoverimageUrl + '\'' +
                ", mangaNewsectionName='" + mangaNewsectionName + '\'' +
                ", mangaNewsectionTitle='" + mangaNewsectionTitle + '\'' +
                ", mangaIsNewest=" + mangaIsNewest +
                ", mangaIsSerialize=" + mangaIsSerialize +
                ", mangaLastUpdatetime='" + mangaLastUpdatetime + '\'' +
                ", mangaSectionType=" + mangaSectionType +
                ", mangaHideReason='" + mangaHideReason + '\'' +
                '}';
    }
}
