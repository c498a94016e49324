/*
 * Serializable result holding a single int status for setting the password, with a plain getter
 * and setter.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

/**
 * Result of setting a password for the account; bindStatus is the server's status code.
 */
public class BindPassWordBean implements Serializable {
    /**
     * A fixed serialVersionUID, so the serialized form stays compatible across builds.
     */
    private static final long serialVersionUID = 7613095281259653470L;
    private int bindStatus;

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }
}
