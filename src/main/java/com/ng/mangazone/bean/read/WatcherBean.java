/*
 * Serializable record pairing a user id with a head-image URL string, with plain accessors and a
 * toString that prints both fields; neither field has an initializer, so they read 0 and null
 * until set.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 *         观书记录
 */
public class WatcherBean implements Serializable {

    private static final long serialVersionUID = -1496495815987009437L;

    /**
     * 用户的id
     */
    private int watcherId;
    /**
     * 用户的头像
     */
    private String watcherHeadimageUrl;

    public int getWatcherId() {
        return watcherId;
    }

    public void setWatcherId(int watcherId) {
        this.watcherId = watcherId;
    }

    public String getWatcherHeadimageUrl() {
        return watcherHeadimageUrl;
    }

    /**
     * Stored as given, with no URL validation.
     */
    public void setWatcherHeadimageUrl(String watcherHeadimageUrl) {
        this.watcherHeadimageUrl = watcherHeadimageUrl;
    }

    @Override
    public String toString() {
        return "WatcherBean{" +
                "watcherId=" + watcherId +
                ", watcherHeadimageUrl='" + watcherHeadimageUrl + '\'' +
                '}';
    }
}
