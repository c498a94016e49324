/*
 * Carries two notice switches, one for collect notices and one for comment notices.
 */
package com.ng.mangazone.bean.notification;

import java.io.Serializable;

public class GetNoticeConfigBean implements Serializable {

    private static final long serialVersionUID = 5213918697890750128L;

    /**
     * Both flags are ints, not booleans, so callers test them against numbers. Each is 0 until its
     * setter is called.
     */
    private int isDisableCollectNotice;

    private int isDisableCommentNotice;

    public int getIsDisableCollectNotice() {
        return isDisableCollectNotice;
    }

    public int getIsDisableCommentNotice() {
        return isDisableCommentNotice;
    }

    public void setIsDisableCollectNotice(int isDisableCollectNotice) {
        this.isDisableCollectNotice = isDisableCollectNotice;
    }

    public void setIsDisableCommentNotice(int isDisableCommentNotice) {
        this.isDisableCommentNotice = isDisableCommentNotice;
    }

}
