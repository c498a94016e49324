/*
 * Serializable result of signing out, holding only the server's message string with its getter and
 * setter.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

/**
 * Result of signing out; message is the server's text for the user and may be null.
 */
public class LogoutBean implements Serializable {
    private static final long serialVersionUID = 2316357008287483555L;
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
