/*
 * Carries a comment count, a list of HotCommentBean entries and one CommentAd block, all set and
 * read through plain accessors with no checks. The ad data nests three levels deep: CommentAd
 * holds a list of Ad, each Ad holds a list of Ads, and each Ads holds the numeric and text
 * settings for one ad. The nested classes are inner, not static, so every instance keeps a hidden
 * reference to the object that created it, and building one needs that object, as in bean.new
 * CommentAd(). Every level is Serializable with its own serialVersionUID, and serializing an inner
 * object writes its enclosing objects too.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * commentCount is its own int and is not derived from comments.size(); no setter keeps the two in
 * step.
 */
public class GetDetailCommentBean implements Serializable {

    private static final long serialVersionUID = 6659327035301719349L;

    private int commentCount;
    /**
     * Declared as List, so any List implementation passed to setComments is kept and returned
     * unchanged.
     */
    private List<HotCommentBean> comments;
    /**
     * Null until setCommentAd runs, so the ad block is optional from this class's point of view.
     */
    private CommentAd commentAd;

    public CommentAd getCommentAd() {
        return commentAd;
    }

    public void setCommentAd(CommentAd commentAd) {
        this.commentAd = commentAd;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<HotCommentBean> getComments() {
        return comments;
    }

    public void setComments(List<HotCommentBean> comments) {
        this.comments = comments;
    }

    /**
     * Each CommentAd holds a reference to the GetDetailCommentBean it was created from, so it
     * cannot be built without one.
     */
    public class CommentAd implements Serializable{
        private static final long serialVersionUID = -2641829762375990839L;
        private int refreshIfReappear;
        /**
         * C-style array declaration, the same as int[] adIndexPosition; the getter hands back this
         * very array, so a write such as getAdIndexPosition()[0] = 2 changes the bean.
         */
        private int adIndexPosition[];
        /**
         * Shares its name with Ad.ads but not its element type: this list holds Ad objects, while
         * each Ad's own ads list holds Ads objects.
         */
        private ArrayList<Ad> ads;

        public int getRefreshIfReappear() {
            return refreshIfReappear;
        }

        public void setRefreshIfReappear(int refreshIfReappear) {
            this.refreshIfReappear = refreshIfReappear;
        }

        public int[] getAdIndexPosition() {
            return adIndexPosition;
        }

        public void setAdIndexPosition(int[] adIndexPosition) {
            this.adIndexPosition = adIndexPosition;
        }

        public ArrayList<Ad> getAds() {
            return ads;
        }

        public void setAds(ArrayList<Ad> ads) {
            this.ads = ads;
        }

        /**
         * Middle level of the ad nesting; it only wraps a list of Ads and needs an enclosing
         * CommentAd to be created.
         */
        public class Ad implements Serializable{
            private static final long serialVersionUID = -4863564743480640034L;
            private ArrayList<Ads> ads;

            public ArrayList<Ads> getAds() {
                return ads;
            }

            public void setAds(ArrayList<Ads> ads) {
                this.ads = ads;
            }

            /**
             * Innermost level: each instance references its Ad, which in turn references its
             * CommentAd and that one the GetDetailCommentBean, so serializing a single Ads writes
             * the whole chain.
             */
            public class Ads  implements Serializable{
                private static final long serialVersionUID = -292267310334553353L;
                private int adId;
                private String adSignUrl;
                private int shouldShowClose;
                /**
                 * A bare int with no unit fixed by this class, defaulting to 0 like width and
                 * height below.
                 */
                private int effectiveCloseTime;
                private int width;
                private int height;
                private int isShowAdSign;
                private int adType;
                private int vendor;
                private String vendorName;
                private String vendorPid;
                /**
                 * The spelling isIntergrated is kept in the getter and setter names as well, so
                 * callers must use it as written.
                 */
                private int isIntergrated;
                private String extraReport;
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
