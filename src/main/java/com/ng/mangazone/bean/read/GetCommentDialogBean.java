/*
 * Wraps one list of CommentDialogBean entries; setComments stores the given List, and getComments
 * returns that same reference, which is null until set.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.List;

public class GetCommentDialogBean implements Serializable {

    private static final long serialVersionUID = 1557942788048244135L;
    private List<CommentDialogBean> comments;

    public List<CommentDialogBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentDialogBean> comments) {
        this.comments = comments;
    }
}
