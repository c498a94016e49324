/*
 * Holds a section of manga entries: header strings, type and display numbers, and a list of Items.
 * Each item carries ids, names, image urls, text, a logo type and an optional MangaLogo with
 * content and color strings. Data flows in only through setters and back out through getters.
 * toString is the one method that derives anything, building a one-line debug text from the
 * section's own fields.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

public class ForUBeanMangaSection implements Serializable {
    private static final long serialVersionUID = 712475958750039602L;

    private String icon;
    /**
     * mangaType, showMore and showType are plain ints that default to 0; this class assigns them
     * no meaning and checks no range.
     */
    private int mangaType;
    private String moreTitle;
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

    public int getMangaType() {
        return mangaType;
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

    public void setMangaType(int mangaType) {
        this.mangaType = mangaType;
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
     * Inner class without a serialVersionUID, so Java derives one from its members. Serializing an
     * Items also writes the enclosing ForUBeanMangaSection.
     */
    public class Items implements Serializable {

        private int mangaId;
        private String mangaName;
        private String mangaAuthor;
        private int mangaIsOver;
        private String mangaCoverimageUrl;
        private String mangaPicimageUrl;
        private String mangaTags;
        private String mangaContent;
        /**
         * Set independently of mangaLogo; nothing here keeps the int and the MangaLogo object
         * consistent.
         */
        private int mangaLogoType;
        private String mangaNewestContent;
        private MangaLogo mangaLogo;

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

        public String getMangaPicimageUrl() {
            return mangaPicimageUrl;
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

        public void setMangaPicimageUrl(String mangaPicimageUrl) {
            this.mangaPicimageUrl = mangaPicimageUrl;
        }

        public void setMangaTags(String mangaTags) {
            this.mangaTags = mangaTags;
        }

        public MangaLogo getMangaLogo() {
            return mangaLogo;
        }

        public void setMangaLogo(MangaLogo mangaLogo) {
            this.mangaLogo = mangaLogo;
        }

        /**
         * Innermost class with a pinned serialVersionUID, unlike Items. It can only be created
         * from an Items instance, and color is kept as a raw string with no parsing.
         */
        public class MangaLogo implements Serializable {
            private static final long serialVersionUID = 8357697625465083946L;
            private String content;
            private String color;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }
        }
    }

    /**
     * Output starts with the fixed literal ForUEntityMangaSection{ and then lists icon, items,
     * mangaType, moreTitle, showMore, showType and title. For example, icon "a", items null,
     * mangaType 2, moreTitle null, showMore 1, showType 0 and title "b" give
     * ForUEntityMangaSection{icon='a', items=null, mangaType=2, moreTitle='null', showMore=1,
     * showType=0, title='b'}. Items declares no toString, so a non-null list prints each entry as
     * Object's default class-and-hash text. mangaLogo is never printed.
     */
    @Override
    public String toString() {
        return "ForUEntityMangaSection{" +
                "icon='" + icon + '\'' +
                ", items=" + items +
                ", mangaType=" + mangaType +
                ", moreTitle='" + moreTitle + '\'' +
                ", showMore=" + showMore +
                ", showType=" + showType +
                ", title='" + title + '\'' +
                '}';
    }
}
