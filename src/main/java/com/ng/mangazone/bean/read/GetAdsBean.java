/*
 * Wraps a list of ad items together with a version string. Each AdsItem holds an ad's type, id,
 * sign flag and sign URL, a skip type with its parameters in a SkipType3Bean, a ShowConditionBean,
 * and a title, description and image URL. All access goes through plain getters and setters with
 * no validation.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAdsBean implements Serializable {

    private static final long serialVersionUID = 7354918449041799657L;
    /**
     * The getter returns the stored list itself, so callers that add or remove items change this
     * bean's contents; it is null until setAdsItems runs.
     */
    private ArrayList<AdsItem> adsItems;
    private String version;

    public ArrayList<AdsItem> getAdsItems() {
        return adsItems;
    }

    public void setAdsItems(ArrayList<AdsItem> adsItems) {
        this.adsItems = adsItems;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Non-static inner class: every AdsItem holds a reference to an enclosing GetAdsBean, and code
     * that builds one directly needs that outer instance.
     */
    public class AdsItem implements Serializable {

        private static final long serialVersionUID = 3529868146060453763L;
        private int adType;
        private int adId;
        /**
         * Kept as an int, not a boolean, so its accessors pass through whatever number was set; it
         * reads 0 by default.
         */
        private int isShowAdSign;
        private String adSignUrl;
        private int skipType;
        private ShowConditionBean showCondition;
        private String title;
        private String description;
        private String imageUrl;
        /**
         * skipType and skipParam are stored independently; nothing here ties the parameter object
         * to the type value.
         */
        private SkipType3Bean skipParam;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public int getSkipType() {
            return skipType;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public SkipType3Bean getSkipParam() {
            return skipParam;
        }

        public void setSkipParam(SkipType3Bean skipParam) {
            this.skipParam = skipParam;
        }

        public ShowConditionBean getShowCondition() {
            return showCondition;
        }

        public void setShowCondition(ShowConditionBean showCondition) {
            this.showCondition = showCondition;
        }

        public int getAdId() {
            return adId;
        }

        public void setAdId(int adId) {
            this.adId = adId;
        }

        public int getIsShowAdSign() {
            return isShowAdSign;
        }

        public void setIsShowAdSign(int isShowAdSign) {
            this.isShowAdSign = isShowAdSign;
        }

        public String getAdSignUrl() {
            return adSignUrl;
        }

        public void setAdSignUrl(String adSignUrl) {
            this.adSignUrl = adSignUrl;
        }

    }
}
