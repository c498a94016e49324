/*
 * Holds one ranking section: a page of ranked Manga entries with limit and total, plus top-ad
 * settings split between the comicListAd int and a TopAd object. All members are plain fields with
 * getters and setters and no logic, so values come back exactly as stored, and unset fields read
 * as null or 0. Both nested types are non-static inner classes, so each TopAd or Manga belongs to
 * an enclosing RankSectionListBean, and serializing one also writes that enclosing bean.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

/**
 * 排行榜单板块Bean
 */
public class RankSectionListBean implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = -3247044120626874698L;

    /**
     * Kept as a separate int from topAd; nothing in this class ties this value to whether topAd is
     * null.
     */
    private int comicListAd; // 顶部广告是否显示
    private int limit;
    /**
     * Null until set; the setter stores the caller's list reference, so no copy is made.
     */
    private List<Manga> mangas;
    /**
     * Null until set; callers reading its fields need to handle the case where no TopAd was
     * supplied.
     */
    private TopAd topAd;// 顶部广告
    private int total;

    public int getComicListAd() {
        return comicListAd;
    }

    public int getLimit() {
        return limit;
    }

    public List<Manga> getMangas() {
        return mangas;
    }

    public TopAd getTopAd() {
        return topAd;
    }

    public int getTotal() {
        return total;
    }

    public void setComicListAd(int comicListAd) {
        this.comicListAd = comicListAd;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMangas(List<Manga> mangas) {
        this.mangas = mangas;
    }

    public void setTopAd(TopAd topAd) {
        this.topAd = topAd;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape and any field
     * change alters it. Being an inner class, it must be created through an outer instance.
     */
    public class TopAd implements Serializable {
        private int adIndexPosition;// 广告索引
        /**
         * Stored as one raw String; this class does no parsing or splitting of it.
         */
        private String ads; // 广告数据
        private int refreshIfReappear; // 再次出现时是否刷新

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

    /**
     * A separate type from MangaSectionListBean.Manga even though both are named Manga in the same
     * package, so code using both must refer to them as RankSectionListBean.Manga and
     * MangaSectionListBean.Manga. It has no declared serialVersionUID.
     */
    public class Manga implements Serializable {
        private String mangaAuthor;
        /**
         * Stored as given with no range check; ordering and display of rank changes happen outside
         * this class.
         */
        private int mangaChange; // 漫画排名变化数值
        private String mangaCoverimageUrl;
        private int mangaHot; // 热度值
        private int mangaId;
        private String mangaIntro; // 漫画内容简介
        private int mangaIsNewest;
        private int mangaIsOver;
        private String mangaName;
        private String mangaNewestContent;
        private int mangaNewsectionId;
        /**
         * Kept as an int, so any fractional score must be converted before it is set here.
         */
        private int mangaScore; // 漫画评分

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

        public int getMangaScore() {
            return mangaScore;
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

        public void setMangaScore(int mangaScore) {
            this.mangaScore = mangaScore;
        }

    }
}
