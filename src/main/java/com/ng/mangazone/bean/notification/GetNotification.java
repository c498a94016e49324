/*
 * Holds one notification as three strings: a title, a rich-formatted body and a creation time.
 */
package com.ng.mangazone.bean.notification;

import java.io.Serializable;

public class GetNotification implements Serializable {

    private static final long serialVersionUID = 4926416754300188639L;
    private String title;
    /**
     * Kept as one raw string, and this class does no parsing or formatting of it.
     */
    private String richContent;
    /**
     * Text rather than a time type, so ordering notifications by it needs parsing first.
     */
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getRichContent() {
        return richContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRichContent(String richContent) {
        this.richContent = richContent;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
