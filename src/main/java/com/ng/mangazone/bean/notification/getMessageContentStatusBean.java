/*
 * Serializable status of the content a message points to, holding one int.
 */
package com.ng.mangazone.bean.notification;

import java.io.Serializable;

/**
 * Status of the content a message points at; status 1 means it still exists;
 * otherwise it has been removed.
 */
public class getMessageContentStatusBean implements Serializable {
    private static final long serialVersionUID = 7802366757419856788L;
    /**
     * Defaults to 0 when unset, and by the rule above that counts as removed.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
