/*
 * Serializable reply about merging accounts. It holds the source and target user IDs as ints, an
 * int permission flag and a message string, all stored as given.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

public class MergeBean implements Serializable {
    private static final long serialVersionUID = -5687771766139887053L;
    private int fromUserId;
    private int toUserId;
    /**
     * isAllowMerge is an int rather than a boolean, so any int can be stored; it reads 0 until
     * set.
     */
    private int isAllowMerge; //是否允许合并
    private String message; //提示信息


    public int getFromUserId() {
        return fromUserId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public int getIsAllowMerge() {
        return isAllowMerge;
    }

    public String getMessage() {
        return message;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public void setIsAllowMerge(int isAllowMerge) {
        this.isAllowMerge = isAllowMerge;
    }

    public void setMessage(String message) {
        this.message = message;
    }


}
