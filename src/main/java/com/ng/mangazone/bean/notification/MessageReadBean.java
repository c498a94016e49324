/*
 * Wraps a single int status value with a getter and setter.
 */
package com.ng.mangazone.bean.notification;

import java.io.Serializable;

public class MessageReadBean implements Serializable {

    private static final long serialVersionUID = -8508509622992799033L;

    /**
     * The field name starts with a capital S, and the setter's parameter differs from it only by
     * case, so the assignment needs no this qualifier.
     */
    private int Status;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
