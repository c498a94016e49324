/*
 * Serializable label record. width and height default to 0 when unset, so an icon laid out from
 * them has zero size unless both are set.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * A label icon of a manga with its size in pixels.
 */
public class MDMangaLabelBean implements Serializable {
    private static final long serialVersionUID = -4708898828439372288L;
    private String baseIconUrl;
    private int width;
    private int height;

    public String getBaseIconUrl() {
        return baseIconUrl;
    }

    public void setBaseIconUrl(String baseIconUrl) {
        this.baseIconUrl = baseIconUrl;
    }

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
}
