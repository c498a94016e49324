/*
 * Groups two result lists from one batch lookup, manga details and text book details. Each list is
 * stored and returned as given, with no copying, and is null until set.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description:批量查询漫画详细信息
 * @PackageName:com.ng.mangazone.bean.read
 */
public class GetBatchDetailBean implements Serializable {

    private static final long serialVersionUID = -21976259459648701L;
    private ArrayList<MangaDetailBean> mangas;
    /**
     * Books are a separate list; nothing here links its entries to the mangas list.
     */
    private ArrayList<TxtDetailBean> books;

    public ArrayList<MangaDetailBean> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<MangaDetailBean> mangas) {
        this.mangas = mangas;
    }

    public ArrayList<TxtDetailBean> getBooks() {
        return books;
    }

    public void setBooks(ArrayList<TxtDetailBean> books) {
        this.books = books;
    }

}
