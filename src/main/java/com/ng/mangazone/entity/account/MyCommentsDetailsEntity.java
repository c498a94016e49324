/*
 * Serializable bean describing one comment as listed for a user. It holds the comment itself, its
 * author, the manga and chapter it was posted under, and its reply, hot and praise figures. Every
 * member is a plain getter or setter with no validation, so each field holds exactly what the
 * caller assigned.
 */
package com.ng.mangazone.entity.account;

import java.io.Serializable;

public class MyCommentsDetailsEntity implements Serializable {
    /**
     * Explicit version id; changing it makes copies serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5316096104579896377L;

    /**
     * The fields up to commentHots describe the comment and its author. The ids are ints, so an id
     * that was never set reads as 0 rather than null.
     */
    private int commentId;
    private int userId;
    private String userHeadimageUrl;
    private String userName;
    private String commentContent;
    /**
     * The time is kept as text exactly as supplied; no parsing or format check happens here.
     */
    private String commentTime;
    private int replyCount;
    private int commentHots;
    /**
     * isPraise is an int flag rather than a boolean. Which values it takes is up to the caller and
     * is not checked here.
     */
    private int isPraise;
    /**
     * The fields from mangaId on identify the manga and chapter, with the name, cover URL and
     * author for display.
     */
    private int mangaId;
    private String mangaName;
    private String mangaPicUrl;
    private String mangaAuthor;
    private int chapterId;
    private String chapterName;
    /**
     * type is stored as given; nothing here limits its range.
     */
    private int type;

    public int getCommentId() {
        return commentId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserHeadimageUrl() {
        return userHeadimageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getCommentHots() {
        return commentHots;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public int getMangaId() {
        return mangaId;
    }

    public String getMangaName() {
        return mangaName;
    }

    public String getMangaPicUrl() {
        return mangaPicUrl;
    }

    public String getMangaAuthor() {
        return mangaAuthor;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getType() {
        return type;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserHeadimageUrl(String userHeadimageUrl) {
        this.userHeadimageUrl = userHeadimageUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setCommentHots(int commentHots) {
        this.commentHots = commentHots;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
    }

    public void setMangaPicUrl(String mangaPicUrl) {
        this.mangaPicUrl = mangaPicUrl;
    }

    public void setMangaAuthor(String mangaAuthor) {
        this.mangaAuthor = mangaAuthor;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setType(int type) {
        this.type = type;
    }


}
