/*
 * Serializable holder for the reply to a password-reset request: an int send-success flag and a
 * message string.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

public class ForgotPasswordBean implements Serializable {
    private static final long serialVersionUID = 3976439387862069126L;
    private int isSuccess; //是否发送成功
    /**
     * The message field is named mes, which gives getMes and setMes, and it is null until set.
     */
    private String mes;

    public int getIsSuccess() {
        return isSuccess;
    }

    public String getMes() {
        return mes;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }
}
