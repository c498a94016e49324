/*
 * Serializable result of the auto-purchase change, holding one int status.
 */
package com.ng.mangazone.bean.pay;

import java.io.Serializable;

/**
 * Result of changing a manga's auto-purchase setting; status 0 means success.
 */
public class ModifyMangaAutoPayedBean implements Serializable {
    private static final long serialVersionUID = 2435517958810445394L;
    /**
     * An unset status is also 0, so a bean that was never filled reads as success.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
