/*
 * Entry point that owns one DownloadDispatcher and one Handler and forwards task control to
 * DownloadRegistry. init must run before download, which otherwise throws. download picks a
 * handler and hands the configuration to the dispatcher, whose messages the handler turns into
 * listener calls and, for status, progress and error, registry notices. Start and pause calls only
 * change entity statuses in the registry and notify its observers.
 */
package com.brinotor.download.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brinotor.download.core.options.DownloadOptions;

/**
 * DownloadManager 下载引擎
 */
public class DownloadManager {

    // 线程安全的单例实现
    private static volatile DownloadManager instance;

    private DownloadDispatcher dispatcher;
    private DownloadOptions config;
    private Handler handler;
    private long lastClickTime;

    private DownloadManager() {
        // 私有构造函数
    }

    // 懒加载，线程安全
    public static DownloadManager getInstance() {
        // The volatile field makes the double check work: the second test inside the lock stops
        // two threads that both saw null from creating two instances.
        if (instance == null) synchronized (DownloadManager.class) {
            if (instance == null) instance = new DownloadManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.init(null, context);
    }

    /**
     * A later init replaces config but keeps the first dispatcher, so its thread pool size stays
     * the one from the first options.
     */
    public void init(DownloadOptions downloadOptions, Context context) {
        if (downloadOptions == null)
            downloadOptions = new DownloadOptions.Builder().setContext(context).build();
        this.config = downloadOptions;
        if (dispatcher == null)
            dispatcher = new DownloadDispatcher(downloadOptions);
    }

    public void download(DownloadFileConfiguration fileConfiguration) {
        if (dispatcher == null)
            throw new IllegalArgumentException("初始化下载引擎失败");
        // If the options return a handler, it is kept. If they return null, handler becomes null
        // and getHandler builds a fresh main-looper handler on this call.
        if (config != null)
            handler = config.getHandler();
        handler = getHandler();
        dispatcher.execute(fileConfiguration, handler);
    }

    public void startTask(String key) {
        DownloadRegistry.getInstance().queueTask(key);
    }

    public void pauseTask(String key) {
        // One throttle covers all keys: a pause within 500 ms of the last accepted one is dropped,
        // whatever task it names.
        if (this.isIntervalElapsed())
            DownloadRegistry.getInstance().pauseTask(key);
    }

    public void pauseTasksByPrefix(String prefix) {
        DownloadRegistry.getInstance().pauseTasksByPrefix(prefix);
    }

    public void startAll() {
        DownloadRegistry.getInstance().queueAllTasks();
    }

    public int getTaskCount() {
        return DownloadRegistry.getInstance().getStateCount();
    }

    public int getMaxTaskCount() {
        return (config != null) ? config.getThreadPoolSize() : 4;
    }

    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    int status = msg.what;
                    DownloadFileConfiguration model = (DownloadFileConfiguration) msg.obj;
                    // Values are read from the entity when the message is handled, not when it was
                    // posted, so a later report may already have changed them.
                    switch (status) {
                        case 1: // 更新状态
                            if (model == null) return;
                            if (model.getDownloadListener() != null)
                                model.getDownloadListener().onStatusUpdated(model, model.getDownloadEntity().getStatus());
                            DownloadRegistry.getInstance().notifyConfigurationChanged(model);
                            break;
                        case 2: // 更新进度
                            if (model == null) return;
                            if (model.getDownloadListener() != null)
                                model.getDownloadListener().onProgressUpdated(model, model.getDownloadEntity().getSize(), model.getDownloadEntity().getCurrent());
                            DownloadRegistry.getInstance().notifyConfigurationChanged(model);
                            break;
                        case 3: // 文件大小
                            // Size messages go only to the listener; the registry is not notified.
                            if (model.getDownloadListener() == null) return;
                            model.getDownloadListener().onFileSizeKnown(model, model.getDownloadEntity().getSize());
                            break;
                        case 4: // 下载错误
                            if (model == null) return;
                            if (model.getDownloadListener() != null)
                                model.getDownloadListener().onError(model, model.getDownloadException());
                            DownloadRegistry.getInstance().notifyConfigurationChanged(model);
                            break;
                    }
                }
            };
        }
        return handler;
    }

    private boolean isIntervalElapsed() {
        // lastClickTime starts at 0, so the first call passes. After an accepted call at 1000 ms,
        // a call at 1400 returns false without moving it, and one at 1501 returns true and records
        // 1501.
        if (System.currentTimeMillis() - lastClickTime > 500) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

}
