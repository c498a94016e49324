/*
 * Serializable result of unbinding, holding one boolean.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

/**
 * Result of unbinding a third-party account from the user.
 */
public class UnBindAccountBean implements Serializable {
    private static final long serialVersionUID = -6520171388857235928L;
    /**
     * Defaults to false, so a bean that was never filled reads as a failed unbind.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
