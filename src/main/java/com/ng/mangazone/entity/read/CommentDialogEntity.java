/*
 * Display model for a single comment in a comment dialog, built from a CommentDialogBean. The
 * constructor copies ids, counts and flags directly and passes the text fields through
 * StringUtils.toStringOrEmpty. It also converts each UserIdTagsBean into a UserIdTagsEntity. The
 * rest of the class is plain accessors.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.CommentDialogBean;
import com.ng.mangazone.bean.read.UserIdTagsBean;
import com.ng.mangazone.bean.read.VipBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentDialogEntity implements Serializable {

    /**
     * Fixes the serialized form; changing it stops older serialized instances from being read
     * back.
     */
    private static final long serialVersionUID = 6440022431378946011L;

    private int commentId;// 评论id
    private int topicId;// 动态评论
    /**
     * Unlike toUserId, this id is a String. It is assigned without toStringOrEmpty, so it holds
     * exactly what the bean returns, null included.
     */
    private String userId;
    private String userHeadimageUrl;
    private String userName;
    private String commentContent;
    private String commentTime;
    private int commentHots;
    private int toUserId;//被评论人ID :0为评论动态
    private String toUserName;//被评论人名称
    private int isPraise;//否点赞 1为是点赞 0为没点赞
    /**
     * Stays null unless the bean supplied a non-empty tag list, so readers must handle both null
     * and a filled list.
     */
    private ArrayList<UserIdTagsEntity> idTags;
    private String commentArea; //评论区域
    /**
     * Holds the bean's own VipBean object rather than a converted entity.
     */
    private VipBean vip;


    public CommentDialogEntity() {
    }

    /**
     * A null bean leaves every field at its default: ints are 0 and references are null.
     */
    public CommentDialogEntity(CommentDialogBean bean) {
        if (bean != null) {
            this.commentContent = StringUtils.toStringOrEmpty(bean.getCommentContent());
            this.commentHots=(bean.getCommentHots());
            this.commentId=(bean.getCommentId());
            this.topicId=(bean.getTopicId());
            this.userId=(bean.getUserId());
            this.userHeadimageUrl =StringUtils.toStringOrEmpty(bean.getUserHeadimageUrl());
            this.userName=StringUtils.toStringOrEmpty(bean.getUserName());
            this.commentTime =StringUtils.toStringOrEmpty(bean.getCommentTime());
            this.toUserId =(bean.getToUserId());
            this.toUserName =StringUtils.toStringOrEmpty(bean.getToUserName());
            this.isPraise =bean.getIsPraise();
            // The list is allocated only when tags exist, so an empty source list and a missing
            // one both leave idTags null. For example, two UserIdTagsBean values produce a
            // two-element list in the same order.
            if(!StringUtils.isEmpty(bean.getIdTags())){
                this.idTags =new ArrayList<>();
                for (UserIdTagsBean bean1 :bean.getIdTags()) {
                    UserIdTagsEntity entity =new UserIdTagsEntity(bean1);
                    this.idTags.add(entity);
                }
            }
            this.commentArea =StringUtils.toStringOrEmpty(bean.getCommentArea());
            // This is a reference assignment, so later changes to that VipBean object also show up
            // through this entity.
            this.vip = bean.getVip();
        }
    }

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

    /**
     * Returns the live list, so adding to it changes this entity.
     */
    public ArrayList<UserIdTagsEntity> getIdTags() {
        return idTags;
    }

    public void setIdTags(ArrayList<UserIdTagsEntity> idTags) {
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
