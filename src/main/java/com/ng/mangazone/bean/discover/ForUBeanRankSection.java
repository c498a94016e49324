/*
 * Holds a section made of header strings, a showMore flag, an optional TopAd and a list of Items.
 * Each item carries a manga's ids, names, tags, several int counters and flags, two image urls and
 * text. Items and TopAd are inner classes with pinned serialVersionUID values, so their stream
 * version stays fixed across compatible edits. Each still needs an enclosing ForUBeanRankSection
 * and is serialized along with it. No accessor copies or validates.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

public class ForUBeanRankSection implements Serializable {
    private static final long serialVersionUID = 8200670158731247099L;

    private String icon;
    private String moreTitle;
    private int showMore;
    private String title;
    /**
     * Null until set. A section holds a single TopAd, whereas ForUBean.BannerAd holds a list of Ad
     * groups.
     */
    private TopAd topAd;
    /**
     * Getter returns this same list, so changes through it reach the bean; it is null until set.
     */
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

    public String getTitle() {
        return title;
    }

    public TopAd getTopAd() {
        return topAd;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopAd(TopAd topAd) {
        this.topAd = topAd;
    }

    /**
     * Inner class; creating an Items needs an existing ForUBeanRankSection (section.new Items()).
     */
    public class Items implements Serializable{
        private static final long serialVersionUID = -2328982828884585639L;

        private int mangaId;
        private String mangaName;
        private String mangaAuthor;
        private String mangaTags;
        /**
         * Flag kept as an int, 0 when never set.
         */
        private int mangaIsNewest;
        /**
         * Plain int id; nothing here links it to other beans.
         */
        private int mangaNewsectionId;
        private int mangaChange;
        /**
         * Stored as an int, like mangaChange and mangaHot. No range is enforced, so negative or
         * zero values pass through unchanged.
         */
        private int mangaScore;
        private int mangaIsOver;
        private int mangaHot;
        /**
         * Cover and pic image urls are kept separately as raw strings and are not checked for
         * format.
         */
        private String mangaCoverimageUrl;
        private String mangaPicimageUrl;
        private String mangaNewestContent;
        private String mangaIntro;

        public String getMangaAuthor() {
            return mangaAuthor;
        }

        public int getMangaChange() {
            return mangaChange;
        }

        public String getMangaCoverimageUrl() {
            return mangaCoverimageUrl;
        }

        public int getMangaHot() {
            return mangaHot;
        }

        public int getMangaId() {
            return mangaId;
        }

        public String getMangaIntro() {
            return mangaIntro;
        }

        public int getMangaIsNewest() {
            return mangaIsNewest;
        }

        public int getMangaIsOver() {
            return mangaIsOver;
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

        public String getMangaPicimageUrl() {
            return mangaPicimageUrl;
        }

        public int getMangaScore() {
            return mangaScore;
        }

        public String getMangaTags() {
            return mangaTags;
        }

        public void setMangaAuthor(String mangaAuthor) {
            this.mangaAuthor = mangaAuthor;
        }

        public void setMangaChange(int mangaChange) {
            this.mangaChange = mangaChange;
        }

        public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
            this.mangaCoverimageUrl = mangaCoverimageUrl;
        }

        public void setMangaHot(int mangaHot) {
            this.mangaHot = mangaHot;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public void setMangaIntro(String mangaIntro) {
            this.mangaIntro = mangaIntro;
        }

        public void setMangaIsNewest(int mangaIsNewest) {
            this.mangaIsNewest = mangaIsNewest;
        }

        public void setMangaIsOver(int mangaIsOver) {
            this.mangaIsOver = mangaIsOver;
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

        public void setMangaPicimageUrl(String mangaPicimageUrl) {
            this.mangaPicimageUrl = mangaPicimageUrl;
        }

        public void setMangaScore(int mangaScore) {
            this.mangaScore = mangaScore;
        }

        public void setMangaTags(String mangaTags) {
            this.mangaTags = mangaTags;
        }
    }

    /**
     * Inner class for an ad slot: one int position, an ads value kept as a single String rather
     * than a list, and a refresh int. Creating one needs a ForUBeanRankSection instance.
     */
    public class TopAd implements Serializable{
        private static final long serialVersionUID = 3250319362178914231L;

        private int adIndexPosition;
        /**
         * Raw string; nothing here parses or splits it.
         */
        private String ads;
        private int refreshIfReappear;

        public int getAdIndexPosition() {
            return adIndexPosition;
        }

        public String getAds() {
            return ads;
        }

        public int getRefreshIfReappear() {
            return refreshIfReappear;
        }

        public void setAdIndexPosition(int adIndexPosition) {
            this.adIndexPosition = adIndexPosition;
        }

        public void setAds(String ads) {
            this.ads = ads;
        }

        public void setRefreshIfReappear(int refreshIfReappear) {
            this.refreshIfReappear = refreshIfReappear;
        }
    }
}
