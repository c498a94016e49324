/*
 * Holds three int switches named for novel download, the novel tab bar and login-only download,
 * plus a GetTabbarThemeBean for bottom navigation, each behind a plain getter and setter.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java serialization derives one from the class structure.
 * Serializing a non-null bottomNavigation also requires its type to be serializable.
 */
public class GlobalConfig implements Serializable {

	private int novelDownloadShow;
	private int novelTabbarShow;
	private int onlyLoginDownload;
	private GetTabbarThemeBean bottomNavigation;

    public int getNovelDownloadShow() {
        return novelDownloadShow;
    }

    public void setNovelDownloadShow(int novelDownloadShow) {
        this.novelDownloadShow = novelDownloadShow;
    }

    public int getNovelTabbarShow() {
        return novelTabbarShow;
    }

    public void setNovelTabbarShow(int novelTabbarShow) {
        this.novelTabbarShow = novelTabbarShow;
    }

    public int getOnlyLoginDownload() {
        return onlyLoginDownload;
    }

    public void setOnlyLoginDownload(int onlyLoginDownload) {
        this.onlyLoginDownload = onlyLoginDownload;
    }

    public GetTabbarThemeBean getBottomNavigation() {
        return bottomNavigation;
    }

    public void setBottomNavigation(GetTabbarThemeBean bottomNavigation) {
        this.bottomNavigation = bottomNavigation;
    }
}
