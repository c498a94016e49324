/*
 * Serializable holder for an error's integer code, string sub-code and message, set and read
 * through plain getters and setters with no checks, so unset fields stay 0 or null.
 */
package com.ng.mangazone.bean.system;

import java.io.Serializable;

/**
 * Error part of an MHRResult: code, subCode and the message for the user.
 */
public class MHRErrorResponse implements Serializable {
    /**
     * Fixed serialization id, so serialized instances stay compatible while the fields are
     * unchanged.
     */
    private static final long serialVersionUID = 7894378409000853716L;
    private int code;
    private String subCode;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
