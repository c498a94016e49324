/*
 * Serializable tag record held in CommentDialogBean.idTags; all three values are strings, stored
 * as they are given.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * A tag shown beside a user name, with its colours.
 */
public class UserIdTagsBean implements Serializable {
    private static final long serialVersionUID = -2394993699668676563L;
    private String content; // 标签内容
    /**
     * Colours are kept as text and not parsed here, so an unreadable colour only shows up where
     * the text is turned into a colour.
     */
    private String bgcolor; // 背景色
    private String textcolor; // 文本色

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }
}
