/*
 * Holds one manga entry of a book list detail, either filled from a GetBookListDetailBean.Manga or
 * left at its defaults. The bean constructor passes every String field through
 * StringUtils.toStringOrEmpty and copies the ints, the collect flag and the read history as they
 * are.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.GetBookListDetailBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;

public class BookListMangaEntity implements Serializable {
    private static final long serialVersionUID = -8212549202734741441L;

    /**
     * Starts false and is replaced by the bean's is_isCollect value in the bean constructor.
     */
    private boolean collect = false;
    private int mangaId;
    private String mangaCoverimageUrl;
    private String mangaName;
    private String mangaAuthor;
    private String mangaTags;
    private String mangaContent;
    private String mangaNewestContent;
    private int mangaIsOver;
    private int mangaIsNewest;
    private int mangaHot;
    private int mangaNewsectionId;
    private int mangaLogoType;
    /**
     * Stored as returned by the bean's getter, with no copy made here; it may be null.
     */
    private ReadhistoryInfoEntity readhistoryInfo;

    /**
     * Leaves every String null and every int 0, unlike the bean constructor, which runs the
     * strings through toStringOrEmpty.
     */
    public BookListMangaEntity() {
    }

    public BookListMangaEntity(GetBookListDetailBean.Manga manga) {
        // A null bean returns at once, so the fields keep their defaults and the strings stay
        // null.
        if (manga == null)
            return;
        // Each String goes through toStringOrEmpty, while the ints below are copied directly.
        mangaName = StringUtils.toStringOrEmpty(manga.getMangaName());
        mangaCoverimageUrl = StringUtils.toStringOrEmpty(manga.getMangaCoverimageUrl());
        mangaId = manga.getMangaId();
        mangaAuthor= StringUtils.toStringOrEmpty(manga.getMangaAuthor());
        mangaIsNewest = manga.getMangaIsNewest();
        mangaNewsectionId = manga.getMangaNewsectionId();
        mangaHot = manga.getMangaHot();
        mangaIsOver = manga.getMangaIsOver();
        mangaNewestContent = StringUtils.toStringOrEmpty(manga.getMangaNewestContent());
        mangaContent = StringUtils.toStringOrEmpty(manga.getMangaContent());
        mangaTags = StringUtils.toStringOrEmpty(manga.getMangaTags());
        collect = manga.is_isCollect();
        mangaLogoType = manga.getMangaLogoType();
        readhistoryInfo = manga.get_ReadhistoryInfoEntity();
    }

    public int getMangaLogoType() {
        return mangaLogoType;
    }

    public void setMangaLogoType(int mangaLogoType) {
        this.mangaLogoType = mangaLogoType;
    }

    public boolean is_isCollect() {
        return collect;
    }

    public void set_isCollect(boolean collect) {
        this.collect = collect;
    }

    public String getMangaName() {
        return mangaName;
    }

    /**
     * Setters store values as given, so a null passed here is kept and bypasses the helper the
     * constructor uses.
     */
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

    public int getMangaIsNewest() {
        return mangaIsNewest;
    }

    public void setMangaIsNewest(int mangaIsNewest) {
        this.mangaIsNewest = mangaIsNewest;
    }

    public int getMangaNewsectionId() {
        return mangaNewsectionId;
    }

    public void setMangaNewsectionId(int mangaNewsectionId) {
        this.mangaNewsectionId = mangaNewsectionId;
    }

    public int getMangaHot() {
        return mangaHot;
    }

    public void setMangaHot(int mangaHot) {
        this.mangaHot = mangaHot;
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
    }

    public String getMangaNewestContent() {
        return mangaNewestContent;
    }

    public void setMangaNewestContent(String mangaNewestContent) {
        this.mangaNewestContent = mangaNewestContent;
    }

    public String getMangaContent() {
        return mangaContent;
    }

    public void setMangaContent(String mangaContent) {
        this.mangaContent = mangaContent;
    }

    public String getMangaTags() {
        return mangaTags;
    }

    public void setMangaTags(String mangaTags) {
        this.mangaTags = mangaTags;
    }

    /**
     * May return null, either after the no-argument constructor or when the bean supplied no read
     * history.
     */
    public ReadhistoryInfoEntity get_ReadhistoryInfoEntity() {
        return readhistoryInfo;
    }

    public void set_ReadhistoryInfoEntity(ReadhistoryInfoEntity readhistoryInfo) {
        this.readhistoryInfo = readhistoryInfo;
    }
}
