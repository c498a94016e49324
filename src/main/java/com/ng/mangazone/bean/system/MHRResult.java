/*
 * Serializable result pairing a raw response string with an MHRErrorResponse; both are null until
 * their setters run, and toString prints both, using the error object's own toString.
 */
package com.ng.mangazone.bean.system;

import java.io.Serializable;

public class MHRResult implements Serializable {
    /**
     * Pinned so serialized instances stay readable after the class is recompiled.
     */
    private static final long serialVersionUID = 5766520468272580810L;
    private MHRErrorResponse errorResponse;
    private String response;

    public String getResponse() {
        return this.response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public MHRErrorResponse getErrorResponse() {
        return this.errorResponse;
    }

    public void setErrorResponse(MHRErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }

    public String toString() {
        return "MHRResult{response='" + this.response + '\'' + ", errorResponse=" + this.errorResponse + '}';
    }
}
