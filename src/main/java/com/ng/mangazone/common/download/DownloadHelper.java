/*
 * Starts and tracks single-file downloads, such as an APK, through MHRDownloadService.
 * MHRDownloadFileChanger serves as the shared registry of DownFileInfo records and as the
 * Observable that reports their progress. startDownload registers a record first and sends the
 * "downloadAdd" Intent only if that id was new, while cancelDownload only drops the record.
 * Observers added here receive the copies published by notifyDownloadChanged.
 */
package com.ng.mangazone.common.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.ng.mangazone.common.service.MHRDownloadService;
import com.ng.mangazone.request.signing.Md5Util;

import java.io.File;

public class DownloadHelper {

    private static DownloadHelper instance;
    /**
     * Target folder is the external storage root followed by a Mangazone folder, ending with a
     * separator so a file name can be appended directly.
     */
    public static final String downloadDir = Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "Mangazone" + File.separatorChar;
    public static boolean enabled = false;

    private Context context;

    private DownloadHelper(Context context) {
        this.context = context;
    }

    public static DownloadHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Names the file by the Md5Util hash of the URL, adding "." and the postfix when one is given;
     * for postfix "apk" the name is the hash plus ".apk", and a null URL gives an empty name.
     */
    public static String buildFileName(String downloadUrl, String postfix) {
        if (downloadUrl == null) {
            return "";
        }
        if (postfix == null) {
            return Md5Util.md5(downloadUrl);
        }
        return Md5Util.md5(downloadUrl) + "." + postfix;
    }

    public void addObserver(MHRDownloadObserver observer){
        MHRDownloadFileChanger.getInstance().addObserver(observer);
    }

    public void removeObserver(MHRDownloadObserver observer){
        MHRDownloadFileChanger.getInstance().deleteObserver(observer);
    }

    public void downloadApk(String downloadId, String downloadUrl) {
        startDownload(downloadId, downloadUrl, "apk");
    }

    public void startDownload(String downloadId, String downloadUrl, String postfix) {
        MHRDownloadFileChanger.DownFileInfo fileInfo = createDownloadInfo(downloadId, downloadUrl, postfix);
        // A null record means a download with this id is already registered, so no second service
        // request is sent.
        if (fileInfo == null) {
            return;
        }
        Intent intent = new Intent(context, MHRDownloadService.class);
        intent.putExtra("actionDownload", "downloadAdd");
        intent.putExtra("downloadId", downloadId);
        intent.putExtra("downloadUrl", downloadUrl);
        context.startService(intent);
    }

    private MHRDownloadFileChanger.DownFileInfo createDownloadInfo(String downloadId, String downloadUrl, String postfix) {
        return MHRDownloadFileChanger.getInstance().createDownFileInfo(downloadId, downloadUrl, postfix);
    }

    public void cancelDownload(String downloadId) {
        MHRDownloadFileChanger.getInstance().removeDownFileInfo(downloadId);
    }

    public MHRDownloadFileChanger.DownFileInfo getDownloadInfo(String downloadId) {
        return MHRDownloadFileChanger.getInstance().getDownFileInfo(downloadId);
    }

    public void notifyDownloadChanged(MHRDownloadFileChanger.DownFileInfo downFileInfo) {
        MHRDownloadFileChanger.getInstance().notifyDownFileChanged(downFileInfo);
    }

}
