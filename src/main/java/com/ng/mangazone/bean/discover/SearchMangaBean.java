/*
 * Holds search results: a total count plus a list of entries of the inner class result, each with
 * name, cover URL, id, author, theme, finished flag, popularity and content. All members are plain
 * stored fields without checks. Because result is a non-static inner class, each entry belongs to
 * an enclosing SearchMangaBean, and serializing an entry also writes that enclosing bean.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

/**
 * 具体搜索的列表
 */
public class SearchMangaBean implements Serializable {
    private static final long serialVersionUID = 2611576172911665348L;

    /**
     * Set independently of the result list; nothing here makes total match result.size(), so it
     * may count more items than the list holds.
     */
    private int total; // 总数
    /**
     * The element type is the inner class named result, and the field has the same name; Java
     * keeps type and field names apart, so List<result> means SearchMangaBean.result.
     */
    private List<result> result;

    public int getTotal() {
        return total;
    }

    public List<result> getResult() {
        return result;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setResult(List<result> result) {
        this.result = result;
    }

    /**
     * Lower-case class name; outside this class it is written SearchMangaBean.result, and a new
     * one needs an outer instance, e.g. bean.new result().
     */
    public class result implements Serializable {
        private static final long serialVersionUID = -1333078556733875633L;

        private String mangaName;
        private String mangaCoverimageUrl;
        private int mangaId;
        private String mangaAuthor;
        private String mangaTheme; // 主题
        private int mangaIsOver; // 是否完结
        /**
         * Int defaulting to 0 when never set, which looks the same as a stored 0.
         */
        private int mangaHot; // 热度
        private String mangaContent; // 内容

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

        public String getMangaTheme() {
            return mangaTheme;
        }

        public int getMangaIsOver() {
            return mangaIsOver;
        }

        public int getMangaHot() {
            return mangaHot;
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

        public void setMangaTheme(String mangaTheme) {
            this.mangaTheme = mangaTheme;
        }

        public void setMangaIsOver(int mangaIsOver) {
            this.mangaIsOver = mangaIsOver;
        }

        public void setMangaHot(int mangaHot) {
            this.mangaHot = mangaHot;
        }

        public void setMangaContent(String mangaContent) {
            this.mangaContent = mangaContent;
        }
    }
}
