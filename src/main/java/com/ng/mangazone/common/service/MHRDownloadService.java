/*
 * Runs file downloads as a started Android service driven by intents, whose "actionDownload" extra
 * picks add, pause or install. An add request looks up the file record in DownloadHelper by id and
 * hands a DownloadEntity to the brinotor DownloadManager. A listener then copies progress and
 * state into that same record and pushes each change back through notifyDownloadChanged. Every
 * download shares one notification id, and finished .apk files or explicit install requests go to
 * ApkInstaller on a new RxJava thread. onCreate must run before any command, since it creates the
 * managers and the first notification.
 */
package com.ng.mangazone.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.brinotor.download.core.DownloadFileConfiguration;
import com.brinotor.download.core.listener.DownloadListener;
import com.brinotor.download.entities.DownloadEntity;
import com.brinotor.download.exception.DownloadException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.common.download.DownloadHelper;
import com.ng.mangazone.common.download.DownloadLogger;
import com.ng.mangazone.common.download.MHRDownloadFileChanger;
import com.ng.mangazone.utils.ApkInstaller;
import com.ng.mangazone.utils.NotificationHelper;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToggleState;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

public class MHRDownloadService extends Service {

    /**
     * Every notify and cancel in this service uses this one id, so several downloads share a
     * single notification slot and any of them can replace or remove it.
     */
    private int notificationId = 1000;
    //通知栏消息
    private NotificationManager notificationManager;

    /**
     * Assigned only when a completed download's file exists; it opens that file as an Android
     * package archive.
     */
    private PendingIntent pendingIntent;

    /**
     * Posted by notify in startDownload and on completion, so it is rebuilt by buildNotification
     * or NotificationHelper before each post.
     */
    private Notification notification;

    private DownloadHelper downLoadFilesManager;
    private com.brinotor.download.core.DownloadManager downloadManager;
    private ApkInstaller apkInstaller;


    /**
     * Returning null means clients can only start this service with intents, never bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Building here guarantees notification is non-null before the first startDownload posts
        // it.
        buildNotification();

        downLoadFilesManager = DownloadHelper.getInstance(MyApplication.getInstance());
        this.downloadManager = com.brinotor.download.core.DownloadManager.getInstance();
        // The download manager is initialised with the application context before any download or
        // pause call reaches it.
        this.downloadManager.init(MyApplication.getInstance());
        apkInstaller = new ApkInstaller(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service, so there is no
        // command to read; START_STICKY keeps the service restartable.
        if (intent == null) {
            return START_STICKY;
        }

        String key = intent.getStringExtra("actionDownload");
        if ("downloadAdd".equals(key)) {
            final String downId = intent.getStringExtra("downloadId");
            String downUrl = intent.getStringExtra("downloadUrl");
            // A blank URL is only logged; no record lookup or download happens.
            if (StringUtils.isBlank(downUrl)) {
                DownloadLogger.logDebug("下载地址不能为null");
                return super.onStartCommand(intent, flags, startId);
            }
            startDownload(downId, downUrl);

        } else if ("downloadPause".equals(key)) {
            final String pauseId = intent.getStringExtra("downloadId");
            if (StringUtils.isBlank(pauseId)) {
                DownloadLogger.logDebug("暂停ID不能为null");
                return super.onStartCommand(intent, flags, startId);
            }

            // Pausing goes by URL because startDownload sets the task id to the URL; with no
            // stored record for the id, nothing is paused.
            MHRDownloadFileChanger.DownFileInfo info = downLoadFilesManager.getDownloadInfo(pauseId);
            if (info != null) {
                downloadManager.pauseTask(StringUtils.toStringOrEmpty(info.getUrl()));
            }
        } else if ("downloadInstall".equals(key)) {
            final String installPath = intent.getStringExtra("downloadInstallPath");
            // The file check and install run on a new thread so they stay off the thread that
            // delivers start commands.
            io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(io.reactivex.ObservableEmitter<String> e) throws Exception {
                    if (new File(installPath).exists()) {
                        installApk(installPath);
                    }
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe();
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 开启下载
     */
    private void startDownload(final String downId, final String downUrl) {

        // The record must already be registered in DownloadHelper under this id; otherwise the
        // request is dropped silently.
        final MHRDownloadFileChanger.DownFileInfo info = downLoadFilesManager.getDownloadInfo(downId);
        if (info == null) {
            return;
        }
        DownloadFileConfiguration downloadConfig = new DownloadFileConfiguration();
        DownloadEntity downloadEntity = new DownloadEntity();
        // Id and URL are both the download URL, so one URL maps to one task, which is what the
        // pause branch relies on.
        downloadEntity.setId(StringUtils.toStringOrEmpty(downUrl));
        downloadEntity.setUrl(StringUtils.toStringOrEmpty(downUrl));
        downloadEntity.setPath(info.getDownFile());
        downloadConfig.setDownloadEntity(downloadEntity);
        // Resume lets the manager continue a partly written file at the record's path instead of
        // starting over.
        downloadConfig.setResume(true);
        downloadConfig.setDownloadListener(new DownloadListener() {
            int progressItem = -1;

            @Override
            public void onProgressChanged(DownloadFileConfiguration configuration, long total, long current) {
                // A total of zero or less means the length is unknown; returning early also avoids
                // dividing by zero below.
                if (total <= 0) {
                    return;
                }

                // The product is computed in long before the cast, e.g. current 2,500 of total
                // 10,000 gives 250,000 / 10,000 = 25.
                int progress = (int) (current * 100 / total);
                if (info == null) {
                    return;
                }
                DownloadLogger.logDebug("onProgressChanged=========" + total + "===" + current);

                if (progress != progressItem) {
                    info.setPercent(progress);
                }
                info.setCount(total);
                info.setCurrent(current);

                // Every progress callback notifies listeners, so count and current stay up to date
                // even when the percent has not changed.
                downLoadFilesManager.notifyDownloadChanged(info);
            }

            @Override
            public void onStateChanged(DownloadFileConfiguration configuration, int state) {
                // Any state not listed below keeps the value 4.
                int downloadState = 4;
                if (state == 1) { // 下载停止
                    downloadState = 3;
                    // Stop, failure and exception all clear the shared notification and cancel the
                    // record in DownloadHelper.
                    notificationManager.cancel(notificationId);
                    downLoadFilesManager.cancelDownload(downId);
                } else if (state == 2) { // 下载失败
                    downloadState = 7;
                    notificationManager.cancel(notificationId);
                    downLoadFilesManager.cancelDownload(downId);
                } else if (state == 4) { //下載完成
                    downloadState = 6;
                    // With DownloadHelper.enabled false, completion only updates the record and
                    // shows no notification.
                    if (com.ng.mangazone.common.download.DownloadHelper.enabled) {
                        File downloadFile = new File(configuration.getDownloadEntity().getPath());
                        if (downloadFile.exists()) {
                            buildNotification();
                            Uri uri = Uri.fromFile(downloadFile);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            pendingIntent = PendingIntent.getActivity(MHRDownloadService.this, 0, intent, 0);

                            notification = NotificationHelper.buildNotification(getApplicationContext(), getString(R.string.app_name), getString(R.string.str_download_install), pendingIntent);//通知栏
                            notificationManager.notify(notificationId, notification);
                        } else {
                            // If the finished file is gone, the shared notification is removed
                            // instead of offering an install.
                            notificationManager.cancel(notificationId);
                        }
                    }
                    // The record is cancelled in DownloadHelper even on success, as for the other
                    // end states.
                    downLoadFilesManager.cancelDownload(downId);
                } else if (state == 6) {//下载异常
                    downloadState = 8;
                    notificationManager.cancel(notificationId);
                    downLoadFilesManager.cancelDownload(downId);
                }

                if (info != null)
                    info.setDownloadState(downloadState);

                downLoadFilesManager.notifyDownloadChanged(info);
            }

            @Override
            public void onFailed(DownloadFileConfiguration configuration, DownloadException e) {
                com.ng.mangazone.common.download.DownloadLogger.logException(e);
                // A failure is stored as state 8, the same value onStateChanged uses for state 6.
                info.setDownloadState(8);
                notificationManager.cancel(notificationId);
                downLoadFilesManager.cancelDownload(downId);

                downLoadFilesManager.notifyDownloadChanged(info);
            }

            @Override
            public void onTaskFinished(DownloadFileConfiguration configuration, int state) {
                // Uses the same mapping as onStateChanged: 1 to 3, 2 to 7, 4 to 6, 6 to 8,
                // anything else 4.
                int downloadState = 4;
                if (state == 1) {
                    downloadState = 3;
                } else if (state == 2) {
                    downloadState = 7;
                } else if (state == 4) {
                    downloadState = 6;
                } else if (state == 6) {
                    downloadState = 8;
                }
                if (info != null)
                    info.setDownloadState(downloadState);

                // For state 4 this method notifies only through the .apk branch below, so a
                // finished non-apk file gets no notify call here.
                if (state != 4) {
                    //下载完成，后面统一抛出
                    downLoadFilesManager.notifyDownloadChanged(info);
                }

                if (info != null && info.getDownFile().endsWith(".apk") && state == 4) { //下载完毕且是apk，进行安装
                    // State 9 replaces 6 before listeners are notified, so a finished .apk is
                    // reported with 9.
                    if (info != null)
                        info.setDownloadState(9);

                    downLoadFilesManager.notifyDownloadChanged(info);
                    io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(io.reactivex.ObservableEmitter<String> e) throws Exception {
                            // The path is re-read and checked on the new thread, so a file removed
                            // after completion is not installed.
                            if (new File(info.getDownFile()).exists()) {
                                installApk(info.getDownFile());
                            }
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe();
                }
            }
        });
        // The download starts before the notification is posted, and with DownloadHelper.enabled
        // false no notification is posted at all.
        downloadManager.download(downloadConfig);
        if (!com.ng.mangazone.common.download.DownloadHelper.enabled)
            return;
        buildNotification();
        notificationManager.notify(notificationId, notification);
    }

    /**
     * 安装apk
     */
    private void installApk(String downFile) {
        // When ToggleState.resetFlag() is true, install runs only if canInstall returns false;
        // otherwise it always runs.
        if (ToggleState.resetFlag()) {
            if (!apkInstaller.canInstall(downFile))
                apkInstaller.install(downFile);
        } else {
            apkInstaller.install(downFile);
        }
    }

    /**
     * Stores a generic "Downloading" notification in the shared field; its content intent targets
     * this class.
     */
    public void buildNotification() {
        Intent backIntent = new Intent(this, getClass());
        backIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                0, backIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle("MangaZone").setContentText("Downloading").setSmallIcon(R.mipmap.ic_launcher_48);

        notification = builder.build();
        // Assigning flags replaces all existing flags with FLAG_AUTO_CANCEL, so tapping the
        // notification removes it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = contentIntent;
    }

}
