/*
 * Holds upgrade-prompt data under plain accessor pairs: an upgrade type, a display flag, a
 * download address, title and message text, and a version string. It also holds routing fields for
 * a dialog type, a package name, a route url and route parameters. toString prints only part of
 * these fields.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class GetUpgradeInfoBean implements Serializable{

    /**
     * Stream identifier for Java serialization; keep it stable to read back earlier serialized
     * copies.
     */
    private static final long serialVersionUID = -8402575490650050911L;

    private int upgradeType;
    private String downloadUrl;
    private String messageTitle;
    private String messageContent;
    /**
     * A plain int with default 0; this class attaches no meaning to its values and checks none.
     */
    private int isShow;
    private String version;
    //1弹窗   2跳转到跳转页
    private int dialogType;
    //APP包名
    private String packageName;
    //点击升级按钮后需要跳转的url（WebView地址）
    private String routeUrl;
    //路由的参数
    private String routeParams;

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getDialogType() {
        return dialogType;
    }

    /**
     * Accepts any int; the 1 and 2 values described on the field are not checked.
     */
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public String getRouteParams() {
        return routeParams;
    }

    public void setRouteParams(String routeParams) {
        this.routeParams = routeParams;
    }

    /**
     * Prints upgradeType through version only, leaving out dialogType, packageName, routeUrl and
     * routeParams, so its output never shows the routing fields. A null string field appears as
     * the text null inside the quotes, for example downloadUrl='null'.
     */
    @Override
    public String toString() {
        return "GetUpgradeInfoBean{" +
                "upgradeType=" + upgradeType +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", messageTitle='" + messageTitle + '\'' +
                ", messageContent='" + messageContent + '\'' +
                ", isShow=" + isShow +
                ", version='" + version + '\'' +
                '}';
    }

}
