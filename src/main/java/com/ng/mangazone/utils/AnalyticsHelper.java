/*
 * Wraps Umeng MobclickAgent calls so a screen reports its page name and the session resume or
 * pause in one call. Automatic activity timing is switched off once, when the class loads, so page
 * names come only from startPage and endPage.
 */
package com.ng.mangazone.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsHelper {
    static {
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void trackPageStart(Context ctxt, String page) {
        // The page start is sent before the session resumes; trackPageEnd mirrors this by ending
        // the page before pausing.
        AnalyticsHelper.startPage(page);
        AnalyticsHelper.resumeSession(ctxt);
    }

    public static void trackPageEnd(Context ctxt, String page) {
        AnalyticsHelper.endPage(page);
        AnalyticsHelper.pauseSession(ctxt);
    }

    // App level logging.
    public static void resumeSession(Context ctx) {
        MobclickAgent.onResume(ctx);
    }

    public static void pauseSession(Context ctx) {
        MobclickAgent.onPause(ctx);
    }

    // Page level logging.
    public static void startPage(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void endPage(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
