/*
 * Carries one home banner entry plus an optional list of nested Ads entries with the same fields.
 * Both levels are Serializable, mutable holders with getters and setters and no logic. title,
 * imgUrl, id and url start as empty strings, while every other object field starts null. The
 * nested Ads type has no ads list of its own, so nesting stops at one level.
 */
package com.ng.mangazone.bean.read;

import com.ng.mangazone.common.xfad.MaterialBean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBannerBean implements Serializable{

    /**
     * Changing this value breaks deserialization of instances written with the old one.
     */
    private static final long serialVersionUID = 7517055183103719909L;
    
    private int                type;
    /**
     * These four defaults hold only until a setter runs. Passing null to setTitle, setImgUrl,
     * setId or setUrl stores null, so the empty-string guarantee does not survive.
     */
    private String             title  = "";
    private String             imgUrl = "";

    private String             id     = "";
    private String             url    = "";
    /**
     * An int count of milliseconds, so the largest value is 2147483647 ms, about 24.8 days;
     * nothing here checks for zero or negative values.
     */
    private int showDurationMillisecond;

    /**
     * Both route strings are stored exactly as given; this class neither parses moduleRouteParams
     * nor checks it against moduleRouteURL.
     */
    private String moduleRouteURL;

    private String moduleRouteParams;
    
    
    private int bannerid;//banner的id
    private int isShowAdSign;//0:不显示 1:显示ad logo
    private String adSignUrl;
    /**
     * vendor, vendorPid and vendorName are stored independently; nothing here keeps them
     * consistent with each other.
     */
    private int vendor;
    private String vendorPid;
    private int isIntergrated;//是否接入聚合 0:未接入 1:已接入
    
    /**
     * Because this is a field of a Serializable class, MaterialBean must be Serializable whenever
     * this is non-null, or serializing the banner fails.
     */
    private MaterialBean xfMaterial;
    /**
     * Null until setAds runs. getAds returns this same list, not a copy, so adding or removing
     * items through the getter changes the banner itself.
     */
    private ArrayList<Ads> ads;//聚合要加的数组数据
    private String vendorName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShowDurationMillisecond() {
        return showDurationMillisecond;
    }

    public void setShowDurationMillisecond(int showDurationMillisecond) {
        this.showDurationMillisecond = showDurationMillisecond;
    }

    public String getModuleRouteURL() {
        return moduleRouteURL;
    }

    public void setModuleRouteURL(String moduleRouteURL) {
        this.moduleRouteURL = moduleRouteURL;
    }

    public String getModuleRouteParams() {
        return moduleRouteParams;
    }

    public void setModuleRouteParams(String moduleRouteParams) {
        this.moduleRouteParams = moduleRouteParams;
    }

    public int getBannerid() {
        return bannerid;
    }

    public void setBannerid(int bannerid) {
        this.bannerid = bannerid;
    }

    public MaterialBean getXfMaterial() {
        return xfMaterial;
    }

    public void setXfMaterial(MaterialBean xfMaterial) {
        this.xfMaterial = xfMaterial;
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

    public int getVendor() {
        return vendor;
    }

    public void setVendor(int vendor) {
        this.vendor = vendor;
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

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

    public ArrayList<Ads> getAds() {
        return ads;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show through getAds.
     */
    public void setAds(ArrayList<Ads> ads) {
        this.ads = ads;
    }

    /**
     * A non-static inner class: each Ads instance holds a hidden reference to the HomeBannerBean
     * that created it. It can only be built as outerBanner.new Ads(), and serializing an Ads also
     * serializes that outer banner and its whole ads list.
     */
    public class Ads implements Serializable {
        /**
         * Has its own serialVersionUID, separate from the outer class's; both must stay fixed for
         * old serialized data to load.
         */
        private static final long serialVersionUID = -8594418560492083523L;

        private int                type;
        /**
         * Same empty-string defaults as the outer banner; setting null through a setter replaces
         * them.
         */
        private String             title  = "";
        private String             imgUrl = "";
        private String             id     = "";
        private String             url    = "";
        private int showDurationMillisecond;
        private String moduleRouteURL;
        private String moduleRouteParams;
        private int bannerid;//banner的id
        private int isShowAdSign;//0:不显示 1:显示ad logo
        private String adSignUrl;
        private int vendor;
        private String vendorPid;
        /**
         * Like isShowAdSign, a plain int; values other than 0 and 1 are stored unchanged.
         */
        private int isIntergrated;//是否接入聚合 0:未接入 1:已接入
        /**
         * As with the outer field, MaterialBean must be Serializable when this is set.
         */
        private MaterialBean xfMaterial;
        private String vendorName;

        public String getVendorName() {
            return vendorName;
        }

        public void setVendorName(String vendorName) {
            this.vendorName = vendorName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getModuleRouteURL() {
            return moduleRouteURL;
        }

        public void setModuleRouteURL(String moduleRouteURL) {
            this.moduleRouteURL = moduleRouteURL;
        }

        public String getModuleRouteParams() {
            return moduleRouteParams;
        }

        public void setModuleRouteParams(String moduleRouteParams) {
            this.moduleRouteParams = moduleRouteParams;
        }

        public int getShowDurationMillisecond() {
            return showDurationMillisecond;
        }

        public void setShowDurationMillisecond(int showDurationMillisecond) {
            this.showDurationMillisecond = showDurationMillisecond;
        }

        public int getBannerid() {
            return bannerid;
        }

        public void setBannerid(int bannerid) {
            this.bannerid = bannerid;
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

        public MaterialBean getXfMaterial() {
            return xfMaterial;
        }

        public void setXfMaterial(MaterialBean xfMaterial) {
            this.xfMaterial = xfMaterial;
        }

        public int getVendor() {
            return vendor;
        }

        public void setVendor(int vendor) {
            this.vendor = vendor;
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
    }
}
