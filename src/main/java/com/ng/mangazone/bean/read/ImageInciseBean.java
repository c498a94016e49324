/*
 * Holds three ints with no logic. All three default to 0, which by the pageType rule of
 * MHRImageInciseBean marks a page that is not cut in two.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * Short-named form of MHRImageInciseBean in downloaded chapters: w width, h height, d page type.
 */
public class ImageInciseBean implements Serializable {
    private static final long serialVersionUID = -8052931819587263698L;
    private int w;
    private int h;
    private int d;

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }
}
