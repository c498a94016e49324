/*
 * Serializable holder for a list of Comment entries plus an int endId. Comment is an inner class,
 * so each entry needs an enclosing GetMyCommentBean to be created, and serializing an entry also
 * writes that outer bean. Unlike the Comment in GetCommentDetailBean, each entry here carries its
 * manga as one string, mangaInfo, rather than as a nested object, and it has no hot count or
 * praise flag.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;
import java.util.List;

public class GetMyCommentBean implements Serializable {
    private static final long serialVersionUID = -3185645522713299675L;
    private List<Comment> comments;
    /**
     * endId is stored as given and reads 0 until set.
     */
    private int endId;

    /**
     * Returns the list reference itself, not a copy, and it is null until setComments runs.
     */
    public List<Comment> getComments() {
        return comments;
    }

    public int getEndId() {
        return endId;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setEndId(int endId) {
        this.endId = endId;
    }

    public class Comment implements Serializable {
        private static final long serialVersionUID = 3595769719945150455L;
        private int commentId;
        private int userId;
        private String userHeadimageUrl;
        private String userName;
        private String commentContent;
        private String commentTime;
        private int replyCount;
        /**
         * mangaInfo is a plain string; this bean neither parses nor checks it.
         */
        private String mangaInfo;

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

        public String getMangaInfo() {
            return mangaInfo;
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

        public void setMangaInfo(String mangaInfo) {
            this.mangaInfo = mangaInfo;
        }
    }
}
