/*
 * Serializable set of seven base URL strings, one per field, each with a plain getter and setter.
 * Nothing joins, trims or validates them, so any string, null or empty included, is kept and
 * returned as given. Any code that builds a request from one of these values must add its own path
 * and separator handling.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

public class UrlBean implements Serializable {
    private static final long serialVersionUID = -3787750372289509743L;
    /**
     * The field names are all lower case, e.g. mangabaseurl, so the accessors read getMangabaseurl
     * and setMangabaseurl rather than camel case.
     */
    private String baseurl;
    private String mangabaseurl;
    private String adsbaseurl;
    private String logbaseurl;
    /**
     * noticeurl is the one field without base in its name, but like the others it is a plain
     * string.
     */
    private String noticeurl;
    private String subaccountbaseurl;
    private String paybaseurl;

    public String getBaseurl() {
        return baseurl;
    }

    public String getMangabaseurl() {
        return mangabaseurl;
    }

    public String getAdsbaseurl() {
        return adsbaseurl;
    }

    public String getLogbaseurl() {
        return logbaseurl;
    }

    public String getNoticeurl() {
        return noticeurl;
    }

    public String getSubaccountbaseurl() {
        return subaccountbaseurl;
    }

    public String getPaybaseurl() {
        return paybaseurl;
    }

    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
    }

    public void setMangabaseurl(String mangabaseurl) {
        this.mangabaseurl = mangabaseurl;
    }

    public void setAdsbaseurl(String adsbaseurl) {
        this.adsbaseurl = adsbaseurl;
    }

    public void setLogbaseurl(String logbaseurl) {
        this.logbaseurl = logbaseurl;
    }

    public void setNoticeurl(String noticeurl) {
        this.noticeurl = noticeurl;
    }

    public void setSubaccountbaseurl(String subaccountbaseurl) {
        this.subaccountbaseurl = subaccountbaseurl;
    }

    public void setPaybaseurl(String paybaseurl) {
        this.paybaseurl = paybaseurl;
    }
}
