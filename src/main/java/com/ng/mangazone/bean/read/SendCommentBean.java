/*
 * Holds the sender's userId as an int, unlike the String userId of CommentDialogBean, along with a
 * message string; both stay at their defaults until set.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * Result of sending a comment.
 */
public class SendCommentBean implements Serializable {
    private static final long serialVersionUID = -1984539779168287494L;
    private int userId;
    private String message;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
