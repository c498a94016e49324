/*
 * Holds one recommended manga for display, built from a MangaRecommendBean whose strings go
 * through StringUtils.toStringOrEmpty and whose numbers are copied directly. pic is never filled
 * from the bean and stays null until setPic is called, and a null bean leaves every field at its
 * default.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.MangaRecommendBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;

public class MangaRecommendEntity implements Serializable {

    /**
     * Fixed Java serialization version; changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = -4144506774268052591L;

    private int mangaId;
    private int showType;
    private String mangaName;
    private String mangaTheme;
    private String mangaAuthor;
    private String mangaCoverimageUrl;
    /**
     * An int flag copied unchanged from the bean; this class gives its values no meaning.
     */
    private int mangaIsOver;
    /**
     * The only field the bean constructor does not touch.
     */
    private String pic;

    public MangaRecommendEntity() {
    }

    /**
     * Skips all copying on a null bean, so mangaId and the other ints stay 0 and the strings stay
     * null.
     */
    public MangaRecommendEntity(MangaRecommendBean bean) {
        if (bean != null) {
            mangaId = bean.getMangaId();
            showType = bean.getShowType();
            mangaName = StringUtils.toStringOrEmpty(bean.getMangaName());
            mangaTheme = StringUtils.toStringOrEmpty(bean.getMangaTheme());
            mangaAuthor = StringUtils.toStringOrEmpty(bean.getMangaAuthor());
            mangaCoverimageUrl = StringUtils.toStringOrEmpty(bean.getMangaCoverimageUrl());
            mangaIsOver = bean.getMangaIsOver();
        }
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getMangaName() {
        return mangaName;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
    }

    public String getMangaTheme() {
        return mangaTheme;
    }

    public void setMangaTheme(String mangaTheme) {
        this.mangaTheme = mangaTheme;
    }

    public String getMangaAuthor() {
        return mangaAuthor;
    }

    public void setMangaAuthor(String mangaAuthor) {
        this.mangaAuthor = mangaAuthor;
    }

    public String getMangaCoverimageUrl() {
        return mangaCoverimageUrl;
    }

    public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
        this.mangaCoverimageUrl = mangaCoverimageUrl;
    }
}
