/*
 * Reacts to a tap on a platform ad material and reports the ad's tracking URLs. handleClick tries
 * the deeplink first and then branches on the ad type. A redirect opens the in-app web page. A
 * download asks for confirmation, then fetches the APK while an observer reports the start,
 * finish, install-start and install-success URL lists. All reporting ends in fetchWithRetry, which
 * sends a request through ApiRequests with a listener that ignores success.
 */
package com.ng.mangazone.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brinotor.http.Request;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.read.MHRWebActivity;
import com.ng.mangazone.bean.read.MangaPlatformAdBean;
import com.ng.mangazone.callback.XFCallbackListener;
import com.ng.mangazone.common.download.DownloadHelper;
import com.ng.mangazone.common.download.MHRDownloadFileChanger;
import com.ng.mangazone.common.download.MHRDownloadObserver;
import com.ng.mangazone.common.view.InfoDialog;
import com.ng.mangazone.request.ApiRequests;

import java.util.ArrayList;

public class AdClickHandler {

    public static void handleClick(Context context, String adId, final MangaPlatformAdBean.MaterialBean adBean) {
        if (adBean == null) return;
        // The deeplink is used only when the support flag is 1 and the URL is not blank. If no
        // installed app can handle the intent, control falls through to the ad-type handling
        // below.
        if (adBean.getIs_support_deeplink() == 1 && !StringUtils.isBlank(adBean.getDeeplink_url())) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adBean.getDeeplink_url()));
            if (AppUtils.canHandleIntent(context, intent)) {
                context.startActivity(intent);
                return;
            }
        }

        if (StringUtils.isEqual(adBean.getAdtype(), "redirect")) {
            // The intent is built from the application context but started with the caller's
            // context. webType 3, webAdUrl and webTitle go to MHRWebActivity, with nulls turned
            // into empty strings.
            Intent intent = new Intent(MyApplication.getInstance(), MHRWebActivity.class);
            intent.putExtra("webType", 3);
            intent.putExtra("webAdUrl", StringUtils.toStringOrEmpty(adBean.getLanding_url()));
            intent.putExtra("webTitle", StringUtils.toStringOrEmpty(adBean.getTitle()));
            context.startActivity(intent);
        }
        else if (StringUtils.isEqual(adBean.getAdtype(), "download")) {
            showDownloadDialog(context, adBean, adId);
        }
        else if (StringUtils.isEqual(adBean.getAdtype(), "brand")) {
        }
    }

    private static void showDownloadDialog(final Context context, final MangaPlatformAdBean.MaterialBean adBean, final String adId) {
        // Without a network connection no dialog is shown, and the tap does nothing.
        if (!AppUtils.isNetworkConnected(context)) return;
        final InfoDialog dialog = new InfoDialog(context);
        dialog.setCancelable(false);
        dialog.setInfo(context.getString(R.string.str_download_remind));
        // A header click confirms and a body click only dismisses; because setCancelable(false) is
        // set, one of the two must be tapped.
        dialog.setOnHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startDownload(context, adBean, adId);
            }
        });
        dialog.setOnBodyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static void startDownload(final Context context, final MangaPlatformAdBean.MaterialBean adBean, final String adId) {
        // The start URLs are reported right after the download is queued, before the observer is
        // attached.
        ToastUtils.show(MyApplication.getInstance().getString(R.string.str_xf_donwload_begin));
        DownloadHelper.getInstance(context).downloadApk(adId, adBean.getLanding_url());
        if (adBean.getClient_report() == 1) {
            reportUrlList(adBean.getInst_downstart_url());
        }
        DownloadHelper.getInstance(context).addObserver(new MHRDownloadObserver() {
            @Override
            public void onDownloadInfoChanged(MHRDownloadFileChanger.DownFileInfo downFileInfo) {
                // Events whose id differs from adId are ignored, so other downloads do not trigger
                // this ad's reports.
                if (!StringUtils.isEqual(adId, downFileInfo.getId())) return;
                // State 6 reports the download-success list and state 9 the install-start list,
                // each only when client_report is 1.
                if (downFileInfo.getDownloadState() == 6) {
                    if (adBean.getClient_report() == 1) {
                        reportUrlList(adBean.getInst_downsucc_url());
                    }
                }
                else if (downFileInfo.getDownloadState() == 9) {
                    if (adBean.getClient_report() == 1) {
                        reportUrlList(adBean.getInst_installstart_url());
                    }
                }
            }

            @Override
            public void onMessage(String msg) {
                // Only a message equal to the ad's package name reports install success and
                // unregisters the observer; any other message leaves it registered.
                if (StringUtils.isEqual(msg, adBean.getPackage_name())) {
                    if (adBean.getClient_report() == 1) {
                        reportUrlList(adBean.getInst_installsucc_url());
                    }
                    DownloadHelper.getInstance(context).removeObserver(this);
                }
            }
        });
    }

    /**
     * Reports only when useConfig is false and maxRetry is exactly 1; any other maxRetry sends
     * nothing.
     */
    public static void reportUrls(boolean useConfig, ArrayList<String> urls, int maxRetry) {
        if (useConfig) return;
        if (maxRetry == 1) {
            reportUrlList(urls);
        }
    }

    public static void reportUrls(ArrayList<String> urls, int maxRetry) {
        if (maxRetry == 1) {
            reportUrlList(urls);
        }
    }

    private static void reportUrlList(ArrayList<String> urls) {
        if (StringUtils.isEmpty(urls)) return;
        for (String aUrl : urls) {
            // A blank entry ends the whole loop, so the URLs after it are not reported.
            if (StringUtils.isBlank(aUrl)) return;

            fetchWithRetry(aUrl, 6);
        }
    }

    public static void reportTouchUrls(boolean useConfig, ArrayList<String> urls, int maxRetry, final int downX, final int downY, final int upX, final int upY) {
        if (useConfig) return;
        if (StringUtils.isEmpty(urls)) return;
        if (maxRetry == 1) {
            for (String aUrl : urls) {
                if (StringUtils.isBlank(aUrl)) return;

                // Replaces the four touch-coordinate placeholders with the given integers; for
                // example, downX 120 turns IT_CLK_PNT_DOWN_X into 120. The placeholders contain no
                // regex metacharacters, so replaceAll acts as a literal replace.
                if (aUrl.contains("IT_CLK_PNT_DOWN_X") || aUrl.contains("IT_CLK_PNT_DOWN_Y") || aUrl.contains("IT_CLK_PNT_UP_X") || aUrl.contains("IT_CLK_PNT_UP_Y")) {
                    aUrl = aUrl.replaceAll("IT_CLK_PNT_DOWN_X", downX + "")
                            .replaceAll("IT_CLK_PNT_DOWN_Y", downY + "")
                            .replaceAll("IT_CLK_PNT_UP_X", upX + "")
                            .replaceAll("IT_CLK_PNT_UP_Y", upY + "");
                }

                fetchWithRetry(aUrl, 6);
            }
        }
    }

    /**
     * Returns null without sending a request when the URL is blank or retryCount is not positive.
     * The listener keeps the URL and retryCount minus one, so a first failure on reportUrlList's
     * count of 6 passes 5 to retryFetch.
     */
    public static Request fetchWithRetry(final String url, final int retryCount) {
        if (StringUtils.isBlank(url) || retryCount <= 0) return null;
        return ApiRequests.getResource(url, new XFCallbackListener<String>() {
            String xfURL = url;
            int times = retryCount - 1;

            @Override
            public void onSuccess(String content) {

            }

            @Override
            public void onFailureLog(Request request, HttpException exception) {
                retryFetch(xfURL, times);
            }

            @Override
            public void onFailure(HttpException error) {

            }

            @Override
            public void onCustomException(String code, String message) {

            }
        });
    }

    private static void retryFetch(String url, int retryCount) {
        if (!StringUtils.isBlank(url) && retryCount > 0) {
            return;
        }
    }

}
