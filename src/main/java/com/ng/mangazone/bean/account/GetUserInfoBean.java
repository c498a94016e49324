/*
 * Serializable profile holder with three strings: a head image URL, a user name and a nickname.
 * Each is null until set and is returned exactly as stored.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

public class GetUserInfoBean implements Serializable {
    private static final long serialVersionUID = -7244181777870737654L;
    private String headimageUrl;
    /**
     * userName and nickname are separate fields, and neither falls back to the other when null.
     */
    private String userName;
    private String nickname;

    public String getHeadimageUrl() {
        return headimageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setHeadimageUrl(String headimageUrl) {
        this.headimageUrl = headimageUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
