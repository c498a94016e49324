/*
 * bindDiversion turns a dialog's progress text into a button: once the diversion has a package
 * name, it hides the progress bar and sets a click listener that opens the target and dismisses
 * the dialog. openDiversion picks the target at click time, so installing the app while the dialog
 * is open changes what the click does: the app's launch intent when it is installed, otherwise a
 * view intent for the download address.
 */
package com.ng.mangazone.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ng.mangazone.bean.read.AppDiversion;

/**
 * 导流到其他应用：对话框的按钮打开已安装的应用，未安装时打开下载地址
 */
public class DiversionUtils {

    /**
     * 把导流动作绑定到 progressText 上，progressBar 隐藏
     *
     * @return 有可用的导流信息时为 true
     */
    public static boolean bindDiversion(final Context context, final Dialog dialog, final AppDiversion diversion,
                                        TextView progressText, ProgressBar progressBar) {
        // Without a package name nothing is bound and both views are left as they were.
        if (context == null || diversion == null || StringUtils.isBlank(diversion.getPackageName())) {
            return false;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (progressText != null) {
            progressText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDiversion(context, diversion);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
        return true;
    }

    private static void openDiversion(Context context, AppDiversion diversion) {
        Intent intent = null;
        if (AppUtils.isAppInstalled(context, diversion.getPackageName())) {
            // getLaunchIntentForPackage gives null for an installed app with no launcher activity;
            // then nothing opens and the download address is not tried.
            intent = context.getPackageManager().getLaunchIntentForPackage(diversion.getPackageName());
        } else if (!StringUtils.isBlank(diversion.getDownloadUrl())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(diversion.getDownloadUrl()));
        }
        if (intent == null) {
            return;
        }
        // NEW_TASK is added because the context need not be an activity, and the start is skipped
        // when nothing resolves the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (AppUtils.canHandleIntent(context, intent)) {
            context.startActivity(intent);
        }
    }
}
