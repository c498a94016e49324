/*
 * Serializable record of one club, set and read field by field with no checks; unset strings stay
 * null and messageNum stays 0. id is a String, like GameHomeBean.clubId, so the two can be
 * compared with equals.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * A game club of a game-centre theme block.
 */
public class HotClubBean implements Serializable {
    private static final long serialVersionUID = 100687219641224615L;
    private String id;
    private String name;
    private String icon;
    private String intro;
    private int messageNum;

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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }
}
