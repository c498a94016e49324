/*
 * Holds one discover section: a header image URL, a page of Manga entries, and the limit and total
 * numbers sent with them. Every member is a plain field with a getter and setter, with no checks,
 * derived values or shared state, so a getter returns exactly what was last set, and an unset
 * field reads as null or 0. The inner Manga type is non-static, so each entry belongs to an
 * enclosing MangaSectionListBean instance, and serializing an entry also writes that enclosing
 * bean.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

/**
 * 漫画板块Bean
 */
public class MangaSectionListBean implements Serializable {
    /**
     * A fixed version id keeps previously serialized instances readable after compatible field
     * changes; changing this value makes those older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -4967519235088930629L;

    private String headImage;// 所属板块的显示图片URL
    /**
     * Limit and total are stored exactly as given; nothing here checks them against each other or
     * against the size of mangas.
     */
    private int limit;
    /**
     * Null until set; the setter keeps the caller's list reference, so later changes to that list
     * show through getMangas.
     */
    private List<Manga> mangas;
    private int total;

    public String getHeadImage() {
        return headImage;
    }

    public int getLimit() {
        return limit;
    }

    public List<Manga> getMangas() {
        return mangas;
    }

    public int getTotal() {
        return total;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMangas(List<Manga> mangas) {
        this.mangas = mangas;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * No serialVersionUID is declared here, so Java derives one from the class shape, and adding,
     * removing or retyping a field changes it. As an inner class it can only be created through an
     * outer instance, e.g. section.new Manga().
     */
    public class Manga implements Serializable {
        private String mangaAuthor;
        private String mangaContent;
        private String mangaCoverimageUrl;
        /**
         * Int fields default to 0 when never set, so a missing value looks the same as a stored 0.
         */
        private int mangaId;
        private int mangaIsNewest;
        private int mangaIsOver;
        private int mangaLogoType;// 漫画角标类型
        private String mangaName;
        private String mangaNewestContent;
        private int mangaNewsectionId;
        private String mangaTags;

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
