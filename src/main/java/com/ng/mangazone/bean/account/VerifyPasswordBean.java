/*
 * Serializable result of the password check, holding a single key string.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

/**
 * Result of checking the current password; key is passed on with the following password change.
 */
public class VerifyPasswordBean implements Serializable {
    private static final long serialVersionUID = -6195169452998507092L;
    /**
     * Null until set; it is carried to the password change unchanged.
     */
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
