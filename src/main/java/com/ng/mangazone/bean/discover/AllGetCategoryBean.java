/*
 * Holds one category-listing result: a limit, a list of Manga entries, the available Category and
 * Tag filters and a version string. Category and Tag are static nested classes with a mutable
 * selected flag that starts false and changes only through setSelected, while Manga is an inner
 * class tied to an outer instance. All accessors read or write fields directly, and list fields
 * stay null until set.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

public class AllGetCategoryBean implements Serializable {
    /**
     * Covers the outer bean only; each nested class's serial identity is separate.
     */
    private static final long serialVersionUID = 6847552181010777023L;
    /**
     * 0 until set; the value is only stored and returned here.
     */
    private int limit;
    private List<Manga> mangas;
    private List<Category> categorys;
    private List<Tag> tags;
    private String version;


    public int getLimit() {
        return limit;
    }

    /**
     * Null until setMangas is called; the getter returns the stored list itself, so edits by
     * callers change this bean.
     */
    public List<Manga> getMangas() {
        return mangas;
    }


    public List<Category> getCategorys() {
        return categorys;
    }


    public List<Tag> getTags() {
        return tags;
    }

    public String getVersion() {
        return version;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMangas(List<Manga> mangas) {
        this.mangas = mangas;
    }

    public void setCategorys(List<Category> categorys) {
        this.categorys = categorys;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    /**
     * Declares no serialVersionUID, so the JVM derives one from the class shape and any added,
     * removed or retyped member makes earlier serialized Manga data unreadable; being non-static,
     * each instance also holds its outer AllGetCategoryBean, which is serialized with it.
     */
    public class Manga implements Serializable {
        private String mangaName;
        private String mangaCoverimageUrl;
        private int mangaId;
        private String mangaAuthor;
        private String mangaNewestContent;
        private int sectionIsNewest;
        private int mangaNewsectionId;
        private int mangaIsOver;
        private String mangaNewestTime;
        private String mangaTags;
        private int mangaHots;
        private String mangaContent;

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

        /**
         * sectionIsNewest, mangaIsOver and mangaHots are plain ints returned exactly as stored, 0
         * when unset.
         */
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

        /**
         * Tags are one String here, not a list; any splitting is left to callers.
         */
        public String getMangaTags() {
            return mangaTags;
        }

        public int getMangaHots() {
            return mangaHots;
        }

        public String getMangaContent() {
            return mangaContent;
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

        public void setMangaTags(String mangaTags) {
            this.mangaTags = mangaTags;
        }

        public void setMangaHots(int mangaHots) {
            this.mangaHots = mangaHots;
        }

        public void setMangaContent(String mangaContent) {
            this.mangaContent = mangaContent;
        }
    }

    /**
     * Static, so Category objects can be created and serialized on their own without an
     * AllGetCategoryBean.
     */
    public static class Category implements Serializable {
        private static final long serialVersionUID = -2088761115492907936L;
        private int categoryId;
        private String categoryName;
        /**
         * Accessed as isSelected()/setSelected(), so the bean property name is selected, not
         * isSelected; Tag uses the same pair, keeping both classes uniform.
         */
        private boolean isSelected = false;

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    public static class Tag implements Serializable {
        private static final long serialVersionUID = 413136987992301245L;
        /**
         * TagId and TagName start with capitals, so the setters assign them without this. because
         * the lowercase parameters do not shadow them.
         */
        private int TagId;
        private String TagName;
        private boolean selected = false;

        public int getTagId() {
            return TagId;
        }

        public String getTagName() {
            return TagName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setTagId(int tagId) {
            TagId = tagId;
        }

        public void setTagName(String tagName) {
            TagName = tagName;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
