/*
 * Holds one page's size and page type; ImageInciseBean carries the same three values under short
 * names. pageType defaults to 0, so a page is not cut unless 1 is set.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * Size of one page image; pageType 1 marks a double page that the reader cuts in two.
 */
public class MHRImageInciseBean implements Serializable {
    private static final long serialVersionUID = -1588424939329732700L;
    private int width;
    private int height;
    private int pageType;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}
