/*
 * Sends library and app log lines to Android's Log under one tag. The methods differ only in
 * level. d, debug and logBody log at debug. logMessage logs at info. logFailure and log log at
 * warn. The error, logError and logException methods log at error, and the Throwable forms also
 * attach the stack trace.
 */
package com.brinotor.http.util;

import android.util.Log;

/**
 * 网络库及应用共用的日志工具，全部写到 "HttpLog" 标签下
 */
public class HttpLog {
    private static final String TAG = "HttpLog";

    public static void d(String msg) {
        // String.valueOf turns a null message into "null", so a null message still logs as text.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    // 请求体
    public static void logBody(String body) {
        Log.d(TAG, "body:" + body);
    }

    public static void logMessage(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logFailure(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void log(Throwable e) {
        Log.w(TAG, String.valueOf(e), e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
