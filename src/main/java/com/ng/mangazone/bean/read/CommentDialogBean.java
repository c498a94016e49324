/*
 * Serializable record of one comment, filled field by field through setters and read through
 * getters, with no logic, defaults or checks: unset strings and lists stay null and unset numbers
 * stay 0. HotCommentBean extends it, so changing a field here also changes the serialized form of
 * every hot comment.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment as the server sends it for the comment dialog.
 */
public class CommentDialogBean implements Serializable {
    /**
     * Changing this id stops earlier serialized copies of this class and of HotCommentBean from
     * loading, since a subclass's stream also records its parent's id.
     */
    private static final long serialVersionUID = 7873615315145467194L;
    private int commentId;
    private int topicId;
    /**
     * Held as a String, while toUserId is an int, so comparing the two needs a conversion.
     */
    private String userId;
    private String userHeadimageUrl;
    private String userName;
    private String commentContent;
    /**
     * The time is kept as text; nothing here parses or orders it.
     */
    private String commentTime;
    private int commentHots; // 点赞数量
    private int toUserId; // 被评论人ID :0为评论动态
    private String toUserName;
    /**
     * By this flag's rule an unset value, which is 0, reads as not praised.
     */
    private int isPraise; // 1为已点赞 0为没点赞
    /**
     * The getter returns this same list, so adding to it changes the bean; it is null when no tags
     * were set.
     */
    private ArrayList<UserIdTagsBean> idTags;
    private String commentArea; // 评论区域
    private VipBean vip;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserHeadimageUrl() {
        return userHeadimageUrl;
    }

    public void setUserHeadimageUrl(String userHeadimageUrl) {
        this.userHeadimageUrl = userHeadimageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public int getCommentHots() {
        return commentHots;
    }

    public void setCommentHots(int commentHots) {
        this.commentHots = commentHots;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public ArrayList<UserIdTagsBean> getIdTags() {
        return idTags;
    }

    public void setIdTags(ArrayList<UserIdTagsBean> idTags) {
        this.idTags = idTags;
    }

    public String getCommentArea() {
        return commentArea;
    }

    public void setCommentArea(String commentArea) {
        this.commentArea = commentArea;
    }

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }
}
