/*
 * Holds a section made of header strings, two int flags and a list of Items. Each item carries its
 * own id, title, text and image url, plus a list of MangaItem entries that hold only a manga id
 * and a cover image url. Items and MangaItem are inner classes, so each MangaItem depends on an
 * Items, which depends on a ForUBeanBookListSection. Accessors store and return references as
 * given, with no checks.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

public class ForUBeanBookListSection implements Serializable {
    private static final long serialVersionUID = 4817007634676179604L;

    private String icon;
    private String moreTitle;
    /**
     * Both flags are plain ints defaulting to 0, and this class gives them no meaning.
     */
    private int showMore;
    private int showType;
    private String title;
    private List<Items> items;

    public String getIcon() {
        return icon;
    }

    public List<Items> getItems() {
        return items;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public int getShowMore() {
        return showMore;
    }

    public int getShowType() {
        return showType;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Non-static inner class without a serialVersionUID, so the JVM derives one from its members.
     * Serializing an Items also writes the enclosing section.
     */
    public class Items implements Serializable {

        private int id;
        private String title;
        private String content;
        private String imageUrl;
        /**
         * Null until set. getMangaItems returns this same list object, so edits made through it
         * reach this bean.
         */
        private List<MangaItem> mangaItems;

        public String getContent() {
            return content;
        }

        public List<MangaItem> getMangaItems() {
            return mangaItems;
        }

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMangaItems(List<MangaItem> mangaItems) {
            this.mangaItems = mangaItems;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Innermost level, holding only an id and a cover url. Creating one needs an Items
         * instance.
         */
        public class MangaItem implements Serializable {

            private int mangaId;
            private String mangaCoverImageUrl;

            public String getMangaCoverImageUrl() {
                return mangaCoverImageUrl;
            }

            public int getMangaId() {
                return mangaId;
            }

            public void setMangaCoverImageUrl(String mangaCoverImageUrl) {
                this.mangaCoverImageUrl = mangaCoverImageUrl;
            }

            public void setMangaId(int mangaId) {
                this.mangaId = mangaId;
            }
        }
    }
}
