/*
 * Holds a grading result as a status code and a message; no status value is given meaning here,
 * and msg is null until it is set.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * Result of grading a manga; msg is shown to the user.
 */
public class MDGradeBean implements Serializable {
    private static final long serialVersionUID = -5987908404717925116L;
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
