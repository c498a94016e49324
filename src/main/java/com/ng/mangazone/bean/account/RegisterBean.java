/*
 * Serializable record of a sign-up result: the numeric user id, two name strings, an int merge
 * flag and a nested TokenResultBean for the token that was issued.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

/**
 * Result of signing up with an e-mail address: the new user and its token.
 */
public class RegisterBean implements Serializable {
    private static final long serialVersionUID = -5321301975474713215L;
    /**
     * An int id; it stays 0 when not set.
     */
    private int userId;
    private String userName;
    private String nickname;
    /**
     * Kept as an int, not a boolean, so the server's value is stored as it is.
     */
    private int needMerge; // 是否需要合并账号
    /**
     * Null until set, so check it before reading its scheme or parameter.
     */
    private TokenResultBean tokenResult;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getNeedMerge() {
        return needMerge;
    }

    public void setNeedMerge(int needMerge) {
        this.needMerge = needMerge;
    }

    public TokenResultBean getTokenResult() {
        return tokenResult;
    }

    public void setTokenResult(TokenResultBean tokenResult) {
        this.tokenResult = tokenResult;
    }
}
