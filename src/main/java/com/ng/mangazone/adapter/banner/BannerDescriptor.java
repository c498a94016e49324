/*
 * Holds the display state of one banner page: its image URL, an optional numeric id, and two
 * flags. The enabled flag starts true and the selected flag starts false.
 */
package com.ng.mangazone.adapter.banner;

import com.ng.mangazone.base.Descriptor;

public class BannerDescriptor implements Descriptor {
    private String imgUrl;
    private boolean enabled = true;
    private boolean selected = false;
    private int id;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
