/*
 * Serializable ad entry for one game, filled and read field by field. type and url go together:
 * the int chooses the kind of jump and the string gives its target. It shares no parent with
 * GameCommonItemBean, so its tag list is named tags and its count is named popularity.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A recommended game placed as an ad; type is the jump type and url its target.
 */
public class GameRecommendAdBean implements Serializable {
    private static final long serialVersionUID = -533854279329894387L;
    private String id;
    private String name;
    private String icon;
    private ArrayList<String> tags;
    private int popularity; // 热度
    /**
     * Unset, this stays 0; this class gives no meaning to any value.
     */
    private int type;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
