/*
 * Mutable holder for a user's display data and key. Its fields are public, so callers can read or
 * write them directly as well as through the setters. Only nickname and userKey have getters.
 */
package com.ng.mangazone.entity.account;

/**
 * UserProfile 用户关键信息类
 * 在这里存储了用户的 姓名、头像、vip等级、个人签名
 */
public class UserProfile {
    public String nickname;
    public String avatarUrl;
    public int vipLevel;
    public String signature;
    public int points;
    public String userKey;
    public int type;
    /**
     * isAnonymous is an int flag rather than a boolean, so its meaning depends on the values
     * callers assign.
     */
    public int isAnonymous;

    public void setPoints(int points) {
        this.points = points;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickName) {
        this.nickname = nickName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }
}
