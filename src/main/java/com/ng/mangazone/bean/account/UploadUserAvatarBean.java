/*
 * Serializable result holding an image URL string, an int user ID and a message string, each with
 * a plain getter and setter and no checks.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

public class UploadUserAvatarBean implements Serializable{
    private static final long serialVersionUID = 4772563569643040582L;
    private String headimageUrl;
    private int userId;
    /**
     * message is null until setMessage runs; likewise headimageUrl reads null and userId reads 0
     * until set.
     */
    private String message;

    public String getHeadimageUrl() {
        return headimageUrl;
    }

    public int getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }

    public void setHeadimageUrl(String headimageUrl) {
        this.headimageUrl = headimageUrl;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
