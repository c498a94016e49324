/*
 * Downloads reader pages ahead of the reader on a background HandlerThread and reports each page
 * that is ready through a PreloadListener. start waits a short delay, then calls preload. preload
 * walks forward from an index, reports pages already on disk, and hands the first missing page to
 * downloadPicture. When that download finishes, its callback adds the file to the preload cache,
 * reports it, and calls preload again at the next index, so pages are fetched one at a time in
 * order. A static cancelled flag and the shared download id "ReadPreloadModel_ID" let cancel stop
 * the chain from any thread.
 */
package com.ng.mangazone.common.view.read;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.brinotor.download.core.DownloadFileConfiguration;
import com.brinotor.download.core.DownloadManager;
import com.brinotor.download.core.listener.DownloadListener;
import com.brinotor.download.entities.DownloadEntity;
import com.brinotor.download.exception.DownloadException;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.common.ChapterCachePaths;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.entity.read.ReadMangaEntity;
import com.ng.mangazone.utils.FileUtil;
import com.nostra13.universalimageloader.a.a.a.PreloadFolderCache;

import java.io.File;
import java.util.ArrayList;

public class ReadPreloadModel {

    private static ReadPreloadModel instance;
    private PreloadListener listener;
    private int currentSectionId = 0;
    private int currentIndex = 0;
    private HandlerThread handlerThread;
    /**
     * Static, so a new instance created after setListener(null) still sees a cancel. Only the
     * handler started by start sets it back to false.
     */
    private static boolean cancelled;
    /**
     * Finished downloads are added here under their section id and zero-based page index.
     */
    private PreloadFolderCache imageCache = new PreloadFolderCache(new File(AppConfig.preloadCacheDir), (int) MyApplication.memoryCacheSize);

    private static DownloadManager downloader;

    private ReadPreloadModel() {
    }

    static {
        // Runs when the class loads, so the download manager is set up and the singleton exists
        // before any static method runs.
        initDownloader();
    }

    private static void initDownloader() {
        downloader = DownloadManager.getInstance();
        downloader.init(MyApplication.getInstance());
        getInstance();
    }

    public static ReadPreloadModel getInstance() {
        if (instance == null) {
            instance = new ReadPreloadModel();
        }
        return instance;
    }

    /**
     * Returns at the first null entry, and also after handing a page to downloadPicture; the rest
     * of the list continues from that download's finish callback. StackOverflowError is declared
     * because the finish callback calls preload again, so each page adds to a chain of nested
     * calls.
     */
    public void preload(ArrayList<ReadMangaEntity> entities, int startIndex) throws StackOverflowError, InterruptedException {
        if (cancelled) {
            return;
        }
        if (entities == null || startIndex < 0 || startIndex >= entities.size()) {
            return;
        }
        for (int i = startIndex; i < entities.size(); i++) {
            ReadMangaEntity entity = entities.get(i);
            currentIndex = i;
            if (entity == null) {
                return;
            }
            getInstance().currentSectionId = entity.getSectionId();
            DownloadFileConfiguration configuration = new DownloadFileConfiguration();
            configuration.setReferer(entity.getReferer());

            // The URL is the host chosen by hostCurCount plus the picture path plus the query
            // string.
            String url = entity.getHostList().get(entity.getHostCurCount()) + entity.getReadPic() + entity.getQuery();
            // A page already in either local location, or in the image loader's disk cache, is
            // reported as loaded and skipped without a download. The reported page index is
            // appCurRead minus one, so page 1 is reported as index 0.
            if (ChapterCachePaths.isFileReady(entity.getReadLocalBase() + entity.getReadLocalPic()) || ChapterCachePaths.isFileReady(entity.getReadLocalBase() + entity
                    .getReadOldLocalPic())) {
                if (getInstance().listener != null) {
                    getInstance().listener.onPageLoaded(i, entity.getSectionId(), entity.getAppCurRead() - 1);
                }
                currentIndex = i;
                continue;
            } else if (MyApplication.getInstance().imageLoader.getDiskCache().get(url) != null && MyApplication.getInstance().imageLoader.getDiskCache().get(url).exists()) {
                if (getInstance().listener != null) {
                    getInstance().listener.onPageLoaded(i, entity.getSectionId(), entity.getAppCurRead() - 1);
                }
                currentIndex = i;
                continue;
            }
            // The download target is a section-specific file path. If that file already exists,
            // the page counts as loaded.
            String path = ChapterCachePaths.getMhrFilePath(entity.getSectionId(), entity.getReadPic());
            if (!FileUtil.exists(path)) {
                downloadPicture(entities, i, entity, configuration, url, path);
                return;
            } else {
                if (getInstance().listener != null) {
                    getInstance().listener.onPageLoaded(i, entity.getSectionId(), entity.getAppCurRead() - 1);
                }
                currentIndex = i;
            }
        }
    }

    private void downloadPicture(final ArrayList<ReadMangaEntity> entities, final int index, ReadMangaEntity entity, DownloadFileConfiguration configuration, String url, final String
            path) {
        if (cancelled) {
            return;
        }
        currentIndex = index;
        DownloadEntity downloadEntity = new DownloadEntity();
        // Every preload download uses the same fixed id, so cancel can pause whichever page is
        // currently being fetched without tracking it.
        downloadEntity.setId("ReadPreloadModel_ID");
        downloadEntity.setPath(path);
        downloadEntity.setUrl(url);

        configuration.setDownloadEntity(downloadEntity);
        configuration.setDownloadListener(new DownloadListener() {
            @Override
            public void onError(DownloadFileConfiguration configuration, DownloadException e) {

            }

            @Override
            public void onProgress(DownloadFileConfiguration configuration, int progress) {

            }

            @Override
            public void onFinished(DownloadFileConfiguration configuration, int progress) {
                try {
                    // Exceptions from the cache, the listener, or the next preload step are caught
                    // here, and any one of them ends the chain.
                    imageCache.addPage(entity.getSectionId(), entity.getAppCurRead() - 1, new File(path));
                    if (getInstance() != null && getInstance().listener != null) {
                        getInstance().listener.onPageLoaded(index, entity.getSectionId(), entity.getAppCurRead() - 1);
                    }
                    // Continues with the next page only if no cancel came during the download.
                    if (!cancelled) {
                        preload(entities, index + 1);
                        currentIndex = index;
                    }
                } catch (Exception e) {

                }
            }
        });
        downloader.download(configuration);
    }

    /**
     * Sets the flag first, so a finish callback that arrives after the pause does not start
     * another download. Then the worker thread is stopped and cleared.
     */
    public static void cancel() {
        cancelled = true;
        downloader.pauseTask("ReadPreloadModel_ID");
        try {
            if (getInstance().handlerThread != null) {
                getInstance().handlerThread.quit();
                getInstance().handlerThread = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each call creates and starts a new HandlerThread, replacing the reference to any earlier
     * one.
     */
    public static void start(final ArrayList<ReadMangaEntity> entities, final int startIndex) {
        getInstance().handlerThread = new HandlerThread("ReadPreloadModel_ID");
        if (getInstance().handlerThread != null) {
            getInstance().handlerThread.start();
        }
        if (getInstance() != null && getInstance().handlerThread != null) {
            Handler handler = new Handler(getInstance().handlerThread.getLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    try {
                        // The flag is cleared on the worker thread just before preloading begins.
                        // A cancel made during the one-second delay is therefore overridden.
                        cancelled = false;
                        getInstance().preload(entities, startIndex);
                    } catch (StackOverflowError error) {
                    } catch (Exception e) {
                    }
                }
            };
            // The message content is not used; the message only schedules handleMessage one second
            // later.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Passing null also drops the singleton, so the next getInstance call builds a new instance
     * with a new preload cache.
     */
    public static void setListener(PreloadListener listener) {
        getInstance().listener = listener;
        if (listener == null) {
            instance = null;
        }
    }

    public interface PreloadListener {
        /**
         * position is the index in the list given to start, and pageIndex is the page's appCurRead
         * minus one.
         */
        void onPageLoaded(int position, int sectionId, int pageIndex);
    }
}
