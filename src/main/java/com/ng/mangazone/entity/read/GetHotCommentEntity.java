/*
 * Wraps a hot-comment response as a serializable list of HotCommentEntity objects. It can be built
 * from either of two bean types whose getComments yields HotCommentBean items, and the no-argument
 * constructor leaves both fields at their defaults.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.GetDetailCommentBean;
import com.ng.mangazone.bean.read.GetHotCommentBean;
import com.ng.mangazone.bean.read.HotCommentBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GetHotCommentEntity implements Serializable {

    private static final long serialVersionUID = -6262383588567358752L;

    private int commentCount;
    private ArrayList<HotCommentEntity> comments;

    public GetHotCommentEntity() {
        super();
    }

    /**
     * Only the comments are converted here, so commentCount stays 0. A null bean, or a list that
     * isEmpty reports as empty, leaves comments null rather than empty.
     */
    public GetHotCommentEntity(GetHotCommentBean bean) {
        super();
        if (bean == null) {
            return;
        }

        if (!StringUtils.isEmpty(bean.getComments())) {
            this.comments = new ArrayList<HotCommentEntity>();
            for(HotCommentBean item: bean.getComments()){
                HotCommentEntity secitem = new HotCommentEntity(item);
                this.comments.add(secitem);
            }
        }
    }

    /**
     * Same conversion in source order, plus the count taken straight from the bean, so it need not
     * match the list's size.
     */
    public GetHotCommentEntity(GetDetailCommentBean bean) {
        super();
        if (bean == null) {
            return;
        }

        if (!StringUtils.isEmpty(bean.getComments())) {
            this.comments = new ArrayList<HotCommentEntity>();
            for(HotCommentBean item: bean.getComments()){
                HotCommentEntity secitem = new HotCommentEntity(item);
                this.comments.add(secitem);
            }
        }
        this.commentCount = bean.getCommentCount();
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public ArrayList<HotCommentEntity> getComments() {
        return comments;
    }

    public void setComments(ArrayList<HotCommentEntity> comments) {
        this.comments = comments;
    }
}
