/*
 * Collects static hook methods that callers invoke with a Context, four of them also with a
 * String. Every method has the same body: it returns when enabled is false and otherwise reaches
 * its end with no further work. A call therefore has no effect under either flag value and reads
 * none of its arguments.
 */
package com.ng.mangazone.utils;

import android.content.Context;

public class FeatureHooks {

    /**
     * Read only by the guard in each hook; it starts true and nothing in this class assigns it.
     */
    private static boolean enabled = true;

    /**
     * A null Context causes no exception here, because the body never dereferences it; the same
     * holds for every hook below.
     */
    public static void hookA(Context context) {
        if (!enabled) return;
    }

    public static void hookB(Context context) {
        if (!enabled) return;
    }

    public static void hookC(Context context) {
        if (!enabled) return;
    }

    public static void hookD(Context context) {
        if (!enabled) return;
    }

    public static void hookE(Context context) {
        if (!enabled) return;
    }

    public static void hookF(Context context) {
        if (!enabled) return;
    }

    public static void hookG(Context context) {
        if (!enabled) return;
    }

    public static void hookAWithText(Context context, String text) {
        if (!enabled) return;
    }

    public static void hookBWithText(Context context, String text) {
        if (!enabled) return;
    }

    public static void hookH(Context context) {
        if (!enabled) return;
    }

    public static void hookI(Context context) {
        if (!enabled) return;
    }

    public static void hookJ(Context context) {
        if (!enabled) return;
    }

    public static void hookK(Context context) {
        if (!enabled) return;
    }

    public static void hookL(Context context) {
        if (!enabled) return;
    }

    public static void hookM(Context context) {
        if (!enabled) return;
    }

    public static void hookN(Context context) {
        if (!enabled) return;
    }

    public static void hookO(Context context) {
        if (!enabled) return;
    }

    public static void hookP(Context context) {
        if (!enabled) return;
    }

    public static void hookQ(Context context) {
        if (!enabled) return;
    }

    public static void hookR(Context context) {
        if (!enabled) return;
    }

    public static void hookS(Context context) {
        if (!enabled) return;
    }

    public static void hookT(Context context) {
        if (!enabled) return;
    }

    public static void hookU(Context context) {
        if (!enabled) return;
    }

    public static void hookV(Context context) {
        if (!enabled) return;
    }

    public static void hookW(Context context) {
        if (!enabled) return;
    }

    public static void hookX(Context context) {
        if (!enabled) return;
    }

    public static void hookY(Context context) {
        if (!enabled) return;
    }

    public static void hookZ(Context context) {
        if (!enabled) return;
    }

    public static void hookUpperA(Context context) {
        if (!enabled) return;
    }

    public static void hookUpperB(Context context) {
        if (!enabled) return;
    }

    public static void hookUpperC(Context context) {
        if (!enabled) return;
    }

    public static void hookUpperD(Context context) {
        if (!enabled) return;
    }

    // Named hooks at the screens' events; like the hooks above, each returns at once.

    public static void onActivityFinish(Context context) {
        if (!enabled) return;
    }

    public static void onBackClicked(Context context) {
        if (!enabled) return;
    }

    public static void onCollectClicked(Context context) {
        if (!enabled) return;
    }

    public static void onCommentBackClick(Context context) {
        if (!enabled) return;
    }

    public static void onCommentClicked(Context context) {
        if (!enabled) return;
    }

    public static void onCommentFacialClick(Context context) {
        if (!enabled) return;
    }

    public static void onCommentRefresh(Context context) {
        if (!enabled) return;
    }

    public static void onCommentSendClick(Context context) {
        if (!enabled) return;
    }

    public static void onDeleteCommentCancel(Context context) {
        if (!enabled) return;
    }

    public static void onDeleteCommentConfirm(Context context) {
        if (!enabled) return;
    }

    public static void onDeleteCommentDialogShown(Context context) {
        if (!enabled) return;
    }

    public static void onDownloadClicked(Context context) {
        if (!enabled) return;
    }

    public static void onFacialClick(Context context) {
        if (!enabled) return;
    }

    public static void onOfflineChapterOpened(Context context) {
        if (!enabled) return;
    }

    public static void onOfflineDownloadToggled(Context context) {
        if (!enabled) return;
    }

    public static void onPraiseClicked(Context context) {
        if (!enabled) return;
    }

    public static void onReadBackClick(Context context) {
        if (!enabled) return;
    }

    public static void onReadCollectClick(Context context) {
        if (!enabled) return;
    }

    public static void onReadCommentClick(Context context) {
        if (!enabled) return;
    }

    public static void onReadHistoryItemClick(Context context) {
        if (!enabled) return;
    }

    public static void onReadMangaClick(Context context) {
        if (!enabled) return;
    }

    public static void onReadShareClick(Context context) {
        if (!enabled) return;
    }

    public static void onRecommendClicked(Context context) {
        if (!enabled) return;
    }

    public static void onReplyClick(Context context) {
        if (!enabled) return;
    }

    public static void onSendClick(Context context) {
        if (!enabled) return;
    }

    public static void onShareClicked(Context context) {
        if (!enabled) return;
    }

    public static void onTipsReset(Context context) {
        if (!enabled) return;
    }

    public static void trackBackClick(Context context) {
        if (!enabled) return;
    }

    public static void trackDeleteCancel(Context context) {
        if (!enabled) return;
    }

    public static void trackDeleteClick(Context context) {
        if (!enabled) return;
    }

    public static void trackDeleteConfirm(Context context) {
        if (!enabled) return;
    }

    public static void trackDownloadClick(Context context) {
        if (!enabled) return;
    }

    public static void trackPraiseClick(Context context) {
        if (!enabled) return;
    }

    public static void handleMangaName(Context context, String text) {
        if (!enabled) return;
    }

    public static void onReadClicked(Context context, String text) {
        if (!enabled) return;
    }
}
