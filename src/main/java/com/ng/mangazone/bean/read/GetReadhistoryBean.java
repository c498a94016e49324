/*
 * Carries a read-history sync response: a version string, an update type, a reader id and an isAll
 * flag, plus lists of changed and removed entries. Each ChangedReadhistory holds a type code and a
 * manga or a book history object; each RemovedReadhistory holds the type code, a bookId, a mangaId
 * and a timestamp string. A separate readhistoryInfoEntityArr list holds ChangedReadhistoryEntity
 * objects next to the bean lists. No method links the type code to which field is filled, so
 * readers must check the code and then null-check the matching field.
 */
package com.ng.mangazone.bean.read;

import com.ng.mangazone.entity.read.ChangedReadhistoryEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取阅读记录
 */
public class GetReadhistoryBean implements Serializable {

    private static final long serialVersionUID = -4972725764468367634L;
    /**
     * 版本号
     */
    private String            version;
    /**
     * 更新类型 0 全量 1 增量
     */
    private int               updateType;
    /**
     * Plain int; reads as zero when it was never set.
     */
    private int               readerId;
    /**
     * 该阅读历史是否全量 0 表示否，1表示是
     */
    private int               isAll;
    /**
     * 修改的阅读历史信息
     */
    private ArrayList<ChangedReadhistory> changedReadhistoryInfo;
    /**
     * Kept apart from changedReadhistoryInfo; no method copies between the two lists, so filling
     * one leaves the other as it was.
     */
    private ArrayList<ChangedReadhistoryEntity> readhistoryInfoEntityArr;
    /**
     * 被移除的阅读历史信息
     */
    private ArrayList<RemovedReadhistory> removedReadhistoryInfo;

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    /**
     * Returns the raw code; the field comment names 0 and 1, but other values are not rejected.
     */
    public int getUpdateType()
    {
        return updateType;
    }

    public void setUpdateType(int updateType)
    {
        this.updateType = updateType;
    }

    public int getReaderId()
    {
        return readerId;
    }

    public void setReaderId(int readerId)
    {
        this.readerId = readerId;
    }

    public int getIsAll()
    {
        return isAll;
    }

    public void setIsAll(int isAll)
    {
        this.isAll = isAll;
    }

    public ArrayList<ChangedReadhistory> getChangedReadhistoryInfo()
    {
        return changedReadhistoryInfo;
    }

    public void setChangedReadhistoryInfo(ArrayList<ChangedReadhistory> changedReadhistoryInfo)
    {
        this.changedReadhistoryInfo = changedReadhistoryInfo;
    }

    public ArrayList<RemovedReadhistory> getRemovedReadhistoryInfo()
    {
        return removedReadhistoryInfo;
    }

    public void setRemovedReadhistoryInfo(ArrayList<RemovedReadhistory> removedReadhistoryInfo)
    {
        this.removedReadhistoryInfo = removedReadhistoryInfo;
    }

    public ArrayList<ChangedReadhistoryEntity> getReadhistoryInfoEntityArr() {
        return readhistoryInfoEntityArr;
    }

    public void setReadhistoryInfoEntityArr(ArrayList<ChangedReadhistoryEntity> readhistoryInfoEntityArr) {
        this.readhistoryInfoEntityArr = readhistoryInfoEntityArr;
    }

    /**
     * Inner class, so each entry holds a reference to its enclosing GetReadhistoryBean and needs
     * one to be created.
     */
    public class ChangedReadhistory implements Serializable {

        private static final long serialVersionUID = -7569933707285925706L;
        /**
         * 阅读记录的类型：1：漫画 2：小说
         */
        private int               readhistoryType;
        /**
         * 漫画阅读记录
         */
        private ReadhistoryInfoBean mangaReadhistory;
        /**
         * 小说阅读记录
         */
        private TxtReadhistoryInfoBean bookReadhistory;
        public int getReadhistoryType()
        {
            return readhistoryType;
        }
        public void setReadhistoryType(int readhistoryType)
        {
            this.readhistoryType = readhistoryType;
        }
        public ReadhistoryInfoBean getMangaReadhistory()
        {
            return mangaReadhistory;
        }
        public void setMangaReadhistory(ReadhistoryInfoBean mangaReadhistory)
        {
            this.mangaReadhistory = mangaReadhistory;
        }
        public TxtReadhistoryInfoBean getBookReadhistory()
        {
            return bookReadhistory;
        }
        public void setBookReadhistory(TxtReadhistoryInfoBean bookReadhistory)
        {
            this.bookReadhistory = bookReadhistory;
        }
    }

    /**
     * Both ids are plain ints defaulting to 0, so an unset id cannot be told apart from an id of
     * 0; readhistoryType is the only field here that tells the two kinds apart.
     */
    public class RemovedReadhistory implements Serializable {

        private static final long serialVersionUID = 4561565071416277314L;

        /**
         * 阅读记录的类型：1：漫画 2：小说
         */
        private int               readhistoryType;
        private int               bookId;
        private int               mangaId;
        /**
         * Timestamp kept as a String and never parsed; ordering such values as text matches time
         * order only if every value has the same format and length.
         */
        private String            lastUpdateTimestamp;

        public int getReadhistoryType()
        {
            return readhistoryType;
        }

        public void setReadhistoryType(int readhistoryType)
        {
            this.readhistoryType = readhistoryType;
        }

        public int getBookId()
        {
            return bookId;
        }

        public void setBookId(int bookId)
        {
            this.bookId = bookId;
        }

        public int getMangaId()
        {
            return mangaId;
        }

        public void setMangaId(int mangaId)
        {
            this.mangaId = mangaId;
        }

        public String getLastUpdateTimestamp()
        {
            return lastUpdateTimestamp;
        }

        public void setLastUpdateTimestamp(String lastUpdateTimestamp)
        {
            this.lastUpdateTimestamp = lastUpdateTimestamp;
        }
    }
}
