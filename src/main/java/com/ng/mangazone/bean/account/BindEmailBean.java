/*
 * Serializable result holding a single int status for the e-mail binding, with a plain getter and
 * setter.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

/**
 * Result of binding an e-mail address to the account; bindStatus is the server's status code.
 */
public class BindEmailBean implements Serializable {
    /**
     * A fixed id means the serialized form stays readable after recompiling with compatible
     * changes.
     */
    private static final long serialVersionUID = -4906738437341337001L;
    private int bindStatus;

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }
}
