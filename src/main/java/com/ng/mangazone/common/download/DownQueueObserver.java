/*
 * Observer base that reacts only to DownloadManager.DownQueueBean notifications, passing each one
 * to onQueueBeanChanged and ignoring any other payload.
 */
package com.ng.mangazone.common.download;

import java.util.Observable;
import java.util.Observer;

public abstract class DownQueueObserver implements Observer {

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof DownloadManager.DownQueueBean) {
            DownloadManager.DownQueueBean queueItem = (DownloadManager.DownQueueBean) data;
            onQueueBeanChanged(queueItem);
        }
    }

    public abstract void onQueueBeanChanged(DownloadManager.DownQueueBean queueItem);

}
