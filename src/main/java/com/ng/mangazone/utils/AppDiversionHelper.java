/*
 * Decides what happens when a manga is opened, based on an integer action code. Codes 0 and 1 are
 * left to the caller. Codes 2 and 3 block with a toast. Code 4 opens a URI or an in-app web page,
 * and code 5 opens a URI or views a URL externally. The two dialog methods first show an
 * AgeRestrictDialog; on confirm they record the read time through ReadState and then carry out the
 * code, either directly or through handleDiversionAction. The open helpers share one pattern: try
 * the URI with ACTION_VIEW, and fall back if starting it throws.
 */
package com.ng.mangazone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.ng.mangazone.activity.read.DetailChaptersActivity;
import com.ng.mangazone.activity.read.MHRWebActivity;
import com.ng.mangazone.activity.read.ReadActivity;
import com.ng.mangazone.bean.read.AppDiversion;
import com.ng.mangazone.common.view.AgeRestrictDialog;
import com.ng.mangazone.save.ReadState;
import com.ng.mangazone.save.UserSession;

public class AppDiversionHelper {


    /**
     * Returns true only for codes 2 and 3. Codes 4 and 5 launch something but still return false,
     * and any unknown code does nothing and returns false. With finish set, mContext is cast to
     * Activity, so it must be an Activity for codes 2 to 5.
     */
    public static boolean handleDiversionAction(final Context mContext, int action, String message, String webTitle, String url, boolean finish, boolean useUri, String uri) {
        if (action == 0 || action == 1) return false;
        if (action == 2 || action == 3) {
            // The toast is shown only on the main thread; from another thread the message is
            // dropped, but finishing and returning true still happen.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (!StringUtils.isBlank(message)) {
                    ToastUtils.show(message);
                } else {
                    // With no message of its own, the user sees the translated generic text
                    // instead.
                    ToastUtils.show(LocaleUtils.translate("Blocked"));
                }
            }
            if (finish) {
                ((Activity) mContext).finish();
            }
            return true;
        }
        else if (action == 4) {
            openUriOrWeb(mContext,webTitle,url,useUri,uri);
            if (finish) {
                ((Activity) mContext).finish();
            }
        } else if (action == 5) {
            openUriOrFallback(mContext,url,useUri,uri);
            if (finish) {
                ((Activity) mContext).finish();
            }
        }
        return false;
    }

    /**
     * Shows the dialog only when ReadState says no refresh is needed and the code is not a block
     * code. It returns true when shown, so the caller should not open the chapter itself. It
     * returns false otherwise.
     */
    public static boolean showChapterDiversionDialog(final Context context, final int mangaId, final int sectionId, final String mangaName, final int action, final String url, final int appReadPage, final int remoteReadPage, final boolean useUri, final String uri, int payType, String title, String webURL, String btnTxt, AppDiversion data) {
        if (!ReadState.isRefreshNeeded(mangaId) && action != 2 && action != 3) {
            final AgeRestrictDialog diversionDialog = new AgeRestrictDialog(context, data);
            diversionDialog.bindData(title, webURL, btnTxt);
            diversionDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    diversionDialog.dismiss();
                }
            });
            diversionDialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    diversionDialog.dismiss();
                    // Recorded for the current user before any navigation, whichever branch
                    // follows; for codes outside 0, 1, 4 and 5 this and the dismiss are all that
                    // confirm does.
                    ReadState.recordReadTime(UserSession.getCurrentUserId(), mangaId);
                    if (action != 0 && action != 1) {
                        if (action == 4) {
                            openUriOrWeb(context, mangaName, url, useUri, uri);
                            // Only a DetailChaptersActivity host is finished; any other context
                            // stays open under the launched screen.
                            if (context instanceof DetailChaptersActivity) {
                                ((DetailChaptersActivity) context).finish();
                            }
                        } else if (action == 5) {
                            openUriOrFallback(context, url, useUri, uri);
                            if (context instanceof DetailChaptersActivity) {
                                ((DetailChaptersActivity) context).finish();
                            }
                        }
                    } else {
                        // Codes 0 and 1 continue into the reader, carrying the saved app and
                        // remote page positions and the pay flag computed at click time.
                        Intent intent = new Intent(context, ReadActivity.class);
                        intent.putExtra("id", mangaId);
                        intent.putExtra("mangaName", mangaName);
                        intent.putExtra("appReadPage", appReadPage);
                        intent.putExtra("remoteReadPage", remoteReadPage);
                        intent.putExtra("sectionId", sectionId);
                        intent.putExtra("isMustPay", MangaPayHelper.getMustPayFlag(mangaId));
                        context.startActivity(intent);
                        if (context instanceof DetailChaptersActivity) {
                            ((DetailChaptersActivity) context).finish();
                        }
                    }
                }
            });
            diversionDialog.show();
            return true;
        }
        return false;
    }

    /**
     * isChapterReady on the activity guards against stacking dialogs: it is set while a dialog is
     * up and cleared on dismiss, and a call made meanwhile returns true at once. A dialog is shown
     * only when diversionFlag is 1, no refresh is needed and the code is not 2 or 3.
     */
    public static boolean handleReadDiversionAction(ReadActivity activity, int mangaId, int diversionFlag, int action, String dialogText, String dialogTitle, String webUrl, boolean finishThis, final boolean useUri, final String uri, String title, String webURL, String btnTxt, AppDiversion data) {
        if (activity.isChapterReady) return true;

        if (!ReadState.isRefreshNeeded(mangaId) && diversionFlag == 1 && action != 2 && action != 3) {
            AgeRestrictDialog ageRestrictDialog = new AgeRestrictDialog(activity, data);
            // Set before show so a second call arriving before the dialog appears is already
            // refused.
            activity.isChapterReady = true;
            ageRestrictDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Cleared on every dismiss, whether it came from cancel, confirm or back, so
                    // the next call can show a dialog again.
                    activity.isChapterReady = false;

                    // A dismiss without confirm (back or outside touch) is treated like cancel and
                    // closes the reader when finishThis is set.
                    if (!ageRestrictDialog.isConfirmed() && finishThis && null != activity) {
                        activity.finish();
                    }
                }
            });
            ageRestrictDialog.bindData(title, webURL, btnTxt);
            ageRestrictDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ageRestrictDialog.dismiss();
                    if (finishThis && null != activity) {
                        activity.finish();
                    }
                }
            });
            ageRestrictDialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marked before dismiss so the dismiss listener sees the confirm and leaves
                    // finishing to handleDiversionAction.
                    ageRestrictDialog.setConfirmed(true);
                    ReadState.recordReadTime(UserSession.getCurrentUserId(), mangaId);
                    handleDiversionAction(activity, action, dialogText, dialogTitle, webUrl, finishThis, useUri, uri);
                    ageRestrictDialog.dismiss();
                }
            });
            ageRestrictDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Any exception from starting the URI intent, such as no app handling it, falls back to the
     * in-app web page built from title and webUrl.
     */
    public static void openUriOrWeb(Context context,String title,String webUrl,boolean useUri,String uri){
        if (useUri) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            } catch (Exception ex) {
                openWebPage(context,title,webUrl);
            }
        } else {
            openWebPage(context,title,webUrl);
        }
    }
    public static void openWebPage(Context context, String title, String webUrl) {
        // The extras are keyed by plain strings, which the web activity must read under the same
        // names.
        Intent intent = new Intent(context, MHRWebActivity.class);
        intent.putExtra("webType", 2);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("webTitle", title);
        context.startActivity(intent);
    }
    /**
     * Same shape as openUriOrWeb, but the fallback views url with ACTION_VIEW; that fallback is
     * not guarded, so its exception reaches the caller.
     */
    public static void openUriOrFallback(Context context, String url, boolean useUri, String uri) {
        if (useUri) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            } catch (Exception ex) {
                openUri(context, url);
            }
        } else {
            openUri(context,url);
        }
    }

    public static void openUri(Context context, String url) {
        Uri uri = Uri.parse(url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

}
