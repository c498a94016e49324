/*
 * Carries one manga's collection update for upload: its id, a last-update timestamp string, an
 * update type code and a flag for sharing it as a moment.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * 上传的时候 保存漫迷圈
 */
public class SaveCollectBean implements Serializable {
    private static final long serialVersionUID = 50871239239002722L;

    private int mangaId;

    private String lastUpdateTimestamp;//最新更新时间戳

    private int updateType;//更新类型

    /**
     * 是否将动态分享到漫迷圈
     */
    private int isShowMoment;

    /**
     * This flag's accessors precede the others, and the flag is left out of toString.
     */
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

    @Override
    public String toString() {
        // Prints the id, the timestamp in quotes and the update type. Because isShowMoment is not
        // included, two beans that differ only in that flag print the same.
        return "SaveCollectBean{" +
                "mangaId=" + mangaId +
                ", lastUpdateTimestamp='" + lastUpdateTimestamp + '\'' +
                ", updateType=" + updateType +
                '}';
    }
}
