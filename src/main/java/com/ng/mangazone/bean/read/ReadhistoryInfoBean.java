/*
 * Records one reading-history entry for a manga. It holds the manga's name, cover and
 * newest-chapter labels, the chapter last read and the position reached, int status codes, update
 * times and a hide reason. Fields sit behind direct getters and setters with no checks, and the
 * class is serializable so entries can be stored and restored whole. Times are kept as Strings, so
 * parsing or ordering by time happens outside this class.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class ReadhistoryInfoBean implements Serializable {
    private static final long serialVersionUID = 4142853041768651057L;

    /** 漫画id */
    private int mangaId;

    //漫画名称
    private String mangaName;
    //漫画封面图片
    private String mangaCoverimageUrl;
    //最新更新章节名
    private String mangaNewsectionName;
    //最新更新章节标题
    private String mangaNewsectionTitle;
    //章节id
    private int sectionId;
    //章节阅读到的位置
    private int sectionPage;

    /**
     * This second page position is kept apart from sectionPage, and nothing here converts between
     * the two or keeps them equal.
     */
    private int sectionApppage;
    //是否为最新
    private int mangaIsNewest;

    /**
     * An int code like the neighbouring flags; it is 0 until set.
     */
    private int mangaIsOver;
    //是否连载
    private int mangaIsSerialize;
    // 最后更新时间
    private String mangaLastUpdatetime;
    // 章节类型
    private int mangaSectionType;
    //下架原因
    private String mangaHideReason;

    //章节名称
    private String sectionName;

    /**
     * The title is held apart from sectionName, and either may be null when not set.
     */
    private String sectionTitle;

    /**
     * This String timestamp is a separate field from mangaLastUpdatetime, and no method here
     * compares or formats either one.
     */
    private String lastUpdateTimestamp;

    /**
     * These accessors come before the others, out of field order. Java serialization matches
     * fields by name, so their order makes no difference.
     */
    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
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

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * The read position is stored as given, with no bounds check against the chapter's page count,
     * and negative values are accepted.
     */
    public int getSectionPage() {
        return sectionPage;
    }

    public void setSectionPage(int sectionPage) {
        this.sectionPage = sectionPage;
    }

    public int getSectionApppage() {
        return sectionApppage;
    }

    public void setSectionApppage(int sectionApppage) {
        this.sectionApppage = sectionApppage;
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

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }
}
