/*
 * Serializable result of a removal, holding one boolean.
 */
package com.ng.mangazone.bean.notification;

import java.io.Serializable;

/**
 * Result of removing notifications; ok is true when the server removed them.
 */
public class RemoveNotificationsBean implements Serializable {
    private static final long serialVersionUID = -3339699155860562350L;
    /**
     * Defaults to false, so an unfilled bean reads as "not removed".
     */
    private boolean ok;

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
