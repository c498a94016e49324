/*
 * Turns a tap on an ad creative into an action and fires the matching tracking URLs. handleClick
 * tries a deeplink first, then branches on adtype to open a web page, ask before downloading an
 * APK, or report impressions. A confirmed download registers an observer with DownloadHelper that
 * reports progress stages through trackUrls until the app's install is seen. Every tracking URL
 * goes through requestWithRetry, which sends one request and hands a countdown to its failure
 * callback.
 */
package com.ng.mangazone.common.xfad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brinotor.http.Request;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.read.MHRWebActivity;
import com.ng.mangazone.callback.XFCallbackListener;
import com.ng.mangazone.common.download.DownloadHelper;
import com.ng.mangazone.common.download.MHRDownloadFileChanger;
import com.ng.mangazone.common.download.MHRDownloadObserver;
import com.ng.mangazone.common.view.InfoDialog;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToastUtils;

import java.util.ArrayList;

public class XFAdClickHandler {

    public static void handleClick(final Context context, final String downloadId, final MaterialBean bean) {
        if (bean == null)
            return;
        // deeplink
        if (bean.getIs_support_deeplink() == 1 && !StringUtils.isBlank(bean.getDeeplink_url())) {
            // The deeplink is used only when the ad allows it and some installed app can handle
            // the intent; otherwise the click falls through to the adtype branches below as if
            // there were no deeplink.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getDeeplink_url()));
            if (AppUtils.canHandleIntent(context, intent)) {
                context.startActivity(intent);
                return;
            }
        }

        if (StringUtils.isEqual(bean.getAdtype(), "redirect")) {
            // The web screen is started from the application instance, with webType 3 and the ad's
            // landing URL and title as extras.
            Intent intent = new Intent(MyApplication.getInstance(), MHRWebActivity.class);
            intent.putExtra("webType", 3);
            intent.putExtra("webAdUrl", StringUtils.toStringOrEmpty(bean.getLanding_url()));
            intent.putExtra("webTitle", StringUtils.toStringOrEmpty(bean.getTitle()));
            context.startActivity(intent);
        } else if (StringUtils.isEqual(bean.getAdtype(), "download")) {
            showDownloadDialog(context, bean, downloadId);

        } else if (StringUtils.isEqual(bean.getAdtype(), "brand")) {
            // Brand ads have no click target of their own; a click only reports the impression
            // URLs.
            trackUrls(bean.getImpr_url());
        }
    }

    private static void startDownload(final Context context, final MaterialBean bean, final String downloadId) {
        ToastUtils.show(MyApplication.getInstance().getString(R.string.str_xf_donwload_begin));
        // The download is started before the observer is registered, and the download-start URLs
        // are reported right away, whether or not the download later succeeds.
        DownloadHelper.getInstance(context).downloadApk(downloadId, bean.getLanding_url());
        trackUrls(bean.getInst_downstart_url());
        DownloadHelper.getInstance(context).addObserver(new MHRDownloadObserver() {
            @Override
            public void onDownloadInfoChanged(MHRDownloadFileChanger.DownFileInfo downFileInfo) {
                // The observer sees every download managed by DownloadHelper, so events for other
                // IDs are ignored.
                if (!StringUtils.isEqual(downloadId, downFileInfo.getId())) {
                    return;
                }
                // State 6 reports the download-success URLs and state 9 the install-start URLs;
                // other states are ignored.
                if (downFileInfo.getDownloadState() == 6) {
                    trackUrls(bean.getInst_downsucc_url());
                } else if (downFileInfo.getDownloadState() == 9) {
                    trackUrls(bean.getInst_installstart_url());
                }
            }

            @Override
            public void onMessage(String msg) {
                // The observer stays registered until a message equal to the ad's package name
                // arrives; then the install-success URLs are reported and it removes itself.
                if (StringUtils.isEqual(msg, bean.getPackage_name())) { // 安装成功
                    trackUrls(bean.getInst_installsucc_url());
                    DownloadHelper.getInstance(context).removeObserver(this);
                }
            }
        });
    }

    private static void showDownloadDialog(Context context, MaterialBean bean, String downloadId) {
        // With no network the dialog is never shown and the click has no visible effect.
        if (!AppUtils.isNetworkConnected(context)) {
            return;
        }
        final InfoDialog dialog = new InfoDialog(context);
        // Not cancelable, so the user must pick one of the two actions: the header starts the
        // download, the body only closes the dialog.
        dialog.setCancelable(false);
        dialog.setInfo(context.getString(R.string.str_download_remind));
        dialog.setOnHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startDownload(context, bean, downloadId);
            }
        });
        dialog.setOnBodyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void trackDefaultClick(MaterialBean bean) {
        // Uses "0" for all four coordinates when no touch position is known.
        trackClick(bean, "0", "0", "0", "0");
    }

    public static void trackClick(MaterialBean bean, String downX, String downY, String up_eventX, String up_eventY) {
        if (bean != null && !StringUtils.isEmpty(bean.getClick_url())) {
            for (String click_url : bean.getClick_url()) {
                if (StringUtils.isBlank(click_url)) {
                    return;
                }
                // Placeholders are replaced only when present, e.g. with downX "120" a URL
                // containing x=IT_CLK_PNT_DOWN_X becomes x=120; replaceAll reads each token as a
                // regular expression, which matches it literally because it holds only letters and
                // underscores.
                if (click_url.contains("IT_CLK_PNT_DOWN_X") || click_url.contains("IT_CLK_PNT_DOWN_Y")
                        || click_url.contains("IT_CLK_PNT_UP_X") || click_url.contains("IT_CLK_PNT_UP_Y")) {
                    click_url = click_url.replaceAll("IT_CLK_PNT_DOWN_X", downX);
                    click_url = click_url.replaceAll("IT_CLK_PNT_DOWN_Y", downY);
                    click_url = click_url.replaceAll("IT_CLK_PNT_UP_X", up_eventX);
                    click_url = click_url.replaceAll("IT_CLK_PNT_UP_Y", up_eventY);
                }
                // Each URL starts with a budget of 6.
                requestWithRetry(click_url, 6);
            }
        }
    }

    public static void trackUrls(ArrayList<String> urls) {
        if (StringUtils.isEmpty(urls)) {
            return;
        }
        for (String url : urls) {
            requestWithRetry(url, 6);
        }
    }

    /**
     * 发送请求，失败时交给 checkRetry 处理
     */
    public static Request requestWithRetry(String url, int count) {
        // A blank URL or an exhausted count sends nothing and returns null, so callers must allow
        // a null request.
        if (StringUtils.isBlank(url) || count <= 0) {
            return null;
        }
        Request request = ApiRequests.getResource(url, new XFCallbackListener<String>() {

            // The callback keeps its own copy of the URL and of the count already reduced by one,
            // so the failure path passes on the remaining budget.
            String xfURL = url;
            int times = count - 1;

            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailureLog(Request request, HttpException msg) {
                checkRetry(xfURL, times);
            }

            @Override
            public void onCustomException(String error, String msg) {

            }

            @Override
            public void onFailure(HttpException e) {

            }
        });
        return request;
    }

    private static void checkRetry(String url, int times) {
        // 不执行重试
        if (StringUtils.isBlank(url) || times <= 0) {
            return;
        }
    }
}
