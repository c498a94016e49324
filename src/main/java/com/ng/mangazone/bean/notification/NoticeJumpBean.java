/*
 * Bundles the data for a jump target: an action code, a description, a URL, an activity name, a
 * manga id, osi, and a route URL with its parameters. Every field is filled through its own
 * setter, and nothing here checks that the fields agree with each other.
 */
package com.ng.mangazone.bean.notification;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the id derived from the class shape
 * applies.
 */
public class NoticeJumpBean implements Serializable {
    private int action;
    private String description;
    private String url;
    private String activity;
    /**
     * The only field with a non-default start value. An instance whose id was never set reports
     * -1, not 0, so a real id of 0 can be told apart from an unset one.
     */
    private int mangaId = -1;
    private int osi;
    private String routeUrl;
    /**
     * Kept as one string, and nothing here splits or encodes the parameters.
     */
    private String routeParams;

    public int getAction() {
        return action;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getActivity() {
        return activity;
    }

    public int getMangaId() {
        return mangaId;
    }

    public int getOsi() {
        return osi;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public String getRouteParams() {
        return routeParams;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public void setOsi(int osi) {
        this.osi = osi;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public void setRouteParams(String routeParams) {
        this.routeParams = routeParams;
    }
}
