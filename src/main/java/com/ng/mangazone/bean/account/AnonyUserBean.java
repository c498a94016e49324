/*
 * Serializable holder for a user record: two int IDs, a user name, a nickname and a nested token
 * result. All are set and read through plain accessors, and toString gives a one-line text
 * summary.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

public class AnonyUserBean implements Serializable {

    private static final long serialVersionUID = 8881371799590269538L;
    private int userId;
    private int regUid;
    private String userName;
    private String nickname;
    /**
     * tokenResult stays null until setTokenResult runs.
     */
    private TokenResultBean tokenResult;

    public int getUserId() {
        return userId;
    }

    public int getRegUid() {
        return regUid;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public TokenResultBean getTokenResult() {
        return tokenResult;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setRegUid(int regUid) {
        this.regUid = regUid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTokenResult(TokenResultBean tokenResult) {
        this.tokenResult = tokenResult;
    }

    /**
     * Lists userId, userName, nickname and tokenResult, but not regUid. String concatenation
     * prints a null field as null, and a non-null tokenResult appears through its own toString.
     */
    @Override
    public String toString() {
        return "AnonyUserBean{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", nickname='" + nickname + '\'' +
                ", tokenResult=" + tokenResult +
                '}';
    }
}
