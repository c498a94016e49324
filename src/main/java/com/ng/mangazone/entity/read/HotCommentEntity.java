/*
 * Represents one row of a comment list. It combines data copied from a HotCommentBean with display
 * state that only setters fill: title, ad, expansion, header and divider flags, view type, comment
 * count and the refresh flag. The bean constructor passes the bean's string fields through
 * StringUtils.toStringOrEmpty, copies numeric fields directly, and rebuilds the tag list as
 * UserIdTagsEntity objects. vip, sectionTopicName and sectionId are copied without any conversion.
 * A null bean, or the no-argument constructor, leaves every field at its Java default or its
 * initializer.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.HotCommentBean;
import com.ng.mangazone.bean.read.UserIdTagsBean;
import com.ng.mangazone.bean.read.VipBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 精彩评论列表
 */
public class HotCommentEntity implements Serializable {

    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized under
     * the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7982758167950831686L;

    /**
     * This field through idTags, plus isShowDialog, commentArea, toCommentContent, vip,
     * sectionTopicName and sectionId, are the only ones the bean constructor fills.
     */
    private int commentId;
    private int topicId;
    private String userId;
    private String userHeadimageUrl;
    private String userName;
    private String commentContent;
    private String commentTime;
    private int commentHots; //点赞数量
    private int commentIsMore;
    private int toUserId;
    private String toUserName;//回复@用户名
    /**
     * An int flag copied unchanged from the bean; this class does not restrict it to 0 or 1.
     */
    private int isPraise;//是否点赞
    /**
     * Stays null when StringUtils.isEmpty reports the bean's tag list as empty, so callers of
     * getIdTags must handle null.
     */
    private ArrayList<UserIdTagsEntity> idTags;

    /**
     * Neither title nor ad is set by the bean constructor; both stay null until their setters run.
     */
    private String title;
    private AdEntity.Ad ad;

    private boolean spread;//是否展开

    /**
     * False in both constructors, because the bean constructor never assigns it; showLine below
     * behaves the same way.
     */
    private boolean hotComment = false;//是否为热门评论的头部

    private boolean showLine = false;//是否显示非精彩评论头部Line线

    private int isShowDialog;

    /**
     * Not assigned by either constructor, so it is 0 until setViewType is called.
     */
    private int viewType;
    private String commentArea;//评论来自于哪
    private String toCommentContent;//评论时被@评论的内容
    /**
     * Assigned straight from the bean with no conversion, unlike the string fields above it.
     */
    private VipBean vip;

    /**
     * Unlike the other strings from the bean, this one is not passed through
     * StringUtils.toStringOrEmpty.
     */
    private String sectionTopicName;//章节专题的评论
    private int sectionId;

    /**
     * Not filled from the bean; only setCommentCount changes it from 0.
     */
    private int commentCount;
    //刷新时是否重新获取数据
    private int refreshIfReappear;

    public int getRefreshIfReappear() {
        return refreshIfReappear;
    }

    public void setRefreshIfReappear(int refreshIfReappear) {
        this.refreshIfReappear = refreshIfReappear;
    }

    public AdEntity.Ad getAd() {
        return ad;
    }

    public void setAd(AdEntity.Ad ad) {
        this.ad = ad;
    }

    public HotCommentEntity() {
    }

    /**
     * Copies the bean field by field; no assignment reads another field, so the order of the
     * assignments does not matter.
     */
    public HotCommentEntity(HotCommentBean bean) {
        // With a null bean every field keeps its default: 0 for numbers, null for strings, the ad
        // and the tag list, and false for the flags.
        if (bean == null) {
            return;
        }
        commentContent = StringUtils.toStringOrEmpty(bean.getCommentContent());
        commentHots = bean.getCommentHots();
        commentId = bean.getCommentId();
        commentIsMore = bean.getCommentIsMore();
        commentTime = StringUtils.toStringOrEmpty(bean.getCommentTime());
        topicId = bean.getTopicId();
        toUserId = bean.getToUserId();
        toUserName = StringUtils.toStringOrEmpty(bean.getToUserName());
        isPraise = bean.getIsPraise();
        userId = StringUtils.toStringOrEmpty(bean.getUserId());
        userName = StringUtils.toStringOrEmpty(bean.getUserName());
        userHeadimageUrl = StringUtils.toStringOrEmpty(bean.getUserHeadimageUrl());
        isShowDialog = bean.getIsShowDialog();
        // A new list is built only when StringUtils.isEmpty returns false for the bean's tag list;
        // otherwise idTags is left null rather than set to an empty list.
        if (!StringUtils.isEmpty(bean.getIdTags())) {
            idTags = new ArrayList<>();
            UserIdTagsEntity idTagsEntity;
            // Each tag bean becomes one UserIdTagsEntity in the same order, so idTags ends up the
            // same size as the bean's list.
            for (UserIdTagsBean userIdTagsBean : bean.getIdTags()) {
                idTagsEntity = new UserIdTagsEntity(userIdTagsBean);
                idTags.add(idTagsEntity);
            }
        }
        commentArea = StringUtils.toStringOrEmpty(bean.getCommentArea());
        toCommentContent = StringUtils.toStringOrEmpty(bean.getToCommentContent());
        vip = bean.getVip();
        sectionTopicName = bean.getSectionTopicName();
        sectionId = bean.getSectionId();
    }

    public int getIsShowDialog() {
        return isShowDialog;
    }

    public void setIsShowDialog(int isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    public boolean isSpread() {
        return spread;
    }

    /**
     * Has the same effect as setSpread further down; either setter writes the spread field.
     */
    public void setIsSpread(boolean spread) {
        this.spread = spread;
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

    public int getCommentIsMore() {
        return commentIsMore;
    }

    public void setCommentIsMore(int commentIsMore) {
        this.commentIsMore = commentIsMore;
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
     * Returns the held list itself, not a copy, so changes made by the caller show up in this
     * entity.
     */
    public ArrayList<UserIdTagsEntity> getIdTags() {
        return idTags;
    }

    /**
     * Stores the given reference as is, and null is accepted.
     */
    public void setIdTags(ArrayList<UserIdTagsEntity> idTags) {
        this.idTags = idTags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSpread(boolean spread) {
        this.spread = spread;
    }


    public String getCommentArea() {
        return commentArea;
    }

    public void setCommentArea(String commentArea) {
        this.commentArea = commentArea;
    }

    public String getToCommentContent() {
        return toCommentContent;
    }

    public void setToCommentContent(String toCommentContent) {
        this.toCommentContent = toCommentContent;
    }

    public boolean isHotComment() {
        return hotComment;
    }

    public void setHotComment(boolean hotComment) {
        this.hotComment = hotComment;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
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

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

}
