/*
 * Holds the base addresses that ApiClient.buildUrl joins onto each api path. Each address is
 * resolved from stored settings, with a built-in fallback. The fields are public, mutable statics
 * read every time a URL is built, so calling reloadAllUrls after settings change affects every
 * request built afterwards. Resolution runs once in the static block when the class is first
 * initialized, and again on each reload.
 */
package com.ng.mangazone.request;

import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.utils.StringUtils;

public class UrlConfig {

    public static  String mangaApiUrl;

    public static  String mangaBaseUrl;

    public static String adsBaseUrl;

    public static String logBaseUrl;

    public static String noticeDefaultUrl = "http://notice.reader.example/";

    public static String noticeBaseUrl;

    public static String subAccountBaseUrl;

    public static String subAccountDefaultUrl = "http://subaccount.reader.example/";

    public static String payDefaultUrl = "http://pay.reader.example/";

    public static String payBaseUrl;

    public static String extraBaseUrl;

    static {
        // The default fields (noticeDefaultUrl, subAccountDefaultUrl, payDefaultUrl) are field
        // initializers written above this block. Java therefore assigns them before the loaders
        // run; if they were moved below the block, the loaders would copy null.
        loadMangaApiUrl();
        loadMangaBaseUrl();
        loadAdsBaseUrl();
        loadLogBaseUrl();
        loadNoticeBaseUrl();
        loadSubAccountBaseUrl();
        loadPayBaseUrl();
    }

    /**
     * Each loader writes only its own field, so the calls do not depend on one another's order.
     */
    public static void reloadAllUrls() {
        loadMangaApiUrl();
        loadMangaBaseUrl();
        loadAdsBaseUrl();
        loadLogBaseUrl();
        loadNoticeBaseUrl();
        loadSubAccountBaseUrl();
        loadPayBaseUrl();
    }

    /**
     * Unlike the other loaders, this one reads settings only when a MyApplication instance exists,
     * and it has no "set_" override key. With no instance, or when isEmpty reports base_url_config
     * empty, it uses the built-in address.
     */
    public static void loadMangaApiUrl() {
        if(MyApplication.getInstance() != null) {
            if(StringUtils.isEmpty(SettingsStore.getString("base_url_config"))) {
                mangaApiUrl = "http://api.reader.example/";
            } else {
                mangaApiUrl = SettingsStore.getString("base_url_config");
            }
        } else {
            mangaApiUrl = "http://api.reader.example/";
        }
    }

    public static void loadMangaBaseUrl() {
        // Three levels of precedence. The "set_" key wins whenever isBlank reports it false.
        // Otherwise "manga_baseurl_config" is used when isEmpty reports it false. Otherwise the
        // built-in address applies. The ads and log loaders follow the same scheme with their own
        // keys.
        if(StringUtils.isBlank(SettingsStore.getString("set_manga_baseurl_config"))) {
            if(StringUtils.isEmpty(SettingsStore.getString("manga_baseurl_config"))) {
                mangaBaseUrl = "http://api.reader.example/";
            } else {
                mangaBaseUrl = SettingsStore.getString("manga_baseurl_config");
            }
        } else {
            mangaBaseUrl = SettingsStore.getString("set_manga_baseurl_config");
        }
    }

    public static void loadAdsBaseUrl() {
        if(StringUtils.isBlank(SettingsStore.getString("set_ads_baseurl_config"))) {
            if(StringUtils.isEmpty(SettingsStore.getString("ads_baseurl_config"))) {
                adsBaseUrl = "http://ads.reader.example/";
            } else {
                adsBaseUrl = SettingsStore.getString("ads_baseurl_config");
            }
        } else {
            adsBaseUrl = SettingsStore.getString("set_ads_baseurl_config");
        }
    }

    public static void loadLogBaseUrl() {
        if(StringUtils.isBlank(SettingsStore.getString("set_log_baseurl_config"))) {
            if(StringUtils.isEmpty(SettingsStore.getString("log_baseurl_config"))) {
                logBaseUrl = "http://logcenter.reader.example/";
            } else {
                logBaseUrl = SettingsStore.getString("log_baseurl_config");
            }
        } else {
            logBaseUrl = SettingsStore.getString("set_log_baseurl_config");
        }
    }

    public static void loadNoticeBaseUrl() {
        // Tests one key twice. When isBlank is true but isEmpty is false, the stored value is
        // still assigned. The default is used only when both tests are true. The sub-account and
        // pay loaders repeat this pattern.
        if(StringUtils.isBlank(SettingsStore.getString("notice_url"))) {
            if(StringUtils.isEmpty(SettingsStore.getString("notice_url"))) {
                noticeBaseUrl = noticeDefaultUrl;
            } else {
                noticeBaseUrl = SettingsStore.getString("notice_url");
            }
        } else {
            noticeBaseUrl = SettingsStore.getString("notice_url");
        }
    }

    public static void loadSubAccountBaseUrl() {
        if(StringUtils.isBlank(SettingsStore.getString("sub_account_baseurl_config"))) {
            if(StringUtils.isEmpty(SettingsStore.getString("sub_account_baseurl_config"))) {
                subAccountBaseUrl = subAccountDefaultUrl;
            } else {
                subAccountBaseUrl = SettingsStore.getString("sub_account_baseurl_config");
            }
        } else {
            subAccountBaseUrl = SettingsStore.getString("sub_account_baseurl_config");
        }
    }

    public static void loadPayBaseUrl() {
        if(StringUtils.isBlank(SettingsStore.getString("pay_baseurl_config"))) {
            if(StringUtils.isEmpty(SettingsStore.getString("pay_baseurl_config"))) {
                payBaseUrl = payDefaultUrl;
            } else {
                payBaseUrl = SettingsStore.getString("pay_baseurl_config");
            }
        } else {
            payBaseUrl = SettingsStore.getString("pay_baseurl_config");
        }
    }

    public static final char[] specialChars = new char[]{'#', '!', '3', '4', '*', '&', '^', '$'};

}
