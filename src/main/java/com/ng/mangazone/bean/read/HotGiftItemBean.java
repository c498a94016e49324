/*
 * Serializable, mutable record for one gift item, with getters and setters and no logic.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

public class HotGiftItemBean  implements Serializable{

    private static final long serialVersionUID = -4325509272407082719L;
    /**
     * These five strings start empty, so their getters return "" rather than null unless a setter
     * passes null.
     */
    private String id = "";
    private String name = "";
    private String icon = "";
    private String giftId = "";
    private String giftIntro = "";
    
    /**
     * Unlike the fields above, giftName and giftContent have no default and return null until set.
     */
    private String giftName;
    /**
     * getGiftContent returns this same list, not a copy, so callers that modify it change the
     * bean.
     */
    private ArrayList<String> giftContent;

    public String getGiftName() {
        return giftName;
    }
    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
    public ArrayList<String> getGiftContent() {
        return giftContent;
    }
    public void setGiftContent(ArrayList<String> giftContent) {
        this.giftContent = giftContent;
    }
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
    public String getGiftId() {
        return giftId;
    }
    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }
    public String getGiftIntro() {
        return giftIntro;
    }
    public void setGiftIntro(String giftIntro) {
        this.giftIntro = giftIntro;
    }
}
