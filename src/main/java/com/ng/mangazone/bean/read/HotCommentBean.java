/*
 * Plain data holder for one comment: it adds five fields to those inherited from
 * CommentDialogBean, each read and written only through its getter and setter, with no logic or
 * checks of its own.
 */
package com.ng.mangazone.bean.read;

/**
 * A comment of the detail and comment lists: the fields of CommentDialogBean plus those of the
 * hot comment list.
 */
public class HotCommentBean extends CommentDialogBean {
    /**
     * Fixed serial version id; changing it makes instances serialized under the old id unreadable
     * by Java serialization.
     */
    private static final long serialVersionUID = -2239820767683901838L;
    /**
     * Plain int flag with no range check; like the other int fields it is 0 until a setter runs.
     */
    private int isShowDialog;
    private String toCommentContent; // 评论时被@评论的内容
    private String sectionTopicName; // 章节专题的评论
    private int sectionId;
    private int commentIsMore; // 是否有更多回复

    public int getIsShowDialog() {
        return isShowDialog;
    }

    public void setIsShowDialog(int isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    public String getToCommentContent() {
        return toCommentContent;
    }

    public void setToCommentContent(String toCommentContent) {
        this.toCommentContent = toCommentContent;
    }

    public String getSectionTopicName() {
        return sectionTopicName;
    }

    public void setSectionTopicName(String sectionTopicName) {
        this.sectionTopicName = sectionTopicName;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getCommentIsMore() {
        return commentIsMore;
    }

    public void setCommentIsMore(int commentIsMore) {
        this.commentIsMore = commentIsMore;
    }
}
