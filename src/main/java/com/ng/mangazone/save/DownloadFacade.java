/*
 * Manages downloaded manga stored under type 1 in OfflineCartoonDao, where SectionFacade uses 0.
 * It checks and lists downloads and keeps a copy of the list in ReadhistoryCache for the current
 * user. Removing a manga deletes its cached files, DAO records, offline cache entries and download
 * directory.
 */
package com.ng.mangazone.save;

import android.os.Looper;

import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.read.MangaDownloadBean;
import com.ng.mangazone.bean.read.TxtDetailBean;
import com.ng.mangazone.common.download.DownloadQueue;
import com.ng.mangazone.common.storage.CacheFileStore;
import com.ng.mangazone.save.collect.DownloadDao;
import com.ng.mangazone.save.collect.OfflineCartoonDao;
import com.ng.mangazone.utils.FileUtil;
import com.ng.mangazone.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载
 */
public class DownloadFacade {
    public static boolean checkDownloaded(ArrayList<Integer> sectionIds) {
        // An empty list answers false without a DAO query.
        if (StringUtils.isEmpty(sectionIds)) {
            return false;
        }
        return DownloadDao.containsCartoons(sectionIds);
    }

    public static ArrayList<MangaDownloadBean> loadDownloads() {
        ArrayList<MangaDownloadBean> downloads = DownloadDao.queryDownloads();
        // The list is also saved in ReadhistoryCache under the current user before it is returned.
        ReadhistoryCache.saveMangaDownloads(UserSession.getCurrentUserId(), downloads);
        return downloads;
    }

    public static void saveTxtDetails(ArrayList<TxtDetailBean> txtDetails) {
        DownloadDao.updateCartoonInfo(txtDetails, 1);
    }

    public static ArrayList<String> loadDownloadUrls(int mangaId) {
        return OfflineCartoonDao.getLocalUrls(mangaId, 1);
    }

    public static void removeDownloads(final ArrayList<Integer> mangaIds) {
        if (StringUtils.isEmpty(mangaIds)) {
            return;
        }
        // On the main thread the deletion goes to an io thread and this call returns at once;
        // elsewhere it runs inline before returning.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(io.reactivex.ObservableEmitter<String> emitter) throws Exception {
                    removeDownloadEntries(mangaIds);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
        } else {
            removeDownloadEntries(mangaIds);
        }
    }

    /**
     * For each manga, files and records are removed first, then the offline cache, then the whole
     * directory that DownloadQueue gives for it.
     */
    private static void removeDownloadEntries(ArrayList<Integer> mangaIds) {
        for (Integer mangaId : mangaIds) {
            removeDownloadEntry(mangaId);
            TxtOfflineCache.clearOfflineBeans(mangaId);

            // 删除文件夹
            FileUtil.deleteFile(new File(DownloadQueue.getInstance().getMangaDirectory(MyApplication.getInstance(), mangaId)));
        }
    }

    private static void removeDownloadEntry(int mangaId) {
        // The cached file URLs are fetched before the type 1 records are deleted.
        CacheFileStore.removeCachedFiles(loadDownloadUrls(mangaId), mangaId);

        OfflineCartoonDao.deleteManga(mangaId, 1);
    }
}
