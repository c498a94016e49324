/*
 * Holds one watcher's id and head image URL as a serializable value, built from a WatcherBean or
 * filled by setters.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.WatcherBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;

public class WatcherEntity implements Serializable {

    private static final long serialVersionUID = -1036380867507735098L;

    private int watcherId;
    private String watcherHeadimageUrl;

    public WatcherEntity(){
        super();
    }

    /**
     * A null bean returns early, so watcherId stays 0 and the URL null; otherwise the URL goes
     * through StringUtils.toStringOrEmpty and the id is copied as returned.
     */
    public WatcherEntity(WatcherBean interfaceBean){
        super();
        if(interfaceBean == null){
            return;
        }
        watcherId = interfaceBean.getWatcherId();
        watcherHeadimageUrl = StringUtils.toStringOrEmpty(interfaceBean.getWatcherHeadimageUrl());
    }

    public int getWatcherId() {
        return watcherId;
    }

    public void setWatcherId(int watcherId) {
        this.watcherId = watcherId;
    }

    public String getWatcherHeadimageUrl() {
        return watcherHeadimageUrl;
    }

    public void setWatcherHeadimageUrl(String watcherHeadimageUrl) {
        this.watcherHeadimageUrl = watcherHeadimageUrl;
    }
}
