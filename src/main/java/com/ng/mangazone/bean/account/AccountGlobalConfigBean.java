/*
 * Serializable tree of app-wide settings. The outer bean holds one object for each of six groups:
 * text entries, logging, ads, payment, iOS and manga payment. Each group is a nested class with
 * its own getters and setters, and every group field starts null, so a reader must null-check the
 * group before reading a flag inside it. The nested classes are inner, not static, so each
 * instance is tied to an outer AccountGlobalConfigBean and code outside is created through one,
 * e.g. config.new LogConfig(). Serializing a group therefore also writes that outer object.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

public class AccountGlobalConfigBean implements Serializable {
    private static final long serialVersionUID = -571937227851657207L;
    /**
     * Each of the six group references stays null until its setter runs.
     */
    private OpinionConfig opinionConfig;
    private LogConfig logConfig;
    private AdConfig adConfig;
    private PayConfig payConfig;
    private IosConfig iosConfig;
    private MangaPayConfig mangaPayConfig;

    /**
     * Seven string entries with no check on their contents, so null and empty strings are both
     * stored as given.
     */
    public class OpinionConfig implements Serializable {

        private static final long serialVersionUID = 1604059560752854568L;

        private String feedBack;
        private String aboutUs;
        private String disclaimer;
        private String readTips;
        private String team;
        private String privacyPolicy;
        private String sign;

        public String getFeedBack() {
            return feedBack;
        }

        public void setFeedBack(String feedBack) {
            this.feedBack = feedBack;
        }

        public String getAboutUs() {
            return aboutUs;
        }

        public void setAboutUs(String aboutUs) {
            this.aboutUs = aboutUs;
        }

        public String getDisclaimer() {
            return disclaimer;
        }

        public void setDisclaimer(String disclaimer) {
            this.disclaimer = disclaimer;
        }

        public String getReadTips() {
            return readTips;
        }

        public void setReadTips(String readTips) {
            this.readTips = readTips;
        }

        public String getTeam() {
            return team;
        }

        public void setTeam(String team) {
            this.team = team;
        }

        public String getPrivacyPolicy() {
            return privacyPolicy;
        }

        public void setPrivacyPolicy(String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }

    /**
     * Holds a single int toggle, which reads 0 until set.
     */
    public class LogConfig implements Serializable {
        private static final long serialVersionUID = 29599088747335366L;
        private int enableLog;

        public int getEnableLog() {
            return enableLog;
        }

        public void setEnableLog(int enableLog) {
            this.enableLog = enableLog;
        }

    }

    /**
     * Four int toggles; none is range-checked and each reads 0 until set.
     */
    public class PayConfig implements Serializable {

        private static final long serialVersionUID = 8897661424314502071L;
        //可用支付方式
        private int enablePay;
        //开启签到功能
        private int enableSign;
        //匿名VIP支付功能
        private int enableAnonymousPay;
        //google插件是否从商店下载
        private int googlePluginFromStore;

        public int getEnablePay() {
            return enablePay;
        }

        public void setEnablePay(int enablePay) {
            this.enablePay = enablePay;
        }

        public int getEnableSign() {
            return enableSign;
        }

        public void setEnableSign(int enableSign) {
            this.enableSign = enableSign;
        }

        public int getEnableAnonymousPay() {
            return enableAnonymousPay;
        }

        public void setEnableAnonymousPay(int enableAnonymousPay) {
            this.enableAnonymousPay = enableAnonymousPay;
        }

        public int getGooglePluginFromStore() {
            return googlePluginFromStore;
        }

        public void setGooglePluginFromStore(int googlePluginFromStore) {
            this.googlePluginFromStore = googlePluginFromStore;
        }
    }

    /**
     * Two int ad flags, stored as given and reading 0 until set.
     */
    public class AdConfig implements Serializable {

        private static final long serialVersionUID = 6583252170249641253L;
        //是否及时加载启动广告
        private int isTimelyLoadStartAd;
        //是否允许展示自营广告
        private int isEnableBusinessAd;

        public int getIsTimelyLoadStartAd() {
            return isTimelyLoadStartAd;
        }

        public int getIsEnableBusinessAd() {
            return isEnableBusinessAd;
        }

        public void setIsTimelyLoadStartAd(int isTimelyLoadStartAd) {
            this.isTimelyLoadStartAd = isTimelyLoadStartAd;
        }

        public void setIsEnableBusinessAd(int isEnableBusinessAd) {
            this.isEnableBusinessAd = isEnableBusinessAd;
        }
    }

    /**
     * The fields EnableLocation and AppStoreUrl start with capitals while the setter parameters
     * are lower case, so the bare assignments in the setters write the fields.
     */
    public class IosConfig implements Serializable {

        private static final long serialVersionUID = -1162671139620954282L;

        private int EnableLocation;

        private String AppStoreUrl;

        public int getEnableLocation() {
            return EnableLocation;
        }

        public String getAppStoreUrl() {
            return AppStoreUrl;
        }

        public void setEnableLocation(int enableLocation) {
            EnableLocation = enableLocation;
        }

        public void setAppStoreUrl(String appStoreUrl) {
            AppStoreUrl = appStoreUrl;
        }
    }

    /**
     * enabelPay is spelled this way in the field, the getter and the setter. The getEnabelPay and
     * setEnabelPay pair gives the bean property that name, so the three spellings must stay
     * matched.
     */
    public class MangaPayConfig implements Serializable {

        private static final long serialVersionUID = 5531989121083532082L;

        private int enableAutoPayPrompt;  //		是否开启自动购买提示
        private int enabelPay;  //	是否开启付费

        public int getEnableAutoPayPrompt() {
            return enableAutoPayPrompt;
        }

        public int getEnabelPay() {
            return enabelPay;
        }

        public void setEnableAutoPayPrompt(int enableAutoPayPrompt) {
            this.enableAutoPayPrompt = enableAutoPayPrompt;
        }

        public void setEnabelPay(int enabelPay) {
            this.enabelPay = enabelPay;
        }
    }

    /**
     * The getters and setters below pass group references through without copying, so edits made
     * through a returned group change this bean. Passing null to a setter clears that group.
     */
    public OpinionConfig getOpinionConfig() {
        return opinionConfig;
    }

    public void setOpinionConfig(OpinionConfig opinionConfig) {
        this.opinionConfig = opinionConfig;
    }

    public LogConfig getLogConfig() {
        return logConfig;
    }

    public void setLogConfig(LogConfig logConfig) {
        this.logConfig = logConfig;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public PayConfig getPayConfig() {
        return payConfig;
    }

    public void setPayConfig(PayConfig payConfig) {
        this.payConfig = payConfig;
    }

    public IosConfig getIosConfig() {
        return iosConfig;
    }

    public void setIosConfig(IosConfig iosConfig) {
        this.iosConfig = iosConfig;
    }

    public MangaPayConfig getMangaPayConfig() {
        return mangaPayConfig;
    }

    public void setMangaPayConfig(MangaPayConfig mangaPayConfig) {
        this.mangaPayConfig = mangaPayConfig;
    }


}
