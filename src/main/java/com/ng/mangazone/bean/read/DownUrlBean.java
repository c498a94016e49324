/*
 * Groups a DownInfoBean, a ReadChapterBean for the section, and the text and image for a
 * restricted manga into one serializable result. Every member only stores or returns its value;
 * both nested beans stay null until set, so callers must check them before reading their fields.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class DownUrlBean implements Serializable {
    private static final long serialVersionUID = -6067593937432321438L;

    private DownInfoBean mdi;

    private ReadChapterBean sectionItem;

    /**
     * 禁漫提示描述
     */
    private String mangaVulgarDescription;

    /**
     * Image to show alongside the restricted-manga description; a plain string with no checks.
     */
    private String mangaVulgarImage;

    /**
     * @return the sectionItem
     */
    public ReadChapterBean getSectionItem() {
        return sectionItem;
    }

    /**
     * @param sectionItem
     *            the sectionItem to set
     */
    public void setSectionItem(ReadChapterBean sectionItem) {
        this.sectionItem = sectionItem;
    }


    public DownInfoBean getMdi() {
        return mdi;
    }

    public void setMdi(DownInfoBean mdi) {
        this.mdi = mdi;
    }

    public String getMangaVulgarDescription() {
        return mangaVulgarDescription;
    }

    public void setMangaVulgarDescription(String mangaVulgarDescription) {
        this.mangaVulgarDescription = mangaVulgarDescription;
    }

    public String getMangaVulgarImage() {
        return mangaVulgarImage;
    }

    public void setMangaVulgarImage(String mangaVulgarImage) {
        this.mangaVulgarImage = mangaVulgarImage;
    }

}
