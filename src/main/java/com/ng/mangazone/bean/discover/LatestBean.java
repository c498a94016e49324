/*
 * Carries an int limit and a list of Manga entries. Each entry has an id, name, author, an over
 * flag, a cover url, a newest flag with a section id, and newest time and content strings. Manga
 * is an inner class with its own pinned serialVersionUID, so it can only exist alongside a
 * LatestBean and is serialized with it. Accessors store and return references as given.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

/**
 * 最新更新
 */

public class LatestBean implements Serializable {

    private static final long serialVersionUID = -4475754627711360493L;

    /**
     * Stored as given. Nothing compares it with the size of mangas, so the list may be shorter,
     * longer or null.
     */
    private int limit;
    private List<Manga> mangas;


    public int getLimit() {
        return limit;
    }

    public List<Manga> getMangas() {
        return mangas;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMangas(List<Manga> mangas) {
        this.mangas = mangas;
    }

    /**
     * Inner class; creating one outside LatestBean needs an existing instance (bean.new Manga()).
     */
    public class Manga implements Serializable {

        private static final long serialVersionUID = 6838322788540301141L;

        private int mangaId;
        private String mangaName;
        private String mangaAuthor;
        private int mangaIsOver;
        private String mangaCoverimageUrl;
        /**
         * sectionIsNewest and mangaNewsectionId are separate fields, and nothing keeps them in
         * step.
         */
        private int sectionIsNewest;
        private int mangaNewsectionId;
        /**
         * The time is kept as raw text with no date parsing or format check. Comparing two values
         * as Strings orders them by characters, not by time.
         */
        private String mangaNewestTime;
        private String mangaNewestContent;
        public String getMangaName() {
            return mangaName;
        }

        public String getMangaCoverimageUrl() {
            return mangaCoverimageUrl;
        }

        public int getMangaId() {
            return mangaId;
        }

        public String getMangaAuthor() {
            return mangaAuthor;
        }

        public String getMangaNewestContent() {
            return mangaNewestContent;
        }

        public int getSectionIsNewest() {
            return sectionIsNewest;
        }

        public int getMangaNewsectionId() {
            return mangaNewsectionId;
        }

        public int getMangaIsOver() {
            return mangaIsOver;
        }

        public String getMangaNewestTime() {
            return mangaNewestTime;
        }

        public void setMangaName(String mangaName) {
            this.mangaName = mangaName;
        }

        public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
            this.mangaCoverimageUrl = mangaCoverimageUrl;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public void setMangaAuthor(String mangaAuthor) {
            this.mangaAuthor = mangaAuthor;
        }

        public void setMangaNewestContent(String mangaNewestContent) {
            this.mangaNewestContent = mangaNewestContent;
        }

        public void setSectionIsNewest(int sectionIsNewest) {
            this.sectionIsNewest = sectionIsNewest;
        }

        public void setMangaNewsectionId(int mangaNewsectionId) {
            this.mangaNewsectionId = mangaNewsectionId;
        }

        public void setMangaIsOver(int mangaIsOver) {
            this.mangaIsOver = mangaIsOver;
        }

        public void setMangaNewestTime(String mangaNewestTime) {
            this.mangaNewestTime = mangaNewestTime;
        }
    }
}
