/*
 * Serializable holder for a comment detail view. Three lists hold top-level comments, reply
 * comments and manga entries, and each element is a nested class with plain accessors. The lists
 * are stored and returned by reference and stay null until set. Comment is an inner class, so an
 * instance needs an enclosing GetCommentDetailBean, while ReplyComment and Manga are static nested
 * classes that can be created on their own.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;
import java.util.List;

public class GetCommentDetailBean implements Serializable {

    private static final long serialVersionUID = 6551870569833775947L;
    /**
     * The name comment is singular, but the type is a List, which may be null or empty.
     */
    private List<Comment> comment;
    private List<ReplyComment> replyComments;
    private List<Manga> manga;

    /**
     * These getters return the stored list itself, so adding or removing elements through a
     * returned list changes this bean.
     */
    public List<Comment> getComment() {
        return comment;
    }

    public List<ReplyComment> getReplyComments() {
        return replyComments;
    }

    public List<Manga> getManga() {
        return manga;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    public void setReplyComments(List<ReplyComment> replyComments) {
        this.replyComments = replyComments;
    }

    public void setManga(List<Manga> manga) {
        this.manga = manga;
    }

    /**
     * Inner (non-static) class. Code outside creates it through an enclosing bean, e.g. detail.new
     * Comment(), and each instance keeps that reference, so serializing a Comment also writes its
     * outer bean.
     */
    public class Comment implements Serializable {

        private static final long serialVersionUID = -7095599403530908483L;
        private int commentId;
        private int userId;
        private String userHeadimageUrl;
        private String userName;
        private String commentContent;
        private String commentTime;
        /**
         * replyCount, commentHots and isPraise are ints with no range check, and each reads 0
         * until set.
         */
        private int replyCount;
        private int commentHots;
        private int isPraise;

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
    }

    /**
     * Static nested class, so new GetCommentDetailBean.ReplyComment() works without an outer bean.
     * It has the same accessors as Comment except for replyCount, which it lacks.
     */
    public static class ReplyComment implements Serializable {

        private static final long serialVersionUID = -4375670229594692510L;
        private int commentId;
        private int userId;
        private String userHeadimageUrl;

        public int getCommentId() {
            return commentId;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserHeadimageUrl() {
            return userHeadimageUrl;
        }

        /**
         * The fields behind this getter and the four that follow it are declared at the end of the
         * class, below the setters.
         */
        public String getUserName() {
            return userName;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public int getCommentHots() {
            return commentHots;
        }

        public int getIsPraise() {
            return isPraise;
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

        public void setCommentHots(int commentHots) {
            this.commentHots = commentHots;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        /**
         * These five fields back the userName, commentContent, commentTime, commentHots and
         * isPraise accessors above; Java resolves fields whatever their position in the class.
         */
        private String userName;
        private String commentContent;
        private String commentTime;
        private int commentHots;
        private int isPraise;
    }

    /**
     * Static nested class holding a manga ID, a name, a picture URL, an author, and one chapter ID
     * and name. The ints read 0 and the strings read null until set.
     */
    public static class Manga implements Serializable {

        private int mangaId;

        private String mangaName;

        private String mangaPicUrl;

        private String mangaAuthor;

        /**
         * Each entry carries only one chapter, as a chapterId and chapterName pair.
         */
        private int chapterId;

        private String chapterName;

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
    }
}
