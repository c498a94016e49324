/*
 * Holds a list of search suggestion items, each an inner Item with id, name, author, type and
 * finished flag, plus a marked-up form of the name. Items are non-static inner classes, so each
 * one belongs to an enclosing SearchKeywordBean, and serializing an Item also writes that
 * enclosing bean.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索联想词汇列表
 */
public class SearchKeywordBean implements Serializable {
    private static final long serialVersionUID = -2101466117944096575L;

    /**
     * Null until set; the setter stores the caller's list reference.
     */
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Has its own fixed serialVersionUID, so its serialized form stays compatible across field
     * changes until that id is changed.
     */
    public class Item implements Serializable {
        private static final long serialVersionUID = 3621756392072320420L;

        private int mangaId;
        private String mangaName;
        private String mangaAuthor;
        private int mangaSectionType; // 漫画类型
        private int mangaIsOver; // 漫画是否完结
        /**
         * Independent of mangaName; setting one never updates the other, so any producer has to
         * fill both.
         */
        private String mangaNameHtml; // 富文本漫画名

        public int getMangaId() {
            return mangaId;
        }

        public String getMangaName() {
            return mangaName;
        }

        public String getMangaAuthor() {
            return mangaAuthor;
        }

        public int getMangaSectionType() {
            return mangaSectionType;
        }

        public int getMangaIsOver() {
            return mangaIsOver;
        }

        public String getMangaNameHtml() {
            return mangaNameHtml;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public void setMangaName(String mangaName) {
            this.mangaName = mangaName;
        }

        public void setMangaAuthor(String mangaAuthor) {
            this.mangaAuthor = mangaAuthor;
        }

        public void setMangaSectionType(int mangaSectionType) {
            this.mangaSectionType = mangaSectionType;
        }

        public void setMangaIsOver(int mangaIsOver) {
            this.mangaIsOver = mangaIsOver;
        }

        public void setMangaNameHtml(String mangaNameHtml) {
            this.mangaNameHtml = mangaNameHtml;
        }
    }
}
