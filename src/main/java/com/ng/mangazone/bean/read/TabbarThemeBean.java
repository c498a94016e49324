/*
 * Holds six strings for one tab bar item: a title, active and inactive title colors, and active,
 * inactive and pressed icon values. Each has a plain getter and setter.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * No explicit serialVersionUID, so the runtime computes one from the class structure. Adding,
 * removing or renaming a member changes it and stops older serialized data from reading back.
 */
public class TabbarThemeBean implements Serializable {
    private String title;
    /**
     * Colors are kept as raw strings. Nothing here parses or validates them, so whatever format
     * the producer sends passes through unchanged.
     */
    private String title_color_active;
    private String title_color_deactive;
    private String icon_active;
    private String icon_deactive;
    private String icon_pressed;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_color_active() {
        return title_color_active;
    }

    public void setTitle_color_active(String title_color_active) {
        this.title_color_active = title_color_active;
    }

    public String getTitle_color_deactive() {
        return title_color_deactive;
    }

    public void setTitle_color_deactive(String title_color_deactive) {
        this.title_color_deactive = title_color_deactive;
    }

    public String getIcon_active() {
        return icon_active;
    }

    public void setIcon_active(String icon_active) {
        this.icon_active = icon_active;
    }

    public String getIcon_deactive() {
        return icon_deactive;
    }

    public void setIcon_deactive(String icon_deactive) {
        this.icon_deactive = icon_deactive;
    }

    public String getIcon_pressed() {
        return icon_pressed;
    }

    public void setIcon_pressed(String icon_pressed) {
        this.icon_pressed = icon_pressed;
    }
}
