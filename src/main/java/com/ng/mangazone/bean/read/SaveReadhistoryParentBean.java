/*
 * Holds a message and a list of ChangedReadhistory entries. Each entry has a type code, a group of
 * book position fields (id, section id, a long location), a group of manga position fields (id,
 * section id, two page numbers), a text timestamp and an update-type code. No code here picks one
 * group based on the type code, so callers decide which fields apply. The list is handed out
 * without copying.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

public class SaveReadhistoryParentBean implements Serializable {
    private static final long serialVersionUID = 727336943660361304L;
    private String message;
    /**
     * Null until set. The getter and setter share the list instance rather than copying it, so
     * edits through either side show up in the bean.
     */
    private ArrayList<ChangedReadhistory> changedReadhistoryInfo;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<ChangedReadhistory> getChangedReadhistoryInfo() {
        return changedReadhistoryInfo;
    }

    public void setChangedReadhistoryInfo(ArrayList<ChangedReadhistory> changedReadhistoryInfo) {
        this.changedReadhistoryInfo = changedReadhistoryInfo;
    }

    /**
     * Non-static inner class. Each entry needs an enclosing SaveReadhistoryParentBean to be
     * created, and Java-serializing an entry also writes that parent.
     */
    public class ChangedReadhistory implements Serializable {
        private static final long serialVersionUID = 3717562456317823134L;
        private int readhistoryType;
        private int bookId;
        private int bookSectionId;
        /**
         * The only long field in the entry, so a location above 2147483647 fits here while every
         * id stays limited to int range.
         */
        private long bookSectionLocation;
        private int mangaId;
        private int mangasectionId;
        /**
         * This page number and mangasectionApppage are stored independently. Setting one never
         * updates the other.
         */
        private int mangasectionPage;
        private int mangasectionApppage;
        /**
         * With this fixed-width pattern, String.compareTo orders two timestamps by time, provided
         * both match the pattern exactly.
         */
        private String lastUpdateTimestamp;//阅读历史最后更新时间 yyyy-MM-dd HH:mm:ss
        private int updateType;//0新增/1更新或删除

        public int getReadhistoryType() {
            return readhistoryType;
        }

        public void setReadhistoryType(int readhistoryType) {
            this.readhistoryType = readhistoryType;
        }

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public int getBookSectionId() {
            return bookSectionId;
        }

        public void setBookSectionId(int bookSectionId) {
            this.bookSectionId = bookSectionId;
        }

        public long getBookSectionLocation() {
            return bookSectionLocation;
        }

        public void setBookSectionLocation(long bookSectionLocation) {
            this.bookSectionLocation = bookSectionLocation;
        }

        public int getMangaId() {
            return mangaId;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public int getMangasectionId() {
            return mangasectionId;
        }

        public void setMangasectionId(int mangasectionId) {
            this.mangasectionId = mangasectionId;
        }

        public int getMangasectionPage() {
            return mangasectionPage;
        }

        public void setMangasectionPage(int mangasectionPage) {
            this.mangasectionPage = mangasectionPage;
        }

        public int getMangasectionApppage() {
            return mangasectionApppage;
        }

        public void setMangasectionApppage(int mangasectionApppage) {
            this.mangasectionApppage = mangasectionApppage;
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
