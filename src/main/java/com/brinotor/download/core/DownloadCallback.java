/*
 * Events a download reports about one file. DownloadDispatcher calls onStatusChanged, onProgress
 * and onStatusReset on the listener from the thread that reports them. DownloadManager's handler
 * calls the Updated methods, onFileSizeKnown and onError when it receives their messages.
 */
package com.brinotor.download.core;

import com.brinotor.download.exception.DownloadException;

public interface DownloadCallback {

    /*下载状态*/
    void onStatusChanged(DownloadFileConfiguration fileConfiguration, int status);

    void onFileSizeKnown(DownloadFileConfiguration fileConfiguration, long fileSize);

    /*下载进度*/
    void onProgress(DownloadFileConfiguration fileConfiguration, long fileSize, long current);

    void onError(DownloadFileConfiguration fileConfiguration, DownloadException e);

    void onStatusUpdated(DownloadFileConfiguration fileConfiguration, int status);

    void onProgressUpdated(DownloadFileConfiguration fileConfiguration, long fileSize, long current);

    void onStatusReset(DownloadFileConfiguration fileConfiguration, int status);

}
