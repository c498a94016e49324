/*
 * Serializable answer to the e-mail lookup, holding one boolean.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

/**
 * Answer to the check whether an e-mail address already has an account (then the user signs
 * in instead of signing up).
 */
public class CheckEmailBean implements Serializable {
    private static final long serialVersionUID = 3894929651022798287L;
    /**
     * Defaults to false until set, so an unfilled bean reads as "no account".
     */
    private boolean exists;

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }
}
