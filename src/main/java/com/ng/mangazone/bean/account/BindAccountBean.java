/*
 * Serializable holder for a binding result: a string bind ID, an int user ID and a nested token
 * result, each stored and returned as given with no checks.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

public class BindAccountBean implements Serializable {
    private static final long serialVersionUID = -3844082842779161301L;
    private String bindId;
    private int userId;
    /**
     * tokenResult stays null until set, and userId reads 0 until set.
     */
    private TokenResultBean tokenResult;


    public String getBindId() {
        return bindId;
    }

    public int getUserId() {
        return userId;
    }

    public TokenResultBean getTokenResult() {
        return tokenResult;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTokenResult(TokenResultBean tokenResult) {
        this.tokenResult = tokenResult;
    }
}
