/*
 * Carries a message string plus a list of ChangedCollect entries, each holding a type code, two
 * int ids, a text timestamp and an update-type code. Both levels are plain Serializable holders
 * with getter and setter pairs and no logic, so whatever fills them decides every value.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

public class SaveCollectParentBean implements Serializable {
    /**
     * A fixed value keeps Java serialization compatible across compatible field edits. Changing it
     * makes streams written earlier fail to read with InvalidClassException.
     */
    private static final long serialVersionUID = -1650715359056367263L;
    private String message;
    /**
     * Null until set. The getter returns this same list object, not a copy, so a caller that edits
     * the list changes this bean.
     */
    private ArrayList<ChangedCollect> changedCollectInfo;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<ChangedCollect> getChangedCollectInfo() {
        return changedCollectInfo;
    }

    public void setChangedCollectInfo(ArrayList<ChangedCollect> changedCollectInfo) {
        this.changedCollectInfo = changedCollectInfo;
    }

    /**
     * Non-static inner class. Creating an instance needs an enclosing SaveCollectParentBean, and
     * Java-serializing an entry also writes that enclosing bean.
     */
    public class ChangedCollect implements Serializable {
        private static final long serialVersionUID = 3664407421699949714L;
        private int collectType;
        private int bookId;
        private int mangaId;
        private String lastUpdateTimestamp;
        private int updateType;//0新增/1更新或删除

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

        public int getUpdateType() {
            return updateType;
        }

        public void setUpdateType(int updateType) {
            this.updateType = updateType;
        }
    }
}
