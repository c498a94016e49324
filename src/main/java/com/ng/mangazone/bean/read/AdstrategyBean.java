/*
 * Gathers the ad strategies for each app placement: manga detail, reading, top, club post detail,
 * post list, hot posts, comment detail and search. Club and search placements share the inner type
 * Adstrategy, which holds insert positions and a list of Ad. Each Ad in turn holds a list of Ads
 * entries carrying per-ad settings. The three levels are non-static inner classes, so each
 * instance keeps a hidden reference to its enclosing instance and must be created from one, as
 * outer.new Adstrategy(), strategy.new Ad() and ad.new Ads().
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AdstrategyBean implements Serializable {

    private static final long serialVersionUID = 4863318423329915333L;

    private MangaDetailAdBean detailAd;
    private ReadingAdBean readingAd;

    /**
     * Untyped map; values may be of any type, so readers must cast each entry themselves and may
     * find it null or absent.
     */
    private HashMap<String, Object> topAd;

    /**
     * The four club placements and searchAd below share the Adstrategy shape, and each stays null
     * when its placement is not present.
     */
    private Adstrategy clubPostDetailAd;
    private Adstrategy clubPostListAd;
    private Adstrategy hotPostAd;
    private Adstrategy clubPostCommentDetailAd;

    private Adstrategy searchAd;

    public Adstrategy getSearchAd() {
        return searchAd;
    }

    public void setSearchAd(Adstrategy searchAd) {
        this.searchAd = searchAd;
    }

    public Adstrategy getClubPostCommentDetailAd() {
        return clubPostCommentDetailAd;
    }

    public void setClubPostCommentDetailAd(Adstrategy clubPostCommentDetailAd) {
        this.clubPostCommentDetailAd = clubPostCommentDetailAd;
    }

    public Adstrategy getHotPostAd() {
        return hotPostAd;
    }

    public void setHotPostAd(Adstrategy hotPostAd) {
        this.hotPostAd = hotPostAd;
    }

    public Adstrategy getClubPostListAd() {
        return clubPostListAd;
    }

    public void setClubPostListAd(Adstrategy clubPostListAd) {
        this.clubPostListAd = clubPostListAd;
    }

    public Adstrategy getClubPostDetailAd() {
        return clubPostDetailAd;
    }

    public void setClubPostDetailAd(Adstrategy clubPostDetailAd) {
        this.clubPostDetailAd = clubPostDetailAd;
    }

    public HashMap<String, Object> getTopAd() {
        return topAd;
    }

    public void setTopAd(HashMap<String, Object> topAd) {
        this.topAd = topAd;
    }

    public MangaDetailAdBean getDetailAd() {
        return detailAd;
    }

    public void setDetailAd(MangaDetailAdBean detailAd) {
        this.detailAd = detailAd;
    }

    public ReadingAdBean getReadingAd() {
        return readingAd;
    }

    public void setReadingAd(ReadingAdBean readingAd) {
        this.readingAd = readingAd;
    }

    /**
     * Non-static inner class, so Java serialization of an Adstrategy also writes its enclosing
     * AdstrategyBean through the hidden outer reference; the outer class being Serializable is
     * what allows that to succeed.
     */
    public class Adstrategy implements Serializable {
        private static final long serialVersionUID = 6001581573257698312L;

        /**
         * Insert positions for this placement; the getter and setter pass the same array reference
         * through, so changing its elements through either one changes the stored array. Null
         * until set.
         */
        private int[] adIndexPosition;
        /**
         * Outer ads list of Ad groups; each Ad has its own inner ads list of Ads, so the two
         * getAds calls return different element types.
         */
        private ArrayList<Ad> ads;

        public ArrayList<Ad> getAds() {
            return ads;
        }

        public void setAds(ArrayList<Ad> ads) {
            this.ads = ads;
        }

        public int[] getAdIndexPosition() {
            return adIndexPosition;
        }

        public void setAdIndexPosition(int[] adIndexPosition) {
            this.adIndexPosition = adIndexPosition;
        }

        /**
         * Inner class of Adstrategy; creating or deserializing one also involves its enclosing
         * Adstrategy and, through that, the AdstrategyBean.
         */
        public class Ad implements Serializable {

            private static final long serialVersionUID = 7995768720823210772L;

            private ArrayList<Ads> ads;

            public ArrayList<Ads> getAds() {
                return ads;
            }

            public void setAds(ArrayList<Ads> ads) {
                this.ads = ads;
            }

            /**
             * Innermost entry, three levels deep; its serialized form carries the Ad, Adstrategy
             * and AdstrategyBean that enclose it.
             */
            public class Ads implements Serializable {
                private static final long serialVersionUID = 672828593003890343L;
                private int adId;
                private int shouldShowClose;        //倒计时结束是否可以点击关闭，0:否，1:可以
                private int isShowAdSign;                 //是否显示广告标记
                private String adSignUrl;                 //广告标记跳转地址
                private int effectiveCloseTime;            //有效关闭时长(秒)
                private int width;
                private int height;
                private int adType;                         //服务器上报字段，1image,2html,后续增加video，3native 4video
                private int vendor;                         //广告提供平台
                private String vendorName;                  //广告平台名称
                private String vendorPid;                   //广告平台上广告标识
                /**
                 * Held as an int here, whereas AdsCommBean keeps the same-named field as a String.
                 */
                private int isIntergrated;                  //广告平台是否使用平台广告

                /**
                 * Null until set; the getter returns it unchanged.
                 */
                private String extraReport;                 //网盟点击上报url

                public int getAdId() {
                    return adId;
                }

                public void setAdId(int adId) {
                    this.adId = adId;
                }

                public String getAdSignUrl() {
                    return adSignUrl;
                }

                public void setAdSignUrl(String adSignUrl) {
                    this.adSignUrl = adSignUrl;
                }

                public int getShouldShowClose() {
                    return shouldShowClose;
                }

                public void setShouldShowClose(int shouldShowClose) {
                    this.shouldShowClose = shouldShowClose;
                }

                public int getEffectiveCloseTime() {
                    return effectiveCloseTime;
                }

                public void setEffectiveCloseTime(int effectiveCloseTime) {
                    this.effectiveCloseTime = effectiveCloseTime;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public int getIsShowAdSign() {
                    return isShowAdSign;
                }

                public void setIsShowAdSign(int isShowAdSign) {
                    this.isShowAdSign = isShowAdSign;
                }

                public int getAdType() {
                    return adType;
                }

                public void setAdType(int adType) {
                    this.adType = adType;
                }

                public int getVendor() {
                    return vendor;
                }

                public void setVendor(int vendor) {
                    this.vendor = vendor;
                }

                public String getVendorName() {
                    return vendorName;
                }

                public void setVendorName(String vendorName) {
                    this.vendorName = vendorName;
                }

                public String getVendorPid() {
                    return vendorPid;
                }

                public void setVendorPid(String vendorPid) {
                    this.vendorPid = vendorPid;
                }

                public int getIsIntergrated() {
                    return isIntergrated;
                }

                public void setIsIntergrated(int isIntergrated) {
                    this.isIntergrated = isIntergrated;
                }

                public String getExtraReport() {
                    return extraReport;
                }

                public void setExtraReport(String extraReport) {
                    this.extraReport = extraReport;
                }
            }
        }
    }
}
