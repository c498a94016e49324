/*
 * Holds the download engine's fixed settings: context, callback Handler, pool size and two
 * timeouts. The Builder's fields are copied once when build is called, so later Builder changes do
 * not affect an options object that was already built. The Builder can only set the context, so
 * the handler stays null and the other values keep their defaults.
 */
package com.brinotor.download.core.options;

import android.content.Context;
import android.os.Handler;

/**
 * 下载引擎的配置，由 Builder 构建
 */
public class DownloadOptions {

    private final Context context;
    private final Handler handler;
    private final int threadPoolSize;
    private final int connectTimeout;
    private final int readTimeout;

    private DownloadOptions(Builder builder) {
        this.context = builder.context;
        this.handler = builder.handler;
        this.threadPoolSize = builder.threadPoolSize;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    public Context getContext() {
        return context;
    }

    // 回调所用的 Handler，为 null 时由 DownloadManager 建一个主线程 Handler
    public Handler getHandler() {
        return handler;
    }

    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public static class Builder {
        private Context context;
        private Handler handler;
        // 与 DownloadManager 未初始化时报告的任务数一致
        private int threadPoolSize = 4;
        /**
         * Both timeouts default to 20000, and the Builder has no setters that could change them.
         */
        private int connectTimeout = 20000;
        private int readTimeout = 20000;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Context stays null unless setContext was called first.
         */
        public DownloadOptions build() {
            return new DownloadOptions(this);
        }
    }
}
