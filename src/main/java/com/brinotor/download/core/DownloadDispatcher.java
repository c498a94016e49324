/*
 * Runs each download as a DownloadTask on a fixed-size thread pool and relays the task's reports.
 * Status and progress reports update the file's DownloadEntity, call its listener at once, push
 * the configuration to DownloadRegistry and post a message. Size reports only set the size and
 * post. Errors store the exception, report status 6 to the listener and post. Codes 1 status, 2
 * progress, 3 size and 4 error match the switch in DownloadManager's handler.
 */
package com.brinotor.download.core;

import android.os.Handler;
import android.os.Message;

import com.brinotor.download.callback.TaskCallback;
import com.brinotor.download.core.options.DownloadOptions;
import com.brinotor.download.exception.DownloadException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 下载请求的分发器
 */
public class DownloadDispatcher implements TaskCallback {

    private DownloadOptions config;
    private ExecutorService executor;
    /**
     * One handler serves the whole dispatcher. Each execute call replaces it, so every running
     * task posts to the most recently given handler.
     */
    private Handler handler;

    protected DownloadDispatcher(DownloadOptions config) {
        this.config = config;
        initExecutor();
    }

    public void initExecutor() {
        executor = Executors.newFixedThreadPool(config.getThreadPoolSize(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                // Thread.NORM_PRIORITY is 5, so pool threads run one step below normal priority.
                thread.setPriority(4);
                return thread;
            }
        });
    }

    protected void execute(DownloadFileConfiguration fileConfiguration, Handler handler) {
        this.handler = handler;
        executor.execute(new DownloadTask(config, fileConfiguration, this));
    }

    @Override
    public void onFileSizeKnown(DownloadFileConfiguration fileConfiguration, long fileSize) {
        fileConfiguration.getDownloadEntity().setSize(fileSize);
        Message msg = handler.obtainMessage();
        msg.what = 3;
        msg.obj = fileConfiguration;
        handler.sendMessage(msg);
    }

    /**
     * Shared by all tasks rather than kept per file, so a message is posted whenever the percent
     * differs from the last one any task reported.
     */
    int lastPercent = 0;

    @Override
    public void onProgress(DownloadFileConfiguration fileConfiguration, long fileSize, long current) {
        // An unknown or zero size leaves the percent at 0 so the division cannot fail.
        // The multiplication is done in long: 100*300/1200 gives 25.
        int percent = fileSize > 0 ? (int) (100 * current / fileSize) : 0;
        fileConfiguration.getDownloadEntity().setStatus(0);
        fileConfiguration.getDownloadEntity().setSize(fileSize);
        fileConfiguration.getDownloadEntity().setPercent(percent);
        fileConfiguration.getDownloadEntity().setCurrent(current);
        if (fileConfiguration.getDownloadListener() != null)
            fileConfiguration.getDownloadListener().onProgress(fileConfiguration, fileSize, current);
        // Observers that the registry calls synchronously see notifying as true; the flag is
        // cleared before the message is queued.
        fileConfiguration.setNotifying(true);
        DownloadRegistry.getInstance().notifyConfigurationChanged(fileConfiguration);

        // Posts one message per change of whole percent: while only one file reports, progress
        // from 25.0% to 25.9% posts a single message.
        if (lastPercent != percent) {
            lastPercent = percent;
            Message msg = handler.obtainMessage();
            msg.what = 2;
            fileConfiguration.setNotifying(false);
            msg.obj = fileConfiguration;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onStatusChanged(DownloadFileConfiguration fileConfiguration, int status) {
        fileConfiguration.getDownloadEntity().setStatus(status);
        if (fileConfiguration.getDownloadListener() != null)
            fileConfiguration.getDownloadListener().onStatusChanged(fileConfiguration, status);
        fileConfiguration.setNotifying(true);
        DownloadRegistry.getInstance().notifyConfigurationChanged(fileConfiguration);
        // Status changes tolerate a missing handler, unlike the other reports. The listener and
        // registry are still updated and only the message is skipped.
        if (handler == null) return;
        Message msg = handler.obtainMessage();
        msg.what = 1;
        fileConfiguration.setNotifying(false);
        msg.obj = fileConfiguration;
        handler.sendMessage(msg);
    }

    /**
     * The registry is not told here; DownloadManager's handler notifies it when the code 4 message
     * arrives.
     */
    @Override
    public void onError(DownloadFileConfiguration fileConfiguration, DownloadException e) {
        fileConfiguration.getDownloadEntity().setStatus(6);
        fileConfiguration.setDownloadException(e);
        if (fileConfiguration.getDownloadListener() != null)
            fileConfiguration.getDownloadListener().onStatusChanged(fileConfiguration,6);
        Message msg = handler.obtainMessage();
        msg.what = 4;
        msg.obj = fileConfiguration;
        handler.sendMessage(msg);
    }

    @Override
    public void onStatusReset(DownloadFileConfiguration fileConfiguration, int status) {
        if (fileConfiguration.getDownloadListener() != null)
            fileConfiguration.getDownloadListener().onStatusReset(fileConfiguration, status);
    }

}
