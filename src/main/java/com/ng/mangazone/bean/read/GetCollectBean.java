/*
 * Holds a collection sync response: a version string, update type, collector id and an is-all
 * flag, then two lists of changed and removed entries, each entry tagged with a collect type. A
 * third list of ChangedCollectEntity objects sits beside them and is filled only through its own
 * setter. Nothing here converts between the two changed lists, and all accessors read and write
 * fields directly.
 */
package com.ng.mangazone.bean.read;

import com.ng.mangazone.entity.read.ChangedCollectEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description:会员收藏接口返回的bean
 * @PackageName:com.ng.mangazone.bean.read
 */
public class GetCollectBean implements Serializable {

    private static final long serialVersionUID = -5114916668429193717L;
    private String version;
    /**
     * updateType, collectorId and isAll are ints passed through without interpretation; each reads
     * 0 when unset.
     */
    private int updateType;
    private int collectorId;
    private int isAll;
    /**
     * Both lists are returned by reference and stay null until set, so a caller sees an empty
     * change as an empty list and an absent one as null.
     */
    private ArrayList<ChangedCollect> changedCollectInfo;
    private ArrayList<RemovedCollect> removedCollectInfo;

    private ArrayList<ChangedCollectEntity> changedCollectEntityArr;//返回的数据库bean集合

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public int getCollectorId() {
        return collectorId;
    }

    public void setCollectorId(int collectorId) {
        this.collectorId = collectorId;
    }

    public int getIsAll() {
        return isAll;
    }

    public void setIsAll(int isAll) {
        this.isAll = isAll;
    }

    public ArrayList<ChangedCollect> getChangedCollectInfo() {
        return changedCollectInfo;
    }

    public void setChangedCollectInfo(ArrayList<ChangedCollect> changedCollectInfo) {
        this.changedCollectInfo = changedCollectInfo;
    }

    public ArrayList<RemovedCollect> getRemovedCollectInfo() {
        return removedCollectInfo;
    }

    public void setRemovedCollectInfo(ArrayList<RemovedCollect> removedCollectInfo) {
        this.removedCollectInfo = removedCollectInfo;
    }

    public ArrayList<ChangedCollectEntity> getChangedCollectEntityArr() {
        return changedCollectEntityArr;
    }

    public void setChangedCollectEntityArr(ArrayList<ChangedCollectEntity> changedCollectEntityArr) {
        this.changedCollectEntityArr = changedCollectEntityArr;
    }

    /**
     * Non-static inner class bound to an enclosing GetCollectBean. mangaCollectInfo and
     * bookCollectInfo can both be set, or both be null, at the same time; nothing here makes
     * collectType select exactly one.
     */
    public class ChangedCollect implements Serializable {

        private static final long serialVersionUID = 8405692471852642780L;
        private int collectType;
        private CollectInfoBean mangaCollectInfo;//漫画信息
        private TxtCollectInfoBean bookCollectInfo;//小说信息

        public int getCollectType() {
            return collectType;
        }

        public void setCollectType(int collectType) {
            this.collectType = collectType;
        }

        public CollectInfoBean getMangaCollectInfo() {
            return mangaCollectInfo;
        }

        public void setMangaCollectInfo(CollectInfoBean mangaCollectInfo) {
            this.mangaCollectInfo = mangaCollectInfo;
        }

        public TxtCollectInfoBean getBookCollectInfo() {
            return bookCollectInfo;
        }

        public void setBookCollectInfo(TxtCollectInfoBean bookCollectInfo) {
            this.bookCollectInfo = bookCollectInfo;
        }


    }

    /**
     * Identifies a removed entry by collectType plus separate bookId and mangaId ints. An unset id
     * reads as 0, so a real 0 cannot be told apart from an absent id.
     */
    public class RemovedCollect implements Serializable {

        private static final long serialVersionUID = -6140476329860328276L;
        private int collectType;
        private int bookId;
        private int mangaId;
        /**
         * The timestamp is kept as a String, with no parsing or format check here.
         */
        private String lastUpdateTimestamp;

        public int getCollectType() {
            return collectType;
        }

        public void setCollectType(int collectType) {
            this.collectType = collectType;
        }

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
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
    }
}
