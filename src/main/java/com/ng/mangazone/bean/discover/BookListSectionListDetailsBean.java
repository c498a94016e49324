/*
 * Holds the detail view of one book list: its title, description text, image, a limit and the list
 * of Manga entries it contains. Manga is an inner class whose instances are tied to this outer
 * bean, and every accessor reads or writes a field directly without checks or copies.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：漫单章节列表总列表
 */
public class BookListSectionListDetailsBean implements Serializable {
    /**
     * Fixed for the outer bean; the inner Manga class declares its own value.
     */
    private static final long serialVersionUID = 3064999152129785083L;
    private int limit;
    /**
     * Null until set; getMangas returns the stored list itself, so callers that modify it change
     * this bean.
     */
    private List<Manga> mangas;
    private String title;
    private String content;
    private String imageUrl;

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLimit() {
        return limit;
    }

    public List<Manga> getMangas() {
        return mangas;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMangas(List<Manga> mangas) {
        this.mangas = mangas;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A different type from AllGetCategoryBean.Manga despite the same simple name: this one adds
     * mangaLogoType and mangaIsNewest and has no mangaHots or mangaNewestTime, so one cannot be
     * passed where the other is expected. Being non-static, it needs an outer instance to be
     * created and serializes that outer bean with it.
     */
    public class Manga implements Serializable {
        /**
         * Unlike AllGetCategoryBean.Manga, this declares an explicit value, so its serial form
         * survives compatible member changes.
         */
        private static final long serialVersionUID = 7161530456785784557L;

        private int mangaId;
        private int mangaLogoType;
        private String mangaCoverimageUrl;
        private String mangaName;
        private int mangaIsNewest;
        private int mangaNewsectionId;
        private String mangaNewestContent;
        private String mangaAuthor;
        private String mangaTags;
        private int mangaIsOver;
        private String mangaContent;


        public String getMangaAuthor() {
            return mangaAuthor;
        }

        public String getMangaContent() {
            return mangaContent;
        }

        public String getMangaCoverimageUrl() {
            return mangaCoverimageUrl;
        }

        public int getMangaId() {
            return mangaId;
        }

        public int getMangaIsNewest() {
            return mangaIsNewest;
        }

        public int getMangaIsOver() {
            return mangaIsOver;
        }

        /**
         * mangaLogoType is returned as stored, 0 when unset; no values are decoded in this class.
         */
        public int getMangaLogoType() {
            return mangaLogoType;
        }

        public String getMangaName() {
            return mangaName;
        }

        public String getMangaNewestContent() {
            return mangaNewestContent;
        }

        public int getMangaNewsectionId() {
            return mangaNewsectionId;
        }

        /**
         * A single String rather than a list, as in the other Manga type.
         */
        public String getMangaTags() {
            return mangaTags;
        }

        public void setMangaAuthor(String mangaAuthor) {
            this.mangaAuthor = mangaAuthor;
        }

        public void setMangaContent(String mangaContent) {
            this.mangaContent = mangaContent;
        }

        public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
            this.mangaCoverimageUrl = mangaCoverimageUrl;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public void setMangaIsNewest(int mangaIsNewest) {
            this.mangaIsNewest = mangaIsNewest;
        }

        public void setMangaIsOver(int mangaIsOver) {
            this.mangaIsOver = mangaIsOver;
        }

        public void setMangaLogoType(int mangaLogoType) {
            this.mangaLogoType = mangaLogoType;
        }

        public void setMangaName(String mangaName) {
            this.mangaName = mangaName;
        }

        public void setMangaNewestContent(String mangaNewestContent) {
            this.mangaNewestContent = mangaNewestContent;
        }

        public void setMangaNewsectionId(int mangaNewsectionId) {
            this.mangaNewsectionId = mangaNewsectionId;
        }

        public void setMangaTags(String mangaTags) {
            this.mangaTags = mangaTags;
        }
    }

}
