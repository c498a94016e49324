/*
 * A plain holder for one platform ad slot: the caller sets its position, link URL, type code and
 * material bean and reads them back later through the getters. The URL starts as an empty string
 * and the visible flag starts false.
 */
package com.ng.mangazone.common.view;

import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.bean.read.MangaPlatformAdBean;

public class PlatformAdItem implements Descriptor {
    private int position;
    private boolean visible = false;
    /**
     * Starts as an empty string, so getUrl returns non-null until setUrl is given null.
     */
    private String url = "";
    private String title;
    private MangaPlatformAdBean.MaterialBean material;
    private int type;

    public boolean isVisible() {
        return visible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MangaPlatformAdBean.MaterialBean getMaterial() {
        return material;
    }

    public void setMaterial(MangaPlatformAdBean.MaterialBean material) {
        this.material = material;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
