/*
 * Adapts the download-thread callback interface into optional hooks that run on the main thread.
 * Subclasses override only the hooks they need, because every method has an empty default. The
 * end-of-task event is posted to the main Looper. The *Updated, onError and onFileSizeKnown calls
 * are marked in the code as arriving on the main thread and are forwarded directly.
 */
package com.brinotor.download.core.listener;

import android.os.Handler;
import android.os.Looper;

import com.brinotor.download.core.DownloadCallback;
import com.brinotor.download.core.DownloadFileConfiguration;
import com.brinotor.download.exception.DownloadException;

/**
 * DownloadCallback 的简化版，只需覆写关心的方法。以下方法都在主线程调用:
 * onStateChanged 状态变化; onProgressChanged / onProgress 进度(字节 / 百分比);
 * onFailed 出错; onTaskFinished 任务结束(最终状态); onFinished 下载完成(状态 4)。
 */
public abstract class DownloadListener implements DownloadCallback {

    public void onStateChanged(DownloadFileConfiguration configuration, int state) {
    }

    public void onProgressChanged(DownloadFileConfiguration configuration, long total, long current) {
    }

    public void onProgress(DownloadFileConfiguration configuration, int progress) {
    }

    public void onFailed(DownloadFileConfiguration configuration, DownloadException e) {
    }

    public void onTaskFinished(DownloadFileConfiguration configuration, int state) {
    }

    public void onFinished(DownloadFileConfiguration configuration, int progress) {
    }

    // 以下在下载线程调用
    @Override
    public void onStatusChanged(DownloadFileConfiguration fileConfiguration, int status) {
    }

    /**
     * This is the byte-count overload required by the interface, and it is left empty. The int
     * overload that takes a percentage is the one subclasses override for display.
     */
    @Override
    public void onProgress(DownloadFileConfiguration fileConfiguration, long fileSize, long current) {
    }

    // 任务结束，改到主线程回报
    @Override
    public void onStatusReset(final DownloadFileConfiguration fileConfiguration, final int status) {
        // A fresh Handler on the main Looper runs both hooks later on the main thread, so this
        // method returns at once on the download thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onTaskFinished(fileConfiguration, status);
                if (status == 4) {
                    // The percentage is read from the entity when the runnable runs, not when it
                    // was posted. onFinished is called only for final status 4.
                    onFinished(fileConfiguration, fileConfiguration.getDownloadEntity().getPercent());
                }
            }
        });
    }

    // 以下在主线程调用
    @Override
    public void onFileSizeKnown(DownloadFileConfiguration fileConfiguration, long fileSize) {
    }

    @Override
    public void onError(DownloadFileConfiguration fileConfiguration, DownloadException e) {
        onFailed(fileConfiguration, e);
    }

    @Override
    public void onStatusUpdated(DownloadFileConfiguration fileConfiguration, int status) {
        onStateChanged(fileConfiguration, status);
    }

    @Override
    public void onProgressUpdated(DownloadFileConfiguration fileConfiguration, long fileSize, long current) {
        onProgressChanged(fileConfiguration, fileSize, current);
        // The percentage is truncated integer division. For example, current 512 of fileSize 2048
        // gives 25, and fileSize 0 or less gives 0 to avoid division by zero.
        onProgress(fileConfiguration, fileSize <= 0 ? 0 : (int) (100 * current / fileSize));
    }
}
