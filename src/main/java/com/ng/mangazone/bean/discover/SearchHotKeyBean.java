/*
 * Holds a version string and a list of hot search keywords as plain fields that are returned
 * exactly as stored and are null until set.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索热门
 */
public class SearchHotKeyBean implements Serializable {
    private static final long serialVersionUID = -6755457825399627648L;

    private String version;
    /**
     * The setter keeps the caller's list reference rather than a copy.
     */
    private List<String> hotKeys;

    public String getVersion() {
        return version;
    }

    public List<String> getHotKeys() {
        return hotKeys;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setHotKeys(List<String> hotKeys) {
        this.hotKeys = hotKeys;
    }
}
