/*
 * Carries one ad creative as returned inside XFAdBean's batch_ma list: what kind of ad it is, what
 * to show, where a click leads and which tracking URLs to request at each stage. XFAdClickHandler
 * reads adtype, the deeplink fields and landing_url to decide what a click does, and fires the URL
 * lists as the ad is clicked, downloaded and installed. The class is a plain serializable holder
 * with no logic beyond getters, setters and toString.
 */
package com.ng.mangazone.common.xfad;

import java.io.Serializable;
import java.util.ArrayList;

public class MaterialBean implements Serializable {

    /**
     * Fixed so that serialized instances stay readable as long as the field layout stays
     * compatible; changing it makes previously serialized objects fail to load.
     */
    private static final long serialVersionUID = 8583338279598897635L;
    private String adtype;
    /**
     * adid has no getter or setter and is only visible through toString.
     */
    @Deprecated
    private String adid;
    /**
     * Compared with the message a download observer receives, to detect that the downloaded app
     * has finished installing.
     */
    private String package_name;
    private String image;
    /**
     * Used as the web page URL for redirect ads and as the APK URL for download ads.
     */
    private String landing_url;
    /**
     * Impression URLs; for brand ads they are requested when the ad is clicked.
     */
    private ArrayList<String> impr_url;
    /**
     * Click tracking URLs that may contain the IT_CLK_PNT_* placeholders, which trackClick
     * replaces with touch coordinates before requesting.
     */
    private ArrayList<String> click_url;
    /**
     * The four inst_* lists are requested, in turn, when a download starts, when the download
     * observer reports state 6, when it reports state 9, and when the package-name message
     * arrives.
     */
    private ArrayList<String> inst_downstart_url;
    private ArrayList<String> inst_downsucc_url;
    private ArrayList<String> inst_installsucc_url;
    private ArrayList<String> inst_installstart_url;
    @Deprecated
    private String adposition;
    @Deprecated
    private String adshoworder;
    @Deprecated
    private String adshownumber;

    private String title;
    private String sub_title;
    private String click_text;
    private String icon;
    private String right_icon_url;

    /**
     * Creative size as text, exposed through getW and getH rather than through width and height
     * accessors.
     */
    private String width;
    private String height;
    private String deeplink_url;
    /**
     * Only the value 1, together with a non-blank deeplink_url, lets a click try the deeplink
     * first.
     */
    private int is_support_deeplink;
    private String ad_source_mark;
    private boolean clickFlag;

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getClick_text() {
        return click_text;
    }

    public void setClick_text(String click_text) {
        this.click_text = click_text;
    }

    public String getRight_icon_url() {
        return right_icon_url;
    }

    public void setRight_icon_url(String right_icon_url) {
        this.right_icon_url = right_icon_url;
    }

    public String getW() {
        return width;
    }

    public void setW(String width) {
        this.width = width;
    }

    public String getH() {
        return height;
    }

    public void setH(String height) {
        this.height = height;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIs_support_deeplink() {
        return is_support_deeplink;
    }

    public void setIs_support_deeplink(int is_support_deeplink) {
        this.is_support_deeplink = is_support_deeplink;
    }

    public String getDeeplink_url() {
        return deeplink_url;
    }

    public void setDeeplink_url(String deeplink_url) {
        this.deeplink_url = deeplink_url;
    }

    public String getLanding_url() {
        return landing_url;
    }

    public void setLanding_url(String landing_url) {
        this.landing_url = landing_url;
    }

    public ArrayList<String> getImpr_url() {
        return impr_url;
    }

    public void setImpr_url(ArrayList<String> impr_url) {
        this.impr_url = impr_url;
    }

    public ArrayList<String> getClick_url() {
        return click_url;
    }

    public void setClick_url(ArrayList<String> click_url) {
        this.click_url = click_url;
    }

    public ArrayList<String> getInst_downstart_url() {
        return inst_downstart_url;
    }

    public void setInst_downstart_url(ArrayList<String> inst_downstart_url) {
        this.inst_downstart_url = inst_downstart_url;
    }

    public ArrayList<String> getInst_downsucc_url() {
        return inst_downsucc_url;
    }

    public void setInst_downsucc_url(ArrayList<String> inst_downsucc_url) {
        this.inst_downsucc_url = inst_downsucc_url;
    }

    public ArrayList<String> getInst_installstart_url() {
        return inst_installstart_url;
    }

    public void setInst_installstart_url(ArrayList<String> inst_installstart_url) {
        this.inst_installstart_url = inst_installstart_url;
    }

    public ArrayList<String> getInst_installsucc_url() {
        return inst_installsucc_url;
    }

    public void setInst_installsucc_url(ArrayList<String> inst_installsucc_url) {
        this.inst_installsucc_url = inst_installsucc_url;
    }

    @Deprecated
    public String getAdposition() {
        return adposition;
    }

    @Deprecated
    public void setAdposition(String adposition) {
        this.adposition = adposition;
    }

    @Deprecated
    public String getAdshoworder() {
        return adshoworder;
    }

    @Deprecated
    public void setAdshoworder(String adshoworder) {
        this.adshoworder = adshoworder;
    }

    @Deprecated
    public String getAdshownumber() {
        return adshownumber;
    }

    @Deprecated
    public void setAdshownumber(String adshownumber) {
        this.adshownumber = adshownumber;
    }

    public String getAd_source_mark() {
        return ad_source_mark;
    }

    public void setAd_source_mark(String ad_source_mark) {
        this.ad_source_mark = ad_source_mark;
    }

    public boolean isClickFlag() {
        return clickFlag;
    }

    public void setClickFlag(boolean clickFlag) {
        this.clickFlag = clickFlag;
    }

    @Override
    public String toString() {
        // Lists most fields for logging; deeplink_url, is_support_deeplink, ad_source_mark and
        // clickFlag are not included.
        return "MaterialBean{" +
                "adid='" + adid + '\'' +
                ", adtype='" + adtype + '\'' +
                ", package_name='" + package_name + '\'' +
                ", title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", click_text='" + click_text + '\'' +
                ", right_icon_url='" + right_icon_url + '\'' +
                ", w='" + width + '\'' +
                ", h='" + height + '\'' +
                ", image='" + image + '\'' +
                ", icon='" + icon + '\'' +
                ", landing_url='" + landing_url + '\'' +
                ", impr_url=" + impr_url +
                ", click_url=" + click_url +
                ", inst_downstart_url=" + inst_downstart_url +
                ", inst_downsucc_url=" + inst_downsucc_url +
                ", inst_installstart_url=" + inst_installstart_url +
                ", inst_installsucc_url=" + inst_installsucc_url +
                ", adposition='" + adposition + '\'' +
                ", adshoworder='" + adshoworder + '\'' +
                ", adshownumber='" + adshownumber + '\'' +
                '}';
    }
}
