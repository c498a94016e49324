/*
 * Thin wrapper over CollectDao for one user's collection. It supplies two values CollectDao needs:
 * the show-collect-moment setting and the server-corrected current time.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.bean.read.CollectInfoBean;
import com.ng.mangazone.bean.read.GetCollectBean;
import com.ng.mangazone.bean.read.MangaDetailBean;
import com.ng.mangazone.bean.read.SaveCollectBean;
import com.ng.mangazone.bean.read.SaveCollectParentBean;
import com.ng.mangazone.save.collect.CollectDao;
import com.ng.mangazone.utils.TimeSyncHelper;

import java.util.ArrayList;

/**
 * 收藏
 */
public class CollectFacade {
    /**
     * Applies a collection fetched for this user to the local store.
     */
    public static void cacheCollect(GetCollectBean getCollectBean, int userId) {
        CollectDao.syncCollectChanges(getCollectBean, userId);
    }

    public static boolean saveCollectInfo(int userId, CollectInfoBean collect) {
        // The last argument is true when the show-collect-moment setting is nonzero.
        return CollectDao.saveCollect(collect, userId, SettingsStore.getShowCollectMoment() != 0);
    }

    public static boolean hasCollect(int userId, int collectId) {
        return CollectDao.isCollected(userId, collectId);
    }

    public static void deleteCollect(int userId) {
        CollectDao.deleteUserCollects(userId);
    }

    public static boolean updateCollectState(int userId, int collectId, boolean isMark) {
        // isMark true stores state 0 and false stores state 1, stamped with the current server
        // time.
        return CollectDao.updateCollectState(userId, collectId, isMark ? 0 : 1, TimeSyncHelper.getCurrentServerTime());
    }

    public static boolean updateCollectIds(int userId, ArrayList<Integer> mangaIds) {
        // Marks the given manga ids as cached for the user, stamped with the current server time.
        return CollectDao.markCollectCached(userId, mangaIds, TimeSyncHelper.getCurrentServerTime());
    }

    public static void saveCollects(int userId, ArrayList<SaveCollectBean> collects) {
        CollectDao.updateCacheFlags(userId, collects);
    }

    /**
     * Returns at most limit cached entries for the user, as CollectDao reads them.
     */
    public static ArrayList<SaveCollectBean> loadCollects(int userId, int limit) {
        return CollectDao.getCacheList(userId, limit);
    }

    public static void saveCollectDetails(ArrayList<MangaDetailBean> newDetails, int userId) {
        CollectDao.updateMangaDetails(newDetails, userId);
    }

    public static void saveChangedCollects(int userId, ArrayList<SaveCollectParentBean.ChangedCollect> changedCollects) {
        CollectDao.updateCollectFlags(userId, changedCollects);
    }

    /**
     * Passes the collect value straight to syncCollectRecords.
     */
    public static void setCollectStatus(int userId, int collect) {
        CollectDao.syncCollectRecords(userId, collect);
    }
}
