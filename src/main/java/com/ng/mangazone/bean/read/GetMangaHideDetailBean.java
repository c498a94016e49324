/*
 * Carries the data shown when a manga is hidden: a title and reason text, a list of recommended
 * MangasBean entries and an AppDiversion object. All members are plain accessors with no checks,
 * so any field may be null. MangasBean is a static nested class, so unlike an inner class it can
 * be created and serialized without an enclosing GetMangaHideDetailBean.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.List;

public class GetMangaHideDetailBean implements Serializable {
    private static final long serialVersionUID = 5161416547788258945L;
    /**
     * 隐藏的理由
     */
    private String hideReason;
    /**
     * 隐藏漫画的头部消息
     */
    private String hideTitle;

    public String getHideReason() {
        return hideReason;
    }

    public void setHideReason(String hideReason) {
        this.hideReason = hideReason;
    }

    public String getHideTitle() {
        return hideTitle;
    }

    public void setHideTitle(String hideTitle) {
        this.hideTitle = hideTitle;
    }

    /**
     * Returns the stored list itself; a list that was never set comes back as null.
     */
    public List<MangasBean> getMangas() {
        return mangas;
    }

    /**
     * 推荐的漫画列表
     */
    private List<MangasBean> mangas;

    /**
     * Stored and returned as given; this class reads none of its fields.
     */
    private AppDiversion appDiversion;

    /**
     * Declares no serialVersionUID, so Java serialization computes one from the class shape, and
     * any change to its members makes earlier serialized copies unreadable.
     */
    public static class MangasBean implements Serializable {
        /**
         * 漫画的名字
         */
        private String mangaName;
        /**
         * 封面图片地址
         */
        private String mangaCoverimageUrl;
        /**
         * 漫画的id
         */
        private int mangaId;
        /**
         * 作者
         */
        private String mangaAuthor;
        /**
         * 漫画的样式
         */
        private String mangaTheme;
        /**
         * 是否完结
         */
        private int mangaIsOver;
        /**
         * 标签
         */
        private List<?> mangaLabel;
        /**
         * 展示类型
         */
        private int showType;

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

        public String getMangaTheme() {
            return mangaTheme;
        }

        public void setMangaTheme(String mangaTheme) {
            this.mangaTheme = mangaTheme;
        }

        public int getShowType() {
            return showType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public int getMangaIsOver() {
            return mangaIsOver;
        }

        public void setMangaIsOver(int mangaIsOver) {
            this.mangaIsOver = mangaIsOver;
        }

        /**
         * Wildcard element type: callers get elements as Object and must cast them, and the setter
         * accepts a list of any element type.
         */
        public List<?> getMangaLabel() {
            return mangaLabel;
        }

        public void setMangaLabel(List<?> mangaLabel) {
            this.mangaLabel = mangaLabel;
        }

    }

    /**
     * Setter placed after the nested class; it pairs with getMangas above and stores the list
     * without copying.
     */
    public void setMangas(List<MangasBean> mangas) {
        this.mangas = mangas;
    }

    public AppDiversion getAppDiversion() {
        return appDiversion;
    }

    public void setAppDiversion(AppDiversion appDiversion) {
        this.appDiversion = appDiversion;
    }
}
