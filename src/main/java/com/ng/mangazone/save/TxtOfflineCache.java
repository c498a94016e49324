/*
 * Keeps a user's offline text items as one JSON map from item id to TxtOfflineBean, stored in
 * JsonStoreFacade under 21 and the user id. Saves, clears and removals each hold the shared lock
 * across their whole load, change and store sequence, so two writers cannot overwrite each other's
 * changes. getOfflineBeans reads without the lock. A cleared entry is stored as the empty string,
 * which reads back as null.
 */
package com.ng.mangazone.save;

import com.alibaba.fastjson.TypeReference;
import com.brinotor.http.util.FastJsonTools;
import com.ng.mangazone.bean.read.TxtOfflineBean;
import com.ng.mangazone.utils.StringUtils;

import java.util.HashMap;

public class TxtOfflineCache {

    /**
     * 离线下载更新时，用于上锁
     */
    private static Object lock = new Object();

    /**
     * 保存离线下载的漫画信息
     */
    public static void saveOfflineBeans(int userId, HashMap<Long, TxtOfflineBean> offlineDownloadItems, boolean needCompare) {
        // Null or empty input returns before taking the lock, so such a call never wipes the
        // stored map, even when needCompare is false.
        if (offlineDownloadItems == null || offlineDownloadItems.size() == 0) {
            return;
        }
        synchronized (lock) {
            HashMap<Long, TxtOfflineBean> offlineDownloads = null;
            // needCompare true merges the items over the stored ones, and on duplicate ids the
            // new bean wins. When false, loading is skipped, so the stored map is replaced by the
            // given items alone.
            if (needCompare) {
                String str = JsonStoreFacade.loadJson(21, userId);
                if (!StringUtils.isBlank(str)) {
                    offlineDownloads = (HashMap<Long, TxtOfflineBean>) FastJsonTools.fromJsonType(str, new TypeReference<HashMap<Long, TxtOfflineBean>>() {
                    }.getType());
                }
            }
            // A blank entry, a null parse result or needCompare false all leave the map null here,
            // so a fresh map is started.
            if (offlineDownloads == null) {
                offlineDownloads = new HashMap<>();
            }

            offlineDownloads.putAll(offlineDownloadItems);
            JsonStoreFacade.saveJson(FastJsonTools.toJson(offlineDownloads), 21, userId);
        }
    }

    /**
     * 清除离线下载的漫画信息
     */
    public static void clearOfflineBeans(int userId) {
        synchronized (lock) {
            JsonStoreFacade.saveJson("", 21, userId);
        }
    }

    /**
     * 删除下载好的漫画
     * 注意：删除离线本里面BookId值
     */
    public static void removeOfflineBeans(int userId, long... itemIds) {
        // A null array returns at once; an empty one still rewrites the stored JSON unchanged.
        if (itemIds == null) {
            return;
        }
        synchronized (lock) {
            String str = JsonStoreFacade.loadJson(21, userId);
            if (StringUtils.isBlank(str)) {
                return;
            }
            HashMap<Long, TxtOfflineBean> offlineDownloads = (HashMap<Long, TxtOfflineBean>) FastJsonTools.fromJsonType(str, new TypeReference<HashMap<Long, TxtOfflineBean>>() {
            }.getType());
            if (offlineDownloads == null) {
                return;
            }

            for (long id : itemIds) {
                // Removing an id that is not in the map does nothing.
                offlineDownloads.remove(id);
            }

            JsonStoreFacade.saveJson(FastJsonTools.toJson(offlineDownloads), 21, userId);
        }
    }

    /**
     * 获取下载好的漫画
     *
     * @return
     */
    public static HashMap<Long, TxtOfflineBean> getOfflineBeans(int userId) {
        String str = JsonStoreFacade.loadJson(21, userId);
        if (StringUtils.isBlank(str)) {
            // Missing data gives null, not an empty map, so callers must check for null.
            return null;
        }
        return (HashMap<Long, TxtOfflineBean>) FastJsonTools.fromJsonType(str, new TypeReference<HashMap<Long, TxtOfflineBean>>() {
        }.getType());
    }
}
