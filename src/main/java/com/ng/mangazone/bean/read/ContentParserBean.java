/*
 * Serializable holder for one tag embedded in comment text, set and read field by field with no
 * logic of its own. type tells a mention from a link; every other field is optional and stays null
 * or 0 when it is not set.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * One tag embedded in comment text: a mention of a user or a link.
 */
public class ContentParserBean implements Serializable {
    private static final long serialVersionUID = -2180443976499720826L;
    private String type; // mention / link
    /**
     * An int here, unlike the String userId of CommentDialogBean.
     */
    private int userId;
    private String userName;
    /**
     * Unset, this keeps the int default 0, so by the rule beside it the name gets the @ prefix
     * unless a non-zero value is set.
     */
    private int ignoreAtSymbol; // 0时在名字前加@
    private String uri;
    private String text;
    private String displayType;
    /**
     * The route target and its parameters are both plain strings; the parameters are kept
     * unparsed.
     */
    private String moduleRouteURL;
    private String moduleRouteParams;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIgnoreAtSymbol() {
        return ignoreAtSymbol;
    }

    public void setIgnoreAtSymbol(int ignoreAtSymbol) {
        this.ignoreAtSymbol = ignoreAtSymbol;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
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
}
