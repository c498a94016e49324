/*
 * Pairs a post id with its text. Both are strings that stay null until set, and the clubPosts of
 * GameHomeBean hold the same pair as maps instead.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * A post of a game club.
 */
public class PostBeanInfo implements Serializable {
    private static final long serialVersionUID = 5320222897734032033L;
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
