/*
 * Debug logger for the download code that writes to Android's log under the tag "DownloadLog" and
 * prefixes each message with the calling thread and source location. Static log methods forward to
 * one eagerly created instance, and every method returns at once while the static enabled flag is
 * false.
 */
package com.ng.mangazone.common.download;

import android.util.Log;

public class DownloadLogger {

    private static DownloadLogger instance = new DownloadLogger();
    public static boolean enabled = false;

    private String tag = "DownloadLog";

    private DownloadLogger() {
    }

    /**
     * Walks the current stack and returns the first frame that is not native, not in Thread
     * (getStackTrace itself) and not in this logger, which is the code that called the logger; an
     * example result is "[main(1): Reader.java:42]". Returns null if no such frame is found.
     */
    private String getCallerInfo() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements == null) {
            return null;
        }
        for (int i = 0, length = stackTraceElements.length; i < length; i++) {
            StackTraceElement element = stackTraceElements[i];
            if (element.isNativeMethod()) {
                continue;
            }
            if (element.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (element.getClassName().equals(this.getClass().getName())) {
                continue;
            }
            return "[" + Thread.currentThread().getName() +
                    "(" + Thread.currentThread().getId() +
                    "): " + element.getFileName() + ":" + element.getLineNumber() + "]";
        }
        return null;
    }

    /**
     * Falls back to the bare message when no caller frame was found.
     */
    private String formatMessage(String message) {
        String callerInfo = getCallerInfo();
        if (callerInfo == null) {
            return message;
        }
        return callerInfo + " - " + message;
    }

    public void debug(String message) {
        if (!enabled) {
            return;
        }
        message = formatMessage(message);
        Log.d(tag, message);
    }

    public static void logDebug(String message) {
        instance.debug(message);
    }

    public void error(String message) {
        if (!enabled) {
            return;
        }
        message = formatMessage(message);
        Log.e(tag, message);
    }

    public static void logError(String message) {
        instance.error(message);
    }

    /**
     * Logs the exception's string form with the caller prefix, then one "[ file:line ]" line per
     * stack frame, all joined with CRLF into a single error entry.
     */
    public void exception(Exception e) {
        if (!enabled) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        String callerInfo = getCallerInfo();
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        if (callerInfo != null) {
            stringBuffer.append(callerInfo + " - " + e + "\r\n");
        } else {
            stringBuffer.append(e + "\r\n");
        }
        if (stackTraceElements != null && stackTraceElements.length > 0) {
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                if (stackTraceElement == null) {
                    continue;
                }
                stringBuffer.append("[ " + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + " ]\r\n");
            }
        }
        Log.e(tag, stringBuffer.toString());
    }

    public static void logException(Exception e) {
        instance.exception(e);
    }

}
