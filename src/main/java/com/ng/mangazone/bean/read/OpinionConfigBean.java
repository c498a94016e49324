/*
 * Carries a survey page address and an int readiness code, each behind a direct getter and setter.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class OpinionConfigBean implements Serializable {

    private static final long serialVersionUID = 4656483150781841302L;
    /** 问卷调查的链接地址 */
    private String h5PageUrl;
    /** 是否准备就绪 */
    private int isH5PageReady;

    public String getH5PageUrl() {
        return h5PageUrl;
    }

    public void setH5PageUrl(String h5PageUrl) {
        this.h5PageUrl = h5PageUrl;
    }

    /**
     * The int starts at 0 until set, and any value is accepted, so callers compare the code
     * themselves.
     */
    public int getIsH5PageReady() {
        return isH5PageReady;
    }

    public void setIsH5PageReady(int isH5PageReady) {
        this.isH5PageReady = isH5PageReady;
    }

}
