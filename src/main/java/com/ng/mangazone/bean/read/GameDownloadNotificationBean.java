/*
 * Holds the title, ticker text, content and numeric status of a game-download notification, with
 * constructors for content only or for a status string plus a message.
 */
package com.ng.mangazone.bean.read;

import com.ng.mangazone.utils.StringUtils;

public class GameDownloadNotificationBean {
    private String notificationTitle;
    private String tickerContent;
    private String notificationContent;
    private int downloadStatus;

    public GameDownloadNotificationBean() {
    }

    public GameDownloadNotificationBean(String content) {
        notificationContent = StringUtils.toStringOrEmpty(content);
    }

    /**
     * status is parsed with Integer.parseInt; any failure, such as null, "abc" or " 3" with a
     * leading space, is caught and leaves the status at 0, while "3" gives 3. msg is stored as
     * given, null included.
     */
    public GameDownloadNotificationBean(String status, String msg) {
        int temp = 0;
        try {
            temp = Integer.parseInt(status);
        } catch (Exception e) {
        }
        downloadStatus = temp;
        notificationContent = msg;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getTickerContent() {
        return tickerContent;
    }

    public void setTickerContent(String tickerContent) {
        this.tickerContent = tickerContent;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

}
