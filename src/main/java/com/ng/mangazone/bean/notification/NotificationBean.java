/*
 * Serializable page of notifications: a list of nested NotificationDto records, each with an id,
 * title, description and a creation time kept as text.
 */
package com.ng.mangazone.bean.notification;

import java.io.Serializable;
import java.util.List;

/**
 * One page of system notifications.
 */
public class NotificationBean implements Serializable {
    private static final long serialVersionUID = -6916558137937547740L;
    /**
     * Stays null until set, so readers must check for null as well as for an empty list.
     */
    private List<NotificationDto> notifications;

    public List<NotificationDto> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<NotificationDto> notifications) {
        this.notifications = notifications;
    }

    /**
     * A single notification; id is a long and is used for paging, opening and removing it.
     */
    public static class NotificationDto implements Serializable {
        private static final long serialVersionUID = 4055734094989888908L;
        /**
         * A long, not an int, so ids above 2147483647 still fit.
         */
        private long id;
        private String title;
        private String description;
        /**
         * The creation time is kept as the server's text; nothing here parses it.
         */
        private String createTime;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
