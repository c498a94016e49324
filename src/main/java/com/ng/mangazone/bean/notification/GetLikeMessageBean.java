/*
 * Uses the same wrapper-plus-item layout as the comment-message bean, but each item records a like
 * on a comment. An item holds the message and comment ids, a read marker, the liking user's id,
 * name and avatar URL, the comment text and the like time. Message is a static nested class, so
 * items can be created without a wrapper.
 */
package com.ng.mangazone.bean.notification;

import java.io.Serializable;
import java.util.List;

public class GetLikeMessageBean implements Serializable {
    private static final long serialVersionUID = -1912148482215504081L;
    /**
     * Null until set, and the getter returns the stored reference unchanged.
     */
    private List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * Has no explicit serialVersionUID, so its serialized form uses the derived default, which
     * changes with any field change.
     */
    public static class Message implements Serializable {
        private int id;
        private int commentId;
        private int read;
        private int userId;
        private String userHeadimageUrl;
        private String userName;
        private String commentContent;
        /**
         * A plain string rather than a parsed time value.
         */
        private String likeTime;

        public int getId() {
            return id;
        }

        public int getCommentId() {
            return commentId;
        }

        public int getRead() {
            return read;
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

        public String getLikeTime() {
            return likeTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public void setRead(int read) {
            this.read = read;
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

        public void setLikeTime(String likeTime) {
            this.likeTime = likeTime;
        }
    }
}
