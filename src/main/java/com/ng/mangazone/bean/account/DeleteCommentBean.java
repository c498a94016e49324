/*
 * Serializable holder for the result of deleting a comment: an int success flag and a message
 * string, both stored as given.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

public class DeleteCommentBean implements Serializable {
    private static final long serialVersionUID = -5074094240255343655L;
    /**
     * The fields are lower case issuccess and mess, which gives accessors named getIssuccess and
     * getMess; the flag reads 0 until set.
     */
    private int issuccess;
    private String mess;

    public int getIssuccess() {
        return issuccess;
    }

    public String getMess() {
        return mess;
    }

    public void setIssuccess(int issuccess) {
        this.issuccess = issuccess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }


}
