/*
 * Carries the events of one download, each keyed by its DownloadFileConfiguration. These are
 * status changes, the file size once it is known, byte progress, errors, and a final status when
 * the task ends.
 */
package com.brinotor.download.callback;

import com.brinotor.download.core.DownloadFileConfiguration;
import com.brinotor.download.exception.DownloadException;

/**
 * DownloadTask 在下载线程中回报给分发器的事件
 */
public interface TaskCallback {

    void onStatusChanged(DownloadFileConfiguration fileConfiguration, int status);

    void onFileSizeKnown(DownloadFileConfiguration fileConfiguration, long fileSize);

    /**
     * fileSize and current are byte counts. DownloadListener derives its percentage from them.
     */
    void onProgress(DownloadFileConfiguration fileConfiguration, long fileSize, long current);

    void onError(DownloadFileConfiguration fileConfiguration, DownloadException e);

    // 任务结束，status 为最终状态(4 表示完成)
    void onStatusReset(DownloadFileConfiguration fileConfiguration, int status);
}
