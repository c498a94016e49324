package com.ng.mangazone.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.common.download.DownloadHelper;
import com.ng.mangazone.common.download.MHRDownloadFileChanger;
import com.ng.mangazone.common.download.MHRDownloadObserver;

public class LinkOpener {

    public static void open(Context context, String adId, String protocol, String url) {
        open(context, adId, protocol, url, "", "");
    }

    public static void open(Context context, String adId, String protocol, String url, String title, String reportParam) {
        if (StringUtils.isBlank(protocol)) return;
        try {
            // Only the prefix of protocol is checked; the Intent is built from url, with null
            // turned into an empty string.
            if (protocol.startsWith("Mangazone://")) {
                Uri uri = Uri.parse(StringUtils.toStringOrEmpty(url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
            else if (protocol.startsWith("download://")) {
                String packageName = protocol.substring("download://".length());
                startDownload(adId, packageName, url, title, reportParam);

                AdReportUtil.reportDownloadAd(MyApplication.getInstance(), adId, title, url, reportParam);
            }
            else {
                Intent intent = new Intent();
                // The protocol is used as a fully qualified activity class in this application's
                // package, and a non-blank url is handed to AppUtils.addParams for the Intent.
                intent.setClassName(MyApplication.getInstance(), protocol);
                if (!StringUtils.isBlank(url)) {
                    AppUtils.addParams(intent, url);
                }
                context.startActivity(intent);
            }

        } catch (Exception e) {}
    }

    private static void startDownload(String adId, String packageName, String url, String title, String reportParam) {
        DownloadHelper.getInstance(MyApplication.getInstance()).downloadApk(adId, url);
        DownloadHelper.getInstance(MyApplication.getInstance()).addObserver(new MHRDownloadObserver() {
            @Override
            public void onDownloadInfoChanged(MHRDownloadFileChanger.DownFileInfo downFileInfo) {
                // Only events for this adId produce reports: state 6 sends the finish report and
                // state 9 the install report.
                if (!StringUtils.isEqual(adId, downFileInfo.getId())) return;
                if (downFileInfo.getDownloadState() == 6) {
                    AdReportUtil.reportDownloadAdFinish(MyApplication.getInstance(), adId, title, packageName,  reportParam);
                }
                else if (downFileInfo.getDownloadState() == 9) {
                    AdReportUtil.reportInstallAd(MyApplication.getInstance(), adId, title, packageName, reportParam);
                }
            }

            @Override
            public void onMessage(String msg) {
                if (packageName.equals(msg)) {
                    AdReportUtil.reportInstallAdFinish(MyApplication.getInstance(), adId, title, packageName, reportParam);
                }
                // Unlike the observer in AdClickHandler, this one unregisters on the first message
                // of any content; it reports first, but only when the message equals the package
                // name.
                DownloadHelper.getInstance(MyApplication.getInstance()).removeObserver(this);
            }
        });
    }
}
