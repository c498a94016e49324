/*
 * Builds the file paths of a chapter's page files and its cache and config files, and decides
 * whether a chapter can be opened. Each chapter's root directory comes from
 * SectionFacade.loadSectionText with a separator appended, and file names are placed under
 * mangaId/chapterId below it. Reading and saving beans is delegated to SettingsStore and
 * CacheStore, while ensureChapterCached tries three stored forms in turn before falling back to
 * the network state.
 */
package com.ng.mangazone.common;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.read.CartoonDownloadBean;
import com.ng.mangazone.bean.read.ReadChapterBean;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.save.SectionFacade;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.save.cache.CacheStore;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.FileUtil;
import com.ng.mangazone.utils.ToastUtils;

import java.io.File;

public class ChapterCachePaths {
    /**
     * Uses a literal "/" and ends with one, unlike the builders below, which use File.separator:
     * buildDir("/root", 12) gives "/root/12/".
     */
    public static String buildDir(String rootPath, int mangaId) {
        return rootPath + "/" + mangaId + "/";
    }

    public static String buildChapterPath(int mangaId, int chapterId, int pageId) {
        return buildPageFilePath(getChapterDir(mangaId, chapterId), mangaId, chapterId, pageId);
    }

    public static String getChapterDir(int mangaId, int chapterId) {
        return ensureTrailingSeparator(SectionFacade.loadSectionText(mangaId, chapterId));
    }

    /**
     * dir must end in a separator, as getChapterDir ensures; with "/" as separator, ("/sd/", 12,
     * 34, 5) gives "/sd/12/34/.5.mhr", a dot-prefixed file name.
     */
    public static String buildPageFilePath(String dir, int mangaId, int chapterId, int pageId) {
        return dir + mangaId + File.separator + chapterId + File.separator + "." + pageId + ".mhr";
    }

    /**
     * Same layout as buildPageFilePath without the directory prefix.
     */
    public static String buildRelativePath(int mangaId, int chapterId, int pageId) {
        return mangaId + File.separator + chapterId + File.separator + "." + pageId + ".mhr";
    }

    public static boolean chapterFileExists(int mangaId, int chapterId, int pageId) {
        return new File(buildChapterPath(mangaId, chapterId, pageId)).exists();
    }

    /**
     * A chapterId of -1 selects the manga-level file named after the manga: (dir, 12, -1) gives
     * dir + "12/12.down_cache", while (dir, 12, 34) gives dir + "12/34/34.down_cache".
     */
    public static String buildDownCachePath(String dir, int mangaId, int chapterId) {
        if (chapterId == -1) {
            return dir + mangaId + File.separator + downCacheName(mangaId);
        }
        return dir + mangaId + File.separator + chapterId + File.separator + downCacheName(chapterId);
    }

    public static String getDownConfigPath(int mangaId, int chapterId) {
        return buildDownMhrConfig(getChapterDir(mangaId, chapterId), mangaId, chapterId);
    }

    /**
     * Same -1 rule as buildDownCachePath, but the name is dot-prefixed, e.g.
     * "12/34/.34.down_mhr_config".
     */
    public static String buildDownMhrConfig(String dir, int mangaId, int chapterId) {
        if (chapterId == -1) {
            return dir + mangaId + File.separator + downMhrConfigName(mangaId);
        }
        return dir + mangaId + File.separator + chapterId + File.separator + downMhrConfigName(chapterId);
    }

    /**
     * Same layout with the words swapped, e.g. "12/34/.34.mhr_down_config"; ensureChapterCached
     * checks this file first.
     */
    public static String buildMhrDownConfig(String dir, int mangaId, int chapterId) {
        if (chapterId == -1) {
            return dir + mangaId + File.separator + mhrDownConfigName(mangaId);
        }
        return dir + mangaId + File.separator + chapterId + File.separator + mhrDownConfigName(chapterId);
    }

    public static ReadChapterBean readChapterCache(String path) {
        return SettingsStore.getCachedChapterBean(path);
    }

    public static ReadChapterBean readChapterConfig(String path) {
        return SettingsStore.getChapterBean(path);
    }

    public static CartoonDownloadBean readDownloadBean(String path) {
        return SettingsStore.getCartoonDownloadBean(path);
    }

    public static boolean isFileReady(String path) {
        return FileUtil.exists(path);
    }

    public static boolean isFileFresh(String path) {
        // 600000 ms is ten minutes.
        return FileUtil.isFileFresh(path, 600000);
    }

    public static String downCacheName(int chapterId) {
        return chapterId + ".down_cache";
    }

    public static String downMhrConfigName(int chapterId) {
        return "." + chapterId + ".down_mhr_config";
    }

    public static String mhrDownConfigName(int chapterId) {
        return "." + chapterId + ".mhr_down_config";
    }

    public static void saveChapter(ReadChapterBean bean, int mangaId, int chapterId) {
        CacheStore.saveReadChapter(bean, mangaId, chapterId);
    }

    public static ReadChapterBean loadChapter(int mangaId, int chapterId) {
        return CacheStore.loadReadChapter(mangaId, chapterId);
    }

    public static String chapterStoragePath(int mangaId, int chapterId) {
        return CacheStore.readChapterPath(mangaId, chapterId);
    }

    public static String getMhrFilePath(int mangaId, String title) {
        // Separators are removed from the title so the name stays one file inside preloadCacheDir:
        // (7, "a/b") gives preloadCacheDir + "/7-ab.mhr" on a "/" system; a null title throws
        // NullPointerException.
        return AppConfig.preloadCacheDir + File.separator + mangaId + "-" + title.replace(File.separator, "") + ".mhr";
    }

    /**
     * Uses the first bean it can get, trying the mhr_down_config file, then the down_mhr_config
     * file, then the down_cache file converted with toReadChapterBean.
     */
    public static boolean ensureChapterCached(int mangaId, int chapterId) {
        ReadChapterBean bean;
        String dir = getChapterDir(mangaId, chapterId);
        String mhrDown = buildMhrDownConfig(dir, mangaId, chapterId);
        if (isFileReady(mhrDown)) {
            bean = readChapterCache(mhrDown);
        } else {
            bean = null;
        }
        // A missing file leaves bean null, as does a read that returns null, so the next source is
        // tried.
        if (bean == null) {
            String downConfig = buildDownMhrConfig(dir, mangaId, chapterId);
            if (isFileReady(downConfig)) {
                bean = readChapterConfig(downConfig);
            }
        }
        if (bean == null) {
            String downCache = buildDownCachePath(dir, mangaId, chapterId);
            if (isFileReady(downCache)) {
                CartoonDownloadBean download = readDownloadBean(downCache);
                if (download != null) {
                    bean = download.toReadChapterBean();
                }
            }
        }
        // Returns true even if no bean was found, provided netType is not -1; the toast is
        // shown only when both fail.
        if (bean != null || AppConfig.netType != AppUtils.NETWORK_NONE) {
            return true;
        }
        ToastUtils.show(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.str_s_manga_no), ToastUtils.ToastPersonType.NONE);
        return false;
    }

    public static boolean isChapterRecent(int mangaId, int chapterId) {
        String cached = chapterStoragePath(mangaId, chapterId);
        // 86400000 ms is 24 hours; the path is AppConfig.diskCacheDir joined directly to the
        // stored chapter path, with no separator added.
        return FileUtil.isFileFresh(AppConfig.diskCacheDir + cached, 86400000);
    }

    public static String ensureTrailingSeparator(String input) {
        // Null becomes an empty string, so paths built from it turn relative, such as
        // "12/34/.5.mhr".
        if (input == null) {
            return "";
        }
        if (input.endsWith(File.separator)) {
            return input;
        }
        return input + File.separator;
    }
}
