/*
 * Serializable result of a comment reply, holding only the server's message string with its getter
 * and setter.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

/**
 * Result of replying to a comment; message is the server's text for the user and may be null.
 */
public class ReplyCommentBean implements Serializable {
    private static final long serialVersionUID = -4843828399807979831L;
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
