/*
 * Serializable result of a password change, holding one int flag with a getter and setter.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

/**
 * Result of changing the password; isSuccess is 1 when the change went through.
 */
public class ChangePwdBean implements Serializable {
    private static final long serialVersionUID = -5501898861972320434L;
    /**
     * A field that is never set stays 0, which does not count as success.
     */
    private int isSuccess; // 1为修改成功

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }
}
