/*
 * Groups three separate unread counters for notifications, comments and comment likes. No total is
 * stored, so a caller that wants one adds them itself, for example 2 + 3 + 1 = 6.
 */
package com.ng.mangazone.bean.notification;

import java.io.Serializable;

public class GetUnreadMessageBean implements Serializable {

    private static final long serialVersionUID = -1601078653509515838L;

    /**
     * The field's spelling is repeated in its getter and setter names, so renaming the field also
     * renames both accessors.
     */
    private int notifycationCount;
    private int commentCount;
    private int likeCommentCount;

    public int getNotifycationCount() {
        return notifycationCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeCommentCount() {
        return likeCommentCount;
    }

    public void setNotifycationCount(int notifycationCount) {
        this.notifycationCount = notifycationCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setLikeCommentCount(int likeCommentCount) {
        this.likeCommentCount = likeCommentCount;
    }
}
