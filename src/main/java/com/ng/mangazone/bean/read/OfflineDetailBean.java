/*
 * Holds the state of one chapter's offline download as plain mutable fields. These cover the manga
 * and chapter it belongs to, how many images are done out of the total, a state code, the remote
 * and local cover paths, and a deletion-selection flag for a detail list. Each accessor reads or
 * writes one field with no checks, so callers must validate values and keep the fields consistent.
 * Being Serializable lets the whole object be written out and restored in one piece.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class OfflineDetailBean implements Serializable {

    /**
     * Pinning the version keeps older serialized instances readable after compatible field
     * additions. Changing this number makes those instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5133581120118672936L;

    /**
     * 漫画id
     */
    private int mangaId;

    /**
     * 漫画章节id
     */
    private int sectionId;

    /**
     * 章节名称
     */
    private String sectionName;

    /**
     * 当前已下载图片数量
     */
    private int offlineCurCount;

    /**
     * 下载详情Fragment章节详情删除选择
     */
    private boolean selectDelect;

    /**
     * 下载状态
     */
    private int offlineState;

    /**
     * 下载图片总数量
     */
    private int offlineCount;

    /**
     * 封面图片
     */
    private String showCover;

    /**
     * 封面图片本地缓存地址
     */
    private String localCover;

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getOfflineCurCount() {
        return offlineCurCount;
    }

    /**
     * Nothing ties this value to offlineCount: 12 against a total of 40 is stored as given, and
     * nothing here stops it going negative or exceeding the total.
     */
    public void setOfflineCurCount(int offlineCurCount) {
        this.offlineCurCount = offlineCurCount;
    }

    public boolean isSelectDelect() {
        return selectDelect;
    }

    /**
     * This list-selection flag is not transient, so it is serialized together with the download
     * data.
     */
    public void setSelectDelect(boolean selectDelect) {
        this.selectDelect = selectDelect;
    }

    public int getOfflineState() {
        return offlineState;
    }

    public void setOfflineState(int offlineState) {
        this.offlineState = offlineState;
    }

    public int getOfflineCount() {
        return offlineCount;
    }

    public void setOfflineCount(int offlineCount) {
        this.offlineCount = offlineCount;
    }

    public String getShowCover() {
        return showCover;
    }

    public void setShowCover(String showCover) {
        this.showCover = showCover;
    }

    public String getLocalCover() {
        return localCover;
    }

    public void setLocalCover(String localCover) {
        this.localCover = localCover;
    }

    @Override
    public String toString() {
        return "OfflineDetailBean{" +
                "mangaId=" + mangaId +
                ", sectionId=" + sectionId +
                ", sectionName='" + sectionName + '\'' +
                ", offlineCurCount=" + offlineCurCount +
                ", selectDelect=" + selectDelect +
                ", offlineState=" + offlineState +
                ", offlineCount=" + offlineCount +
                ", showCover='" + showCover + '\'' +
                ", localCover='" + localCover + '\'' +
                '}';
    }

}
