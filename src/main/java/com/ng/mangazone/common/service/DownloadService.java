/*
 * Runs as an Android service that downloads comic chapters page by page and novel chapters as JSON
 * files, with a progress notification kept up to date along the way. The "actionDownload" extra of
 * each start intent chooses the path: add comic sections, resume the queue if it is idle, or add
 * novel sections. For comics, one section at a time sits in the DownloadManager singleton's
 * downloading slot while the rest wait as queue beans. The slot's section info is fetched through
 * ApiRequests, pages already on disk are copied in, and missing pages become DownloadTasks that
 * the library download manager fetches. When a section finishes or fails, startNextDownload takes
 * the next queue bean, and once the queue is empty the service stops itself.
 */
package com.ng.mangazone.common.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.brinotor.download.core.DownloadCallback;
import com.brinotor.download.core.DownloadFileConfiguration;
import com.brinotor.download.entities.DownloadEntity;
import com.brinotor.download.exception.DownloadException;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.read.DownUrlBean;
import com.ng.mangazone.bean.read.ReadChapterBean;
import com.ng.mangazone.bean.read.TxtOfflineBean;
import com.ng.mangazone.common.ChapterCachePaths;
import com.ng.mangazone.common.storage.CacheFileStore;
import com.ng.mangazone.common.download.DownloadController;
import com.ng.mangazone.common.download.DownloadLogger;
import com.ng.mangazone.common.download.DownloadManager;
import com.ng.mangazone.common.download.DownloadManager.DownQueueBean;
import com.ng.mangazone.common.download.DownloadManager.DownloadTask;
import com.ng.mangazone.common.download.DownloadQueue;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.UrlConfig;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.request.signing.RequestSigner;
import com.ng.mangazone.save.MangaStateFacade;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.save.TxtOfflineCache;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.FileUtil;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.StorageHelper;
import com.ng.mangazone.utils.StorageUriHelper;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.TimeSyncHelper;
import com.ng.mangazone.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 下载Service
 */
public class DownloadService extends Service {

    /**
     * Minimum free external space, 400 * 1024 = 409600 bytes; checkStorage refuses new comic or
     * novel downloads when less than this is available.
     */
    private static final long MIN_SPACE_BYTES = 400 * 1024;
    /**
     * refreshNotification ignores calls closer together than this, so bursts of page callbacks
     * redraw the progress notification at most about twice a second.
     */
    private static final long NOTIFY_THROTTLE_MS = 500;
    /**
     * The app-name string resource id doubles as the id of the progress notification, so every
     * notify or cancel with NOTIFY_ID targets that one notification.
     */
    private static final int NOTIFY_ID = R.string.app_name;
    /**
     * Failure notifications use their own id, so a new failure replaces the previous one but never
     * the progress notification.
     */
    private static final int NOTIFY_ID_ERROR = 1010;
    /**
     * Serialises the read-modify-write of a novel's offline records in TxtOfflineCache across
     * concurrent book download callbacks.
     */
    private Object dbLock = new Object();
    /**
     * Library manager that performs the HTTP transfers; its getTaskCount and getMaxTaskCount
     * values decide how many image or book downloads are submitted at once.
     */
    private com.brinotor.download.core.DownloadManager downloadManager;
    /**
     * Last action extra received; startNextDownload reads it to leave out the "all downloaded"
     * toast when the run came from a "downloadDetection" request.
     */
    private String downloadAction;
    /**
     * Progress notification built by showDownloadNotification; refreshNotification does nothing
     * while this is null, so progress appears only after a "downloadAdd" request has been handled.
     */
    private Notification notification;
    /**
     * Static and assigned in onCreate; checkNetwork and onDownloadFailed test it for null, but
     * most other methods use it directly.
     */
    private static NotificationManager notificationManager;
    /**
     * Time of the last notification redraw, shared through the static field and compared against
     * NOTIFY_THROTTLE_MS.
     */
    private static long lastNotifyTime = 0;


    /**
     * Returning null makes this a started-only service; clients drive it solely through start
     * intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The library manager is initialised with the application context here, before any
        // download configuration is submitted to it.
        downloadManager = com.brinotor.download.core.DownloadManager.getInstance();
        downloadManager.init(getApplicationContext());
        notificationManager = (NotificationManager) getSystemService
                (NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands off to DownloadController.clearAll, the same call made when the network check
        // fails, an "00002" error arrives or the queue drains.
        DownloadController.getInstance(MyApplication.getInstance()).clearAll();
    }

    /**
     * 检查网络是否可用并通知用户
     * @return true表示网络不可用或不满足仅WiFi下载，调用方应直接返回
     */
    private boolean checkNetwork() {
        // Refreshes the global network type; startSectionInfoDownload later sends this value as
        // the netType request parameter.
        AppConfig.networkType = AppUtils.getNetworkType(DownloadService.this);
        // With no connection at all, the controller state is cleared and the progress notification
        // removed before the caller gives up.
        if (AppConfig.networkType == AppUtils.NETWORK_NONE) {
            ToastUtils.show(LocaleUtils.translate("No Internet"));
            new Intent(DownloadService.this, MainActivity.class).putExtra("actionHome", "actionSelf");
            DownloadController.getInstance(MyApplication.getInstance()).clearAll();
            if (notificationManager != null) {
                notificationManager.cancel(NOTIFY_ID);
            }
            return true;
        }
        // The WiFi-only rule applies only while the user has not confirmed mobile downloads and
        // ReadConfig.isDownloadConfig() returns true; then any connection other than WiFi stops
        // the request.
        if (!AppConfig.mobileDownloadConfirmed && ReadConfig.isDownloadConfig()) {
            if (AppConfig.networkType != AppUtils.NETWORK_WIFI && AppConfig.networkType != AppUtils.NETWORK_NONE) {
                ToastUtils.show(LocaleUtils.translate("Download over WiFi Only"));
                DownloadController.getInstance(MyApplication.getInstance()).clearAll();
                if (notificationManager != null) {
                    notificationManager.cancel(NOTIFY_ID);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is what a sticky service receives when the system restarts it; returning
        // START_STICKY keeps that behaviour without starting any work.
        if (intent == null) {
            return START_STICKY;
        }

        // From Android O a started service must call startForeground soon after starting, so a
        // notification on channel "10020" is posted first, and the same string parsed to 10020
        // serves as the foreground id.
        if (AppUtils.isAndroidO()) {
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews remoteViews = new RemoteViews(getPackageName(),
                    R.layout.notifi_download_channel);
            Notification notification = buildChannelNotification(this, "10020",
                    "Cartoon", "Downloading comics", pendingIntent);
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.contentView = remoteViews;
            notification.contentIntent = pendingIntent;
            // The channel is created before notify; re-creating an existing channel keeps the
            // importance and sound the user already has for it.
            NotificationChannel notificationChannel = new NotificationChannel
                    ("10020", "Comic download", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(NOTIFY_ID, notification);
            startForeground(StringUtils.toInt("10020"), notification);
        }

        // The network check runs after startForeground, so the foreground requirement is met even
        // when the request is dropped here.
        if (checkNetwork()) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Any action other than the three handled below, including a missing extra, falls through
        // to the default return without starting work.
        downloadAction = intent.getStringExtra("actionDownload");

        if ("downloadAdd".equals(downloadAction)) {
            // Tapping the progress notification opens MainActivity with "actionHome" set to
            // "actionDownload".
            Intent intentDown = new Intent(DownloadService.this, MainActivity.class);
            intentDown.putExtra("actionHome", "actionDownload");
            showDownloadNotification(intentDown);

            return addSectionDownloads(intent, flags, startId);

        } else if ("downloadDetection".equals(downloadAction)) {
            // Only an idle slot starts the next section, so repeated detection requests never run
            // two sections at once.
            if (!DownloadManager.getInstance().isDownloading()) {
                startNextDownload();
            }
        } else if ("downloadAddBook".equals(downloadAction)) {
            return addBookDownload(intent, flags, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 添加整本小说下载
     */
    private int addBookDownload(Intent intent, int flags, int startId) {
        // Storage is checked before anything is queued; on failure a toast has already been shown
        // by checkStorage.
        if (!checkStorage()) {
            return super.onStartCommand(intent, flags, startId);
        }
        // The ids arrive as an int book id and a long array of section ids; -1 marks a missing
        // book id, and either missing value ends the request.
        int mangaId = intent.getIntExtra("bookId", -1);
        long[] sectionIds = intent.getLongArrayExtra("bookSectionId");
        if (sectionIds == null || mangaId == -1) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Sections are queued first and then refillBookQueue submits as many as the free task
        // slots allow.
        DownloadQueue.getInstance().enqueue(mangaId, sectionIds);
        refillBookQueue();
        return super.onStartCommand(intent, 0, startId);
    }

    /**
     * 添加漫画章节下载
     */
    private int addSectionDownloads(Intent intent, int flags, int startId) {
        if (!checkStorage()) {
            return super.onStartCommand(intent, flags, startId);
        }
        int mangaId = intent.getIntExtra("id", -1);
        int[] sectionIds = intent.getIntArrayExtra("sectionId");
        if (sectionIds == null || mangaId == -1) {
            return super.onStartCommand(intent, flags, startId);
        }

        // Each id is handled on its own: while the slot is empty the id goes straight into it with
        // state 4 (shown as "Downloading") and its section info is requested; otherwise it waits
        // as a queue bean with state 5 (shown as "Wait").
        for (int i = 0; i < sectionIds.length; i++) {
            int sectionId = sectionIds[i];
            DownQueueBean downQueueBean = DownloadManager.getInstance().new DownQueueBean();
            downQueueBean.mangaId = mangaId;
            downQueueBean.sectionId = sectionId;
            String sectionKey = DownloadManager.buildSectionKey(mangaId, sectionId);
            if (!DownloadManager.getInstance().isDownloading()) {
                downQueueBean.downloadState = 4;
                DownloadLogger.logDebug("下载===========" + mangaId + "_" + sectionId);
                DownloadManager.getInstance().setDownloading(downQueueBean);
                DownloadManager.getInstance().notifyQueueBeanChanged(downQueueBean);
                ApiRequests.getSectionDownloadInfo(mangaId, sectionId, createSectionCallback(mangaId, sectionId));
            } else {
                // Duplicates are skipped: an id already in the queue beans, or equal to the
                // section in the downloading slot, is not added a second time.
                if (!DownloadManager.getInstance().hasQueueBean(sectionKey)
                        && !StringUtils.isEqual(DownloadManager.getInstance().getDownloadingKey(), sectionKey)) {
                    downQueueBean.downloadState = 5;
                    DownloadLogger.logDebug("添加===========" + mangaId + "_" + sectionId);
                    DownloadManager.getInstance().putQueueBean(sectionKey, downQueueBean);
                }
            }
        }
        return super.onStartCommand(intent, 0, startId);
    }

    /**
     * 检查存储空间是否充足
     */
    private boolean checkStorage() {
        // A missing or unmounted external storage is reported before free space is checked, since
        // the space figure has no meaning without it.
        if (!StorageHelper.isExternalStorageMounted()) {
            ToastUtils.show(LocaleUtils.translate("Check SD Card"));
            return false;
        }
        // For example, 300 KB free is below the 409600-byte threshold, so the request is refused
        // with the space toast.
        if (StorageHelper.getExternalAvailableBytes() < MIN_SPACE_BYTES) {
            ToastUtils.show(LocaleUtils.translate("SD Card Space Not Enough"));
            return false;
        }
        return true;
    }

    /**
     * 加载缓存的章节信息
     */
    private DownUrlBean loadCachedSection(String filePath) {
        // Returns null when the file is not fresh or its chapter config cannot be read, which
        // callers treat as "try the next source".
        if (ChapterCachePaths.isFileFresh(filePath)) {
            ReadChapterBean readChapterBean = ChapterCachePaths.readChapterConfig(filePath);
            if (readChapterBean != null) {
                DownUrlBean downUrlBean = new DownUrlBean();
                downUrlBean.setSectionItem(readChapterBean);
                return downUrlBean;
            }
        }
        return null;
    }

    /**
     * 创建章节下载回调
     */
    private MHRCallbackListener<DownUrlBean> createSectionCallback(final int mangaId, final int sectionId) {
        // Callback for ApiRequests.getSectionDownloadInfo; each request and each retry gets a new
        // one bound to the same manga and section ids.
        return new MHRCallbackListener<DownUrlBean>() {
            @Override
            public boolean onAsyncIsNetWork() {
                return false;
            }

            // Looks for cached section info first under the download config path and then under
            // the chapter storage path; the first fresh, readable one is returned, otherwise null.
            @Override
            public DownUrlBean onAsyncPreRequest() {
                DownUrlBean cachedDownUrlBean = loadCachedSection(ChapterCachePaths.getDownConfigPath(mangaId, sectionId));
                if (cachedDownUrlBean != null) return cachedDownUrlBean;
                cachedDownUrlBean = loadCachedSection(ChapterCachePaths.chapterStoragePath(mangaId, sectionId));
                if (cachedDownUrlBean != null) return cachedDownUrlBean;
                return null;
            }

            // Saves the received info through SettingsStore, except on Marshmallow or later with a
            // storage URI set and no write permission, where a long toast is shown and nothing is
            // saved.
            @Override
            public void onAsyncPreSuccess(DownUrlBean downUrlBean) {
                if (downUrlBean != null) {
                    ReadChapterBean readChapterBean = downUrlBean.getSectionItem();
                    if (readChapterBean == null) return;
                    Uri latestUri = StorageUriHelper.getLatestUri(MyApplication.getInstance());
                    if (AppUtils.isAtLeastMarshmallow() && latestUri != null) {
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(DownloadService.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // subscribeOn with the main-thread scheduler makes the toast run on
                            // the UI thread, whatever thread this callback is on.
                            Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(io.reactivex.ObservableEmitter<String> e) throws Exception {
                                    ToastUtils.show(DownloadService.this, LocaleUtils.translate("No SD Card Access Auth"),
                                            Toast.LENGTH_LONG);
                                }
                            }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
                            return;
                        }
                    }
                    DownloadLogger.logDebug(readChapterBean.toString());
                    SettingsStore.saveDownInfo(downUrlBean.getMdi());
                    SettingsStore.saveChapter(readChapterBean, mangaId, sectionId);
                }
            }

            // A null result, or one without a chapter, is handled exactly like a network failure.
            @Override
            public void onSuccess(DownUrlBean downUrlBean) {
                if (downUrlBean == null) {
                    onDownloadFailed(mangaId, sectionId, getString(R.string.str_download_failure));
                    return;
                }
                ReadChapterBean readChapterBean = downUrlBean.getSectionItem();
                if (readChapterBean == null) {
                    onDownloadFailed(mangaId, sectionId, getString(R.string.str_download_failure));
                    return;
                }
                String sectionKey = DownloadManager.buildSectionKey(mangaId, sectionId);
                // The result is used only if this section still holds the downloading slot; a
                // response for a section that has since been cleared or replaced is dropped.
                if (StringUtils.isEqual(sectionKey, DownloadManager.getInstance().getDownloadingKey())) {
                    DownQueueBean downloading = DownloadManager.getInstance().getDownloading();
                    if (downloading != null) {
                        downloading.downloadState = 4;
                        DownloadManager.getInstance().notifyQueueBeanChanged(downloading);
                        if (downloading != null) {
                            onSectionLoaded(mangaId, sectionId, readChapterBean);
                        }
                    }
                }
            }

            // Error codes are handled by value: "00002" cancels the progress notification, clears
            // the controller and shows the message as a toast and a failure notification; "00001"
            // only shows a toast; "ServerCodeException" fails the section; any other code retries.
            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                if ("00002".equals(errorCode)) {
                    if (notificationManager != null) {
                        notificationManager.cancel(NOTIFY_ID);
                    }
                    ToastUtils.show(StringUtils.toStringOrEmpty(errorMsg));
                    DownloadController.getInstance(MyApplication.getInstance()).clearAll();
                    DownloadLogger.logDebug("00002========errorMessage:" + errorMsg);
                    showNotification(DownloadService.this, StringUtils.toStringOrEmpty(errorMsg),
                            new Intent(DownloadService.this, MainActivity.class));
                } else if ("00001".equals(errorCode)) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(errorMsg));
                    DownloadLogger.logDebug("00001===" + errorMsg);
                } else if ("ServerCodeException".equals(errorCode)) {
                    onDownloadFailed(mangaId, sectionId, StringUtils.toStringOrEmpty(errorMsg));
                    DownloadLogger.logDebug("ServerCodeException===" + errorMsg);
                } else {
                    DownloadLogger.logDebug("===errorCode:" + errorCode + "========errorMessage:" + errorMsg);
                    String sectionKey = DownloadManager.buildSectionKey(mangaId, sectionId);
                    if (StringUtils.isEqual(DownloadManager.getInstance().getDownloadingKey(), sectionKey)) {
                        DownQueueBean bean = DownloadManager.getInstance().getDownloading();
                        if (bean != null) {
                            if (bean.mangaId == mangaId && bean.sectionId == sectionId) {
                                // While failureCount is below 3 it is raised and the same request
                                // is sent again; a count starting at 0 therefore allows three
                                // retries before the section is set to state 8 and failed.
                                if (bean.failureCount < 3) {
                                    bean.failureCount = bean.failureCount + 1;
                                    ApiRequests.getSectionDownloadInfo(mangaId, sectionId, createSectionCallback(mangaId, sectionId));
                                } else {
                                    bean.downloadState = 8;
                                    DownloadManager.getInstance().notifyQueueBeanChanged(bean);
                                    onDownloadFailed(mangaId, sectionId, getString(R.string.str_download_failure));
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e) {
                // HTTP failures get no retry here, unlike the unknown error codes above.
                onDownloadFailed(mangaId, sectionId, getString(R.string.str_download_failure));
            }
        };
    }

    /**
     * 处理下载失败
     */
    private void onDownloadFailed(int mangaId, int sectionId, String message) {
        // Order matters: the slot is cleared before startNextDownload, which returns at once while
        // a section is downloading; the failed section goes to
        // DownloadController.saveAndQueueSections, and only then are the notification and toast
        // shown.
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
        DownloadManager.getInstance().clearDownloading();
        DownloadController.getInstance(MyApplication.getInstance()).saveAndQueueSections(mangaId, sectionId);
        startNextDownload();
        Intent intent = new Intent(DownloadService.this, MainActivity.class);
        showNotification(DownloadService.this, message, intent);
        ToastUtils.show(message);
    }

    /**
     * 章节加载完成回调
     */
    private synchronized void onSectionLoaded(final int mangaId, final int sectionId, final ReadChapterBean readChapterBean) {
        // Synchronized, and the slot key is checked again, because a retry callback or a late
        // response can reach here after the slot has moved on.
        if (!StringUtils.isEqual(DownloadManager.getInstance().getDownloadingKey(), DownloadManager.buildSectionKey(mangaId, sectionId))) {
            return;
        }
        // Tasks and pending keys of any earlier section are dropped, so the page keys planned
        // below are the only ones the fill and completion checks see.
        DownloadManager.getInstance().clearTasks();
        DownloadManager.getInstance().clearPending();

        // A chapter with no image list counts as 0 pages; copyNewCache then plans no tasks and
        // finds 0 == doneSize, so the section is marked complete at once.
        int pageCount = readChapterBean.getMangaSectionImages() != null
                ? readChapterBean.getMangaSectionImages().size() : 0;

        // MangaStateFacade records the section's page count before any page is copied or fetched.
        MangaStateFacade.updateState(mangaId, sectionId, pageCount);

        DownQueueBean queueBean = DownloadManager.getInstance().getDownloading();
        queueBean.mangaTitle = readChapterBean.getMangaName();
        queueBean.sectionTitle = readChapterBean.getMangaSectionName();
        // The progress counters are reset to 0 of pageCount only for the matching section;
        // copyNewCache then raises doneSize page by page.
        if (queueBean.mangaId == mangaId
                && queueBean.sectionId == sectionId) {
            queueBean.downloadSize = pageCount;
            queueBean.doneSize = 0;

            copyNewCache(mangaId, sectionId, readChapterBean, pageCount, queueBean);
        }
    }

    /**
     * 从缓存移动文件到漫画目录，缺失的图片加入下载任务
     */
    private void copyNewCache(final int mangaId, final int sectionId,
                              final ReadChapterBean readChapterBean,
                              final int pageCount, final DownQueueBean queueBean) {
        // The observer gets emissions on the main thread; each one redraws the (throttled)
        // notification and tells listeners about the queue bean.
        io.reactivex.Observer observer = new io.reactivex.Observer() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                saveQueueBean((DownQueueBean) o);
            }

            public void saveQueueBean(DownQueueBean queueBean1) {
                refreshNotification();
                DownloadManager.getInstance().notifyQueueBeanChanged(queueBean1);
            }

            @Override
            public void onError(Throwable e) {
                // An exception from the copy step is logged with its stack trace; nothing else
                // happens, and onComplete is not called.
                DownloadLogger.logDebug("copyNewCache====onFailure");
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                // Called only when the copy step finds every page locally and completes the
                // stream, which hands over to the next queued section.
                startNextDownload();
            }
        };
        // Runs on an Rx worker thread because it copies files; each e.onNext(queueBean) goes to the
        // main thread, where the observer refreshes the notification and the list item.
        Observable.create(new io.reactivex.ObservableOnSubscribe<DownQueueBean>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<DownQueueBean> e) throws Exception {
                // When a storage URI is set, pages are written through a DocumentFile for the
                // chapter directory; rawDir stays null otherwise and plain file paths are used.
                Uri latestUri = StorageUriHelper.getLatestUri(MyApplication.getInstance());
                String sectionDir = ChapterCachePaths.getChapterDir(mangaId, sectionId);
                android.support.v4.provider.DocumentFile rawDir = null;
                if (latestUri != null) {
                    rawDir = CacheFileStore.getChapterDocument(sectionDir, CacheFileStore.getRootDocument(latestUri), latestUri, mangaId, sectionId);
                }
                for (int i = 0; i < pageCount; i++) {
                    // For each page missing from the chapter directory a task is built; local
                    // sources are tried first and the task is only queued for the network if none
                    // works.
                    if (!ChapterCachePaths.chapterFileExists(mangaId, sectionId, i)) {

                        DownloadTask downloadTask = DownloadManager.getInstance().new DownloadTask();
                        downloadTask.pageIndex = i;
                        downloadTask.hostIndex = 0;
                        downloadTask.pageCount = pageCount;
                        downloadTask.mangaId = mangaId;
                        downloadTask.sectionId = sectionId;
                        downloadTask.query = readChapterBean.getQuery();
                        downloadTask.hostKey = readChapterBean.getHostKey();
                        downloadTask.hostList = readChapterBean.getHostList();
                        downloadTask.imagePath = readChapterBean.getMangaSectionImages().get(i);

                        // First source is the file given by getMhrFilePath for this section and
                        // image path.
                        String localPath = ChapterCachePaths.getMhrFilePath(sectionId, downloadTask.imagePath);
                        if (!FileUtil.exists(localPath)) {
                            if (readChapterBean.getHostList() != null && readChapterBean.getHostList().size() > 0) {
                                // Second source is the image loader's disk cache, keyed by the
                                // first host plus image path plus query, the same URL format
                                // startImageDownload builds with hostIndex 0.
                                String url = readChapterBean.getHostList().get(0) + downloadTask.imagePath + readChapterBean.getQuery();
                                File mhr = MyApplication.getInstance().imageLoader.getDiskCache().get(url);
                                if (mhr != null && mhr.exists()) {
                                    localPath = mhr.getAbsolutePath();
                                }
                            }
                        }
                        // A found file is copied into the DocumentFile directory as "<page>.mhr"
                        // with progress emitted; if that copy fails, or there is no DocumentFile
                        // directory, moveDownloadedFile tries a rename or plain copy instead.
                        if (FileUtil.exists(localPath)) {
                            if (rawDir != null) {
                                if (CacheFileStore.copyFileToDocument(localPath, rawDir, i + ".mhr")) {
                                    queueBean.doneSize++;
                                    e.onNext(queueBean);
                                } else {
                                    moveDownloadedFile(mangaId, sectionId, downloadTask, queueBean, i, localPath);
                                }
                            } else {
                                moveDownloadedFile(mangaId, sectionId, downloadTask, queueBean, i, localPath);
                            }
                        } else {
                            // The page is registered with DownloadManager; the fill step below
                            // takes task keys from its pending queue.
                            DownloadManager.getInstance().addTask(mangaId, sectionId, i, downloadTask);
                        }

                    } else {
                        queueBean.doneSize++;
                        // The count is capped at downloadSize so pages counted again cannot show
                        // more than the whole, for example 12 of 10.
                        if (queueBean.doneSize > queueBean.downloadSize) {
                            queueBean.doneSize = queueBean.downloadSize;
                        }
                    }
                }
                // One final emission after the loop, so the notification and list show the count
                // including pages moved without their own emission.
                e.onNext(queueBean);

                // The done count is stored even when the section is not finished, so partial
                // progress is kept.
                MangaStateFacade.setStateValue(mangaId, sectionId, queueBean.doneSize);

                // When every page came from a local source, the section is finished here: state 6
                // is stored, the slot is cleared and the stream completes, which starts the next
                // queued section.
                if (pageCount == queueBean.doneSize) {
                    queueBean.downloadState = 6;
                    MangaStateFacade.setState(mangaId, sectionId);
                    DownloadManager.getInstance().clearDownloading();
                    e.onComplete();
                }

                // Fills free slots with the same arithmetic as refillDownloadQueue: with a maximum
                // of 4 and 0 running, fillCount is 4 - 1 - 0 = 3, stopping earlier if the pending
                // queue runs out.
                if (downloadManager.getTaskCount() < downloadManager.getMaxTaskCount() - 1) {
                    int fillCount = downloadManager.getMaxTaskCount() - 1 - downloadManager.getTaskCount();
                    for (int k = 0; k < fillCount; k++) {
                        if (DownloadManager.getInstance().isPendingEmpty()) break;
                        String key = DownloadManager.getInstance().getPendingQueue().poll();
                        if (key != null) {
                            DownloadTask downloadTask = DownloadManager.getInstance().getTask(key);
                            startImageDownload(downloadTask);
                        }
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 将已有文件移动到章节目录，失败则加入下载任务
     */
    private void moveDownloadedFile(final int mangaId, final int sectionId,
                                    final DownloadTask downloadTask, final DownQueueBean queueBean,
                                    final int i, String filePath) {
        // The destination is the chapter path for the task's page index; rename is tried first and
        // copying is the fallback, for example when source and target are on different volumes.
        final String localPath = ChapterCachePaths.buildChapterPath(mangaId, sectionId, downloadTask.pageIndex);
        boolean flag = new File(filePath).renameTo(new File(localPath))
                || FileUtil.copyFile(filePath, localPath);
        // No progress is emitted here; the final emission in copyNewCache carries the raised
        // doneSize.
        if (flag) {
            queueBean.doneSize++;
        } else {
            // Only when both rename and copy fail does the page fall back to a network download
            // task.
            DownloadManager.getInstance().addTask(mangaId, sectionId, i, downloadTask);
        }
    }

    /**
     * 补充下载队列
     */
    synchronized private void refillDownloadQueue() {
        // One slot below the library maximum is left unused; for example, with a maximum of 3 and
        // 2 running, nothing is started.
        if (downloadManager.getTaskCount() >= downloadManager.getMaxTaskCount() - 1) {
            return;
        }

        int fillCount = downloadManager.getMaxTaskCount() - 1 - downloadManager.getTaskCount();
        for (int k = 0; k < fillCount; k++) {
            // Each iteration polls one key; a key not belonging to the downloading section, or any
            // key while no section is downloading, is removed from the pending queue without being
            // started.
            String key = DownloadManager.getInstance().getPendingQueue().poll();
            String sectionKey = DownloadManager.getInstance().getDownloadingKey();
            if (sectionKey != null && key != null && key.startsWith(sectionKey)) {
                startImageDownload(DownloadManager.getInstance().getTask(key));
            }
        }
    }

    /**
     * 开始下一个章节下载
     */
    synchronized private void startNextDownload() {
        // The slot holds at most one section, so this returns while one is still downloading.
        if(DownloadManager.getInstance().isDownloading()){
            return;
        }
        String key = null;
        // Only the first entry in the map's iteration order is promoted: set to state 4, put into
        // the slot and its section info requested, after which the loop breaks.
        for (Map.Entry<String, DownQueueBean> entry : DownloadManager.getInstance().getQueueBeans().entrySet()) {
            DownQueueBean bean = entry.getValue();
            bean.downloadState = 4;
            DownloadManager.getInstance().notifyQueueBeanChanged(bean);
            DownloadManager.getInstance().setDownloading(bean);
            key = entry.getKey();
            DownloadLogger.logDebug("开始添加" + key);
            ApiRequests.getSectionDownloadInfo(bean.mangaId, bean.sectionId, createSectionCallback(bean.mangaId, bean.sectionId));
            break;
        }
        DownloadManager.getInstance().removeQueueBean(key);
        // This branch is reached only when the queue was empty and nothing took the slot: the
        // notification is cancelled, the controller cleared, toasts shown, and the service stops
        // itself.
        if (DownloadManager.getInstance().getQueueBeans().isEmpty()&&!DownloadManager.getInstance().isDownloading()) {
            notificationManager.cancel(NOTIFY_ID);
            DownloadController.getInstance(MyApplication.getInstance()).clearAll();
            if (AppUtils.isAtLeastMarshmallow() && android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show(this, LocaleUtils.translate("No SD Card Access Auth"), Toast.LENGTH_LONG);
            }
            // A run triggered by "downloadDetection" ends quietly, without the "Comics All
            // Downloaded" toast.
            if (!StringUtils.isEqual("downloadDetection", downloadAction)) {
                ToastUtils.show(LocaleUtils.translate("Comics All Downloaded"));
            }
            stopService(new Intent(this, DownloadService.class));
        }
    }

    /**
     * 检查章节是否完成下载
     */
    synchronized private void checkSectionComplete(final String sectionKey) {
        // Only the section in the slot can complete; a check for a section that has already moved
        // on does nothing.
        if (StringUtils.isEqual(DownloadManager.getInstance().getDownloadingKey(), sectionKey)) {
            // An empty task map returns here; sections served completely from local files are
            // completed in copyNewCache instead.
            if (DownloadManager.getInstance().getTasks().size() == 0) {
                return;
            }
            boolean isAllDownloadSuccess = true;
            // The first task from another section, or any task not in state 6 (state 7 included),
            // ends the check, so completion needs every task in the map to be this section's and
            // in state 6.
            for (Map.Entry<String, DownloadTask> entry : DownloadManager.getInstance().getTasks().entrySet()) {
                if (sectionKey != null && !entry.getKey().startsWith(sectionKey)) {
                    return;
                } else if (entry.getValue().state == 7) {
                    return;
                } else if (entry.getValue().state != 6) {
                    return;
                }
            }

            if (isAllDownloadSuccess) {
                DownQueueBean bean = DownloadManager.getInstance().getDownloading();
                if (bean != null) {
                    bean.downloadState = 6;

                    // At completion the count is forced to downloadSize, so counts raised by both
                    // the copy path and the download callbacks still show a full section.
                    if (bean.doneSize != bean.downloadSize) {
                        bean.doneSize = bean.downloadSize;
                    }

                    // setState records the section as finished in MangaStateFacade, and listeners
                    // are told about the final counts.
                    if (bean.doneSize == bean.downloadSize) {
                        MangaStateFacade.setState(bean.mangaId, bean.sectionId);
                    } else if (bean.doneSize > bean.downloadSize) {
                        bean.doneSize = bean.downloadSize;
                        MangaStateFacade.setStateValue(bean.mangaId, bean.sectionId, bean.doneSize);
                    }
                    DownloadManager.getInstance().notifyQueueBeanChanged(bean);
                }
                refreshNotification();
                DownloadLogger.logDebug("完成=======" + DownloadManager.getInstance().getDownloadingKey());
                // The slot is cleared before startNextDownload, which would otherwise return at
                // once.
                DownloadManager.getInstance().clearDownloading();
                startNextDownload();
            }
        }
    }

    /**
     * 重试下载任务
     */
    synchronized private void retryTask(String key) {
        // The host index cycles through the list: with three hosts it goes 0, 1, 2 and back to 0,
        // so each retry uses the next mirror.
        DownloadTask downloadTask = DownloadManager.getInstance().getTask(key);
        if (downloadTask.hostIndex < downloadTask.hostList.size() - 1) {
            downloadTask.hostIndex++;
        } else {
            downloadTask.hostIndex = 0;
        }
        DownloadLogger.logDebug("重新下载======" + (downloadTask.state == 4));

        // Only a task in state 4, which onError sets just before calling this, is restarted: at
        // once if a slot is free, otherwise added once to the pending queue.
        if (downloadTask != null && downloadTask.state == 4) {
            if (downloadManager.getTaskCount() < downloadManager.getMaxTaskCount() - 1) {
                startImageDownload(downloadTask);
            } else {
                if (!DownloadManager.getInstance().isPending(key)) {
                    DownloadManager.getInstance().addPending(key);
                }
            }
        } else {
            DownloadLogger.logDebug("重======不等于" + (downloadTask != null));
        }
    }

    /**
     * 补充小说下载队列
     */
    private void refillBookQueue() {
        // Same slot arithmetic as refillDownloadQueue, but it takes novel sections from
        // DownloadQueue; a null item from poll is ignored by startSectionInfoDownload.
        if (downloadManager.getTaskCount() >= downloadManager.getMaxTaskCount() - 1) {
            return;
        }
        int fillCount = downloadManager.getMaxTaskCount() - 1 - downloadManager.getTaskCount();
        for (int k = 0; k < fillCount; k++) {
            DownloadQueue.QueueItem book = DownloadQueue.getInstance().poll();
            startSectionInfoDownload(book);
        }
    }

    /**
     * 开始小说章节信息下载
     */
    private void startSectionInfoDownload(final DownloadQueue.QueueItem book) {
        if (book == null) return;

        DownloadFileConfiguration downloadFileConfiguration =
                new DownloadFileConfiguration();

        DownloadEntity downloadEntity = new DownloadEntity();

        // Request headers carry the user agent JSON, user id and token, "1" as the anonymous flag
        // when the user type is 0, and a new random request id for each call.
        Map<String, String> headers = new HashMap<>();
        headers.put("x-mk-mkci", MyApplication.getInstance().getUserAgentJson());
        headers.put("X-Yq-Key", "" + UserSession.getCurrentUserId());
        headers.put("Authorization", UserSession.getToken());
        headers.put("yq_is_anonymous", UserSession.getUserType() == 0 ? "1" : "0");
        headers.put("x-request-id", StringUtils.toStringOrEmpty(UUID.randomUUID()));

        // The section key is the entity id, the same key format the comic path uses for its slot.
        downloadEntity.setId(DownloadManager.buildSectionKey(book.mangaId, book.sectionId));

        RequestParams requestParams = new RequestParams();
        requestParams.put("bookId", "" + book.mangaId);
        requestParams.put("bookSectionId", "" + book.sectionId);
        requestParams.put("netType", "" + AppConfig.networkType);

        // 添加签名相关参数
        requestParams.addParam("gsm", "md5");
        requestParams.addParam("gft", "json");
        requestParams.addParam("gts", TimeSyncHelper.getServerTimeString());
        requestParams.addParam("gak", "android_mk");
        requestParams.addParam("gat", "");
        requestParams.addParam("gaui", "" + UserSession.getAnonyUserId());
        requestParams.addParam("gui", "" + UserSession.getCurrentUserId());
        requestParams.addParam("gut", "" + UserSession.getUserType());

        // 生成动态签名
        String gsn = RequestSigner.signGet(requestParams.getParams());
        requestParams.addParam("gsn", gsn);

        // Uri.encode leaves the listed characters untouched, so separators such as "?", "&" and
        // "=" and existing "%" escapes in the query stay intact.
        downloadEntity.setUrl(Uri.encode(appendQuery(UrlConfig.mangaBaseUrl + "v2/book/getSectionDownloadInfo", requestParams),"@#&=*+-_.,:!?()/~'%"));
        downloadEntity.setHeaders(headers);
        downloadEntity.setJson(true);
        // The JSON response is written to the section directory chosen by DownloadQueue.
        downloadEntity.setPath(DownloadQueue.getInstance().getSectionDirectory(this, book.mangaId, book.sectionId));
        downloadFileConfiguration.setDownloadEntity(downloadEntity);

        downloadFileConfiguration.setDownloadListener(new DownloadCallback() {

            @Override
            public void onProgress(DownloadFileConfiguration configuration, long current, long total) {

            }

            @Override
            public void onFileSizeKnown(DownloadFileConfiguration configuration, long size) {
            }

            @Override
            public void onStatusReset(DownloadFileConfiguration configuration, int status) {
                // Status 4 is taken as success: the item becomes state 6, listeners are told, the
                // queue is refilled and the stored offline record for that section is marked 6 and
                // saved.
                if (status == 4) {
                    book.state = 6;
                    // The create block runs synchronously when subscribe() is called, so
                    // notifyQueueItem runs on this callback's thread while holding the item's
                    // lock.
                    Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(io.reactivex.ObservableEmitter<String> e) throws Exception {
                            synchronized (book) {
                                DownloadQueue.getInstance().notifyQueueItem(book);
                            }
                        }
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();

                    refillBookQueue();
                    synchronized (dbLock) {
                        HashMap<Long, TxtOfflineBean> offlineBeans = TxtOfflineCache.getOfflineBeans(book.mangaId);
                        if (offlineBeans != null) {
                            TxtOfflineBean txtOfflineBean = offlineBeans.get(book.sectionId);
                            if (txtOfflineBean != null) {
                                txtOfflineBean.setDownloadState(6);
                            }
                            offlineBeans.put(book.sectionId, txtOfflineBean);
                            TxtOfflineCache.saveOfflineBeans(book.mangaId, offlineBeans, true);
                        }
                    }
                } else {
                    refillBookQueue();
                    synchronized (dbLock) {
                        TxtOfflineCache.removeOfflineBeans(book.mangaId, book.sectionId);
                    }
                }
            }

            @Override
            public void onError(DownloadFileConfiguration configuration, DownloadException error) {
                // Errors set the item to state 8 and tell listeners.
                book.state = 8;
                DownloadQueue.getInstance().notifyQueueItem(book);
            }

            @Override
            public void onStatusChanged(DownloadFileConfiguration configuration, int status) {
            }

            @Override
            public void onProgressUpdated(DownloadFileConfiguration configuration, long current, long total) {

            }

            @Override
            public void onStatusUpdated(DownloadFileConfiguration configuration, int status) {

            }
        });
        downloadManager.download(downloadFileConfiguration);
    }

    /**
     * Adds the parameter string with "?", or with "&" when the URL already has a query:
     * "base/v2/x" with "a=1" becomes "base/v2/x?a=1", and "base/v2/x?k=2" becomes
     * "base/v2/x?k=2&a=1".
     */
    private String appendQuery(String url, RequestParams params) {
        if (params != null) {
            String queryString = params.getParamString();
            if (queryString != null && !TextUtils.isEmpty(queryString)) {
                if (url.contains("?"))
                    url = url + "&" + queryString;
                else
                    url = url + "?" + queryString;
            }
        }
        return url;
    }

    /**
     * 开始单张图片下载
     */
    private void startImageDownload(final DownloadTask downloadTask) {
        if (downloadTask == null) return;

        DownloadFileConfiguration downloadFileConfiguration =
                new DownloadFileConfiguration();

        // The task's hostKey is sent as the referer for the image request.
        downloadFileConfiguration.setReferer(downloadTask.hostKey);

        DownloadEntity downloadEntity = new DownloadEntity();

        downloadEntity.setUserId("" + UserSession.getCurrentUserId());

        // The entity id is the task key; the callbacks below use it to find the task again and to
        // derive the section key.
        downloadEntity.setId(DownloadManager.buildTaskKey(downloadTask.mangaId, downloadTask.sectionId, downloadTask.pageIndex));

        String path = ChapterCachePaths.getChapterDir(downloadTask.mangaId, downloadTask.sectionId);
        downloadEntity.setPath(ChapterCachePaths.buildPageFilePath(path, downloadTask.mangaId, downloadTask.sectionId, downloadTask.pageIndex));
        downloadEntity.setSdcardDown(path);
        downloadEntity.setMangaId(downloadTask.mangaId);
        downloadEntity.setSectionId(downloadTask.sectionId);
        downloadEntity.setUri(StorageUriHelper.getLatestUri(MyApplication.getInstance()));

        // Each page is saved as ".<pageIndex>.mhr" in the chapter directory, with the storage URI
        // passed along for document-based storage.
        downloadEntity.setName("." + downloadTask.pageIndex + ".mhr");
        // The URL uses the task's current hostIndex, which retryTask advances before each
        // resubmission.
        downloadEntity.setUrl(downloadTask.hostList.get(downloadTask.hostIndex) + downloadTask.imagePath + downloadTask.query);

        downloadFileConfiguration.setDownloadEntity(downloadEntity);

        downloadFileConfiguration.setDownloadListener(new DownloadCallback() {
            @Override
            public void onStatusUpdated(DownloadFileConfiguration configuration, int status) {
                DownloadLogger.logError(status + "======================");
            }

            @Override
            public void onProgress(DownloadFileConfiguration configuration, long current, long total) {

            }

            @Override
            public void onFileSizeKnown(DownloadFileConfiguration configuration, long size) {

            }

            @Override
            public void onStatusReset(DownloadFileConfiguration configuration, int status) {
                // Status 4 is taken as success: the task becomes state 6, and if its section still
                // holds the slot, doneSize is raised, the notification refreshed and the count
                // stored.
                if (status == 4) {
                    final String id = configuration.getDownloadEntity().getId();
                    DownloadTask bean = DownloadManager.getInstance().getTask(id);
                    DownloadLogger.logDebug("onAsyncFinish=======" + id);
                    if (bean != null) {
                        DownloadLogger.logDebug("onAsyncFinish=======null!=bean===" + id);
                        bean.state = 6;
                        String key = DownloadManager.buildSectionKey(downloadTask.mangaId, downloadTask.sectionId);
                        if (StringUtils.isEqual(DownloadManager.getInstance().getDownloadingKey(), key)) {
                            final DownQueueBean queueBean = DownloadManager.getInstance().getDownloading();
                            if (queueBean != null) {
                                DownloadLogger.logDebug("onAsyncFinish=======queueBean" + id);
                                queueBean.doneSize = queueBean.doneSize + 1;
                                refreshNotification();
                                MangaStateFacade.setStateValue(queueBean.mangaId, queueBean.sectionId,
                                        queueBean.doneSize);
                                // The list update and completion check run on the main thread
                                // through subscribeOn; the id minus its last six characters is
                                // compared against the downloading section key.
                                Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                                    @Override
                                    public void subscribe(io.reactivex.ObservableEmitter<String> e)
                                            throws Exception {
                                        DownloadLogger.logDebug("是UI么=======queueBean" + id);
                                        synchronized (queueBean) {
                                            DownloadManager.getInstance().notifyQueueBeanChanged(queueBean);
                                        }
                                        checkSectionComplete(id.substring(0, id.length() - 6));
                                    }
                                }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
                            }
                        }
                    }
                    // The queue is refilled after every successful page, whether or not its
                    // section still holds the slot.
                    refillDownloadQueue();
                }
            }

            @Override
            public void onError(DownloadFileConfiguration configuration, DownloadException error) {
                String id = configuration.getDownloadEntity().getId();
                DownloadTask bean = DownloadManager.getInstance().getTask(id);
                // Exception type 4 is not retried: failureCount is set to 3 and the whole section
                // is failed, with a retry hint when on a mobile network only.
                if(error!=null&&error.getExceptionType()== 4){
                    if(bean!=null){
                        bean.failureCount = 3;
                        markSectionFailed(downloadTask);
                    }
                    if(AppUtils.isMobileNetwork()&&!AppUtils.isWifiNetwork()){
                        ToastUtils.show(LocaleUtils.translate("Download Failed Try Again"));
                    }
                }else{
                    if (bean != null) {
                        // Other errors retry each page up to three times, each time on the next
                        // host; with a count starting at 0, the fourth error fails the section.
                        if (bean.failureCount < 3) {
                            bean.failureCount++;
                            DownloadLogger.logDebug("onException====" + id + "=========" + error.getExceptionType() + "===" + error.getLocalizedMessage());
                            bean.state = 4;
                            retryTask(id);
                        } else {
                            markSectionFailed(downloadTask);
                        }
                    }
                }
            }

            // Acts only when the page's section still holds the slot: state 8, a failure
            // notification, then the slot is cleared and the next section started.
            private void markSectionFailed(DownloadTask downloadTask) {
                String key = DownloadManager.buildSectionKey(downloadTask.mangaId, downloadTask.sectionId);
                if (StringUtils.isEqual(DownloadManager.getInstance().getDownloadingKey(), key)) {
                    DownQueueBean queueBean = DownloadManager.getInstance().getDownloading();
                    queueBean.downloadState = 8;
                    DownloadManager.getInstance().notifyQueueBeanChanged(queueBean);
                    Intent intent = new Intent(DownloadService.this, MainActivity.class);
                    showNotification(DownloadService.this, "下载图片失败", intent);
                    DownloadManager.getInstance().clearDownloading();
                    startNextDownload();
                }
            }

            @Override
            public void onStatusChanged(DownloadFileConfiguration configuration, int status) {

            }

            @Override
            public void onProgressUpdated(DownloadFileConfiguration configuration, long current, long total) {

            }
        });

        downloadManager.download(downloadFileConfiguration);
    }

    /**
     * FLAG_CANCEL_CURRENT replaces any earlier pending intent with this one, and setting flags to
     * FLAG_AUTO_CANCEL overrides the builder's setAutoCancel(false), so a tap dismisses the
     * notification.
     */
    private void showNotification(Context context, String conten, Intent intent) {
        String title = getResources().getString(R.string.app_name);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                NOTIFY_ID_ERROR, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(NOTIFICATION_SERVICE);
        Notification notification = buildNotification(context, title, conten,
                pendingIntent);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(NOTIFY_ID_ERROR, notification);
    }


    private Notification buildNotification(Context context, String title,
                                           String content, PendingIntent pendingIntent) {
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.icon_down_sign);
        builder.setTicker(context.getString(R.string.app_name));
        builder.setContentTitle(StringUtils.toStringOrEmpty(title));
        builder.setContentText(StringUtils.toStringOrEmpty(content));
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(false);
        return builder.build();
    }

    /**
     * Same content as buildNotification but tied to a channel id with low priority; on Android O
     * and later the channel's importance takes effect rather than this priority.
     */
    private Notification buildChannelNotification(Context context, String channelId, String title,
                                                  String content, PendingIntent pendingIntent) {
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder
                (context, channelId);
        builder.setSmallIcon(R.mipmap.icon_down_sign);
        builder.setTicker(context.getString(R.string.app_name));
        builder.setContentTitle(StringUtils.toStringOrEmpty(title));
        builder.setContentText(StringUtils.toStringOrEmpty(content));
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(false);
        builder.setPriority(android.support.v4.app.NotificationCompat.PRIORITY_LOW);
        return builder.build();
    }

    /**
     * Picks a builder by API level (channel for O and later, compat for Lollipop and later, the
     * old constructor otherwise), then attaches the notifi_download layout that
     * refreshNotification fills in.
     */
    private void showDownloadNotification(Intent intent) {
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.notifi_download);

        if (AppUtils.isAndroidO()) {
            NotificationChannel notificationChannel = new NotificationChannel
                    ("10020", "Comic download", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationManager.createNotificationChannel(notificationChannel);
            notification = buildChannelNotification(this, "10020",
                    "Cartoon", "Downloading comics", pendingIntent);
        } else if (AppUtils.isAboveLollipop()) {
            notification = buildNotification(this, "Cartoon",
                    "Downloading comics", pendingIntent);
        } else {
            notification = new Notification(R.mipmap.icon_down_sign, "Cartoon",
                    System.currentTimeMillis());
        }
        // Setting FLAG_ONGOING_EVENT as the only flag keeps the progress notification from being
        // swiped away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.contentView = remoteViews;
        notification.contentIntent = pendingIntent;
        notificationManager.notify(NOTIFY_ID, notification);
    }

    private void refreshNotification() {
        // The timestamp is updated before the null check, so a call while no notification exists
        // still uses up the window; calls at 0, 300 and 600 ms redraw only at 0 and 600 ms.
        if (System.currentTimeMillis() - lastNotifyTime < NOTIFY_THROTTLE_MS) return;
        lastNotifyTime = System.currentTimeMillis();
        if (notification == null) {
            return;
        }
        try {
            DownQueueBean downloading = DownloadManager.getInstance().getDownloading();
            if (downloading != null) {
                // A section with downloadSize 0 shows 0 of 100, since a progress bar maximum of 0
                // would be meaningless.
                if (downloading.downloadSize != 0) {
                    notification.contentView.setProgressBar(R.id.pb_progress,
                            downloading.downloadSize, downloading.doneSize, false);
                } else {
                    notification.contentView.setProgressBar(R.id.pb_progress, 100, 0, false);
                }
                notification.contentView.setTextViewText(R.id.tv_state, toStateText(downloading.downloadState));
                notification.contentView.setTextViewText(R.id.tv_size, "/" + downloading.downloadSize);
                notification.contentView.setTextViewText(R.id.tv_progress, "" + downloading.doneSize);
                notification.contentView.setTextViewText(R.id.tv_name, downloading.mangaTitle);
                notification.contentView.setTextViewText(R.id.tv_section, downloading.sectionTitle);
                notification.contentView.setTextViewText(R.id.tv_show_time, DateUtils.formatHourMinute(new Date()));
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                // The notification is posted again with the updated views; any exception during
                // the update is swallowed so progress callbacks are not disrupted.
                notificationManager.notify(NOTIFY_ID, notification);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Maps 3 and any unknown state, including 8, to "Suspended"; 4 maps to "Downloading", 5 to
     * "Wait" and 6 to "Completed".
     */
    private String toStateText(int state) {
        if (state == 3) {
            return "Suspended";
        }
        if (state == 4) {
            return "Downloading";
        } else if (state == 5) {
            return "Wait";
        } else if (state == 6) {
            return "Completed";
        }
        return "Suspended";
    }
}
