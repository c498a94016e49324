/*
 * Same shape as the read-status bean: one int status with a getter and setter.
 */
package com.ng.mangazone.bean.notification;

import java.io.Serializable;

public class ModifyNoticeConfig implements Serializable {
    private static final long serialVersionUID = -4893621053802285139L;
    /**
     * Upper-case field name; the setter parameter differs only in case, so the plain assignment
     * reaches the field.
     */
    private int Status;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
