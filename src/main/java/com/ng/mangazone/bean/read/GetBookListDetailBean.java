/*
 * Describes a book list: a title, body text, image URL, an int limit and the list of Manga entries
 * it contains. Each Manga carries the manga's id, name, cover, description, author and tags,
 * several numeric status fields and newest-chapter data. It also has two underscore-prefixed
 * members, a collected flag and a ReadhistoryInfoEntity, whose accessors keep the underscore. All
 * accessors are direct field reads and writes.
 */
package com.ng.mangazone.bean.read;

import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBookListDetailBean implements Serializable {

    private static final long serialVersionUID = -687159367963483930L;
    private String title;
    private String content;
    private String imageUrl;
    /**
     * Stored separately from the mangas list; nothing in this class checks the list size against
     * it.
     */
    private int limit;
    /**
     * Returned by reference, so changes made through getMangas affect this bean; null until
     * setMangas runs.
     */
    private ArrayList<Manga> mangas;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<Manga> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<Manga> mangas) {
        this.mangas = mangas;
    }

    /**
     * Non-static inner class tied to an enclosing GetBookListDetailBean. Because it is also
     * Serializable, serializing a Manga writes its enclosing bean into the stream as well.
     */
    public class Manga implements Serializable {

        private static final long serialVersionUID = 2096107902321024516L;
        private int mangaId;
        private String mangaName;
        private String mangaCoverimageUrl;
        private String mangaContent;
        private String mangaAuthor;
        private String mangaTags;
        /**
         * mangaIsOver, mangaHot, mangaLogoType and mangaIsNewest are plain ints passed through
         * unchanged; each reads 0 if never set.
         */
        private int mangaIsOver;
        private int mangaHot;
        private int mangaLogoType;
        private int mangaNewsectionId;
        private String mangaNewestContent;
        private int mangaIsNewest;
        /**
         * The explicit false matches the boolean default, so a fresh Manga reports not collected
         * until set_isCollect(true) is called.
         */
        private boolean _isCollect = false;//是否收了

        public int getMangaLogoType() {
            return mangaLogoType;
        }

        public void setMangaLogoType(int mangaLogoType) {
            this.mangaLogoType = mangaLogoType;
        }

        public String getMangaContent() {
            return mangaContent;
        }

        public void setMangaContent(String mangaContent) {
            this.mangaContent = mangaContent;
        }

        public String getMangaTags() {
            return mangaTags;
        }

        public void setMangaTags(String mangaTags) {
            this.mangaTags = mangaTags;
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

        public int getMangaId() {
            return mangaId;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public String getMangaAuthor() {
            return mangaAuthor;
        }

        public void setMangaAuthor(String mangaAuthor) {
            this.mangaAuthor = mangaAuthor;
        }

        public int getMangaIsNewest() {
            return mangaIsNewest;
        }

        public void setMangaIsNewest(int mangaIsNewest) {
            this.mangaIsNewest = mangaIsNewest;
        }

        public int getMangaNewsectionId() {
            return mangaNewsectionId;
        }

        public void setMangaNewsectionId(int mangaNewsectionId) {
            this.mangaNewsectionId = mangaNewsectionId;
        }

        public int getMangaHot() {
            return mangaHot;
        }

        public void setMangaHot(int mangaHot) {
            this.mangaHot = mangaHot;
        }

        public int getMangaIsOver() {
            return mangaIsOver;
        }

        public void setMangaIsOver(int mangaIsOver) {
            this.mangaIsOver = mangaIsOver;
        }

        public String getMangaNewestContent() {
            return mangaNewestContent;
        }

        public void setMangaNewestContent(String mangaNewestContent) {
            this.mangaNewestContent = mangaNewestContent;
        }

        /**
         * The accessor names keep the field's leading underscore, so any lookup by name must use
         * is_isCollect and set_isCollect.
         */
        public boolean is_isCollect() {
            return _isCollect;
        }

        public void set_isCollect(boolean _isCollect) {
            this._isCollect = _isCollect;
        }

        /**
         * Declared between accessors rather than with the other fields; it holds a
         * ReadhistoryInfoEntity and is null until set_ReadhistoryInfoEntity runs.
         */
        private ReadhistoryInfoEntity _ReadhistoryInfoEntity;

        public ReadhistoryInfoEntity get_ReadhistoryInfoEntity() {
            return _ReadhistoryInfoEntity;
        }

        public void set_ReadhistoryInfoEntity(ReadhistoryInfoEntity _ReadhistoryInfoEntity) {
            this._ReadhistoryInfoEntity = _ReadhistoryInfoEntity;
        }
    }
}
