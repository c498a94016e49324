/*
 * Holds one user tag for display, its text plus background and text colour strings, built from a
 * UserIdTagsBean or by setters.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.UserIdTagsBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;

public class UserIdTagsEntity implements Serializable {

    private static final long serialVersionUID = -6263950486826524073L;

    private String content; //标签内容
    /**
     * Colour strings are stored as given; no format is checked or parsed here.
     */
    private String bgcolor; //背景色
    private String textcolor; //文本色
    public UserIdTagsEntity() {
        super();
    }

    /**
     * A null bean returns early, leaving all three fields null; otherwise each value goes through
     * StringUtils.toStringOrEmpty.
     */
    public UserIdTagsEntity(UserIdTagsBean interfaceBean){
        super();
        if (interfaceBean == null){
            return;
        }
        content = StringUtils.toStringOrEmpty(interfaceBean.getContent());
        bgcolor = StringUtils.toStringOrEmpty(interfaceBean.getBgcolor());
        textcolor = StringUtils.toStringOrEmpty(interfaceBean.getTextcolor());
    }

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
