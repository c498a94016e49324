/*
 * Plain serializable holder of two strings, filled through its setters and read through its
 * getters; nothing is checked, so either field stays null until it is set.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * Diversion to another app that a manga, chapter or chapter status may carry: the app's package
 * name, and where to download it when it is not installed.
 */
public class AppDiversion implements Serializable {
    /**
     * Changing this id stops copies serialized earlier from loading.
     */
    private static final long serialVersionUID = -6545412218734700377L;
    private String packageName;
    private String downloadUrl;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
