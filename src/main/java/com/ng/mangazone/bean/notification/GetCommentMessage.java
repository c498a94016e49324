/*
 * Holds a list of comment-reply messages. Each item carries ids for the message, the comment and
 * the reply, a read marker, the replying user's id, name and avatar URL, and the texts of both
 * comment and reply with the reply time. The outer object only wraps the list, and all per-item
 * data sits in the nested static Message class, which can be built without an outer instance.
 */
package com.ng.mangazone.bean.notification;

import java.io.Serializable;
import java.util.List;

public class GetCommentMessage implements Serializable {
    private static final long serialVersionUID = -1334444236320573826L;
    /**
     * Stays null until setMessages is called. The getter returns this same list reference, so
     * changes a caller makes to it show through here.
     */
    private List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * Declares no serialVersionUID, so Java serialization derives one from the class shape. Adding
     * or removing a field changes that id, and Message objects serialized before the change can
     * then no longer be read.
     */
    public static class Message implements Serializable {
        private int id;
        private int commentId;
        /**
         * Kept as an int rather than a boolean, and nothing in this class gives meaning to its
         * values.
         */
        private int read;
        private int replycommentId;
        private int userId;
        private String userHeadimageUrl;
        private String userName;
        private String commentContent;
        private String replycommentContent;
        /**
         * The time is held as text, so a caller must parse it before sorting or comparing messages
         * by time.
         */
        private String replycommentTime;

        public int getId() {
            return id;
        }

        public int getCommentId() {
            return commentId;
        }

        public int getRead() {
            return read;
        }

        public int getReplycommentId() {
            return replycommentId;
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

        public String getReplycommentContent() {
            return replycommentContent;
        }

        public String getReplycommentTime() {
            return replycommentTime;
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

        public void setReplycommentId(int replycommentId) {
            this.replycommentId = replycommentId;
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

        public void setReplycommentContent(String replycommentContent) {
            this.replycommentContent = replycommentContent;
        }

        public void setReplycommentTime(String replycommentTime) {
            this.replycommentTime = replycommentTime;
        }
    }
}
