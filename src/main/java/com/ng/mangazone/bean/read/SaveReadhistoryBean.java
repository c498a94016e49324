/*
 * Holds a set of int ids and page numbers, a 0/1 display flag, a text timestamp and an update-type
 * code for one saved reading position. Each setter stores its argument as is, with nothing checked
 * or derived. toString prints most of the fields for logging.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class SaveReadhistoryBean implements Serializable {
    private static final long serialVersionUID = -1720687391270709044L;
    private int isShowMoment;//是否显示 下一话更新通知 0显示 1不显示
    private int mangaId;//漫画ID
    private int sectionId;//最后阅读话ID
    /**
     * Kept apart from sectionApppage. Nothing here keeps the two page numbers in step, so each
     * must be set on its own.
     */
    private int sectionPage;//最后阅读话页码
    private int sectionApppage;//最后阅读话页码(app侧)

    /**
     * Because the commented pattern is fixed-width with the largest unit first, String.compareTo
     * puts two such timestamps in time order. This holds only if both strings follow that pattern
     * exactly.
     */
    private String lastUpdateTimestamp;//阅读历史最后更新时间 yyyy-MM-dd HH:mm:ss
    private int updateType;//0新增/1更新或删除

    public int getIsShowMoment() {
        return isShowMoment;
    }

    public void setIsShowMoment(int isShowMoment) {
        this.isShowMoment = isShowMoment;
    }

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

    public String getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    /**
     * Lists every field except isShowMoment, and wraps only the timestamp in quotes.
     */
    @Override
    public String toString() {
        return "SaveReadhistoryBean{" +
                "mangaId=" + mangaId +
                ", sectionId=" + sectionId +
                ", sectionPage=" + sectionPage +
                ", sectionApppage=" + sectionApppage +
                ", lastUpdateTimestamp='" + lastUpdateTimestamp + '\'' +
                ", updateType=" + updateType +
                '}';
    }
}
