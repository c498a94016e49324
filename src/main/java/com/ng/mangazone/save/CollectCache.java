/*
 * Static entry points for a user's text collection cache. Each method passes its arguments
 * unchanged to one TxtCollectDao call, keyed by user id. This class keeps no state of its own.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.bean.read.GetCollectBean;
import com.ng.mangazone.bean.read.SaveCollectParentBean;
import com.ng.mangazone.bean.read.TxtDetailBean;
import com.ng.mangazone.bean.read.TxtSaveCollectBean;
import com.ng.mangazone.save.collect.TxtCollectDao;
import com.ng.mangazone.utils.TimeSyncHelper;

import java.util.ArrayList;

public class CollectCache {
    /**
     * 保存用户的 收藏信息
     * 服务器更新 -> 本地
     *
     * @param collectBean
     */
    public static void saveCollectBean(GetCollectBean collectBean, final int userId) {

        TxtCollectDao.applyCollectChanges(collectBean, userId);
    }

    public static void clearCollects(int userId) {
        TxtCollectDao.deleteUserCollects(userId);
    }

    public static ArrayList<TxtSaveCollectBean> getCollects(int userId, int maxCount) {
        return TxtCollectDao.loadCacheCollects(userId, maxCount);
    }

    /**
     * 保存客户端需要同步的 收藏数据
     */
    public static void saveChangedCollectItems(int userId, ArrayList<SaveCollectParentBean.ChangedCollect> locals) {
        TxtCollectDao.saveChangedCollects(userId, locals);
    }

    /**
     * 更新本地收藏 数据状态
     */
    public static void storeCollectBeans(int userId, ArrayList<TxtSaveCollectBean> collections) {
        TxtCollectDao.clearCacheFlags(userId, collections);
    }

    /**
     * 更新  更新时间的状态
     *
     * @param markAdded
     */
    public static boolean pushChangedCollectIds(int userId, ArrayList<Integer> markAdded) {
        // Stamps the ids with TimeSyncHelper's server time rather than the device clock, and
        // returns the DAO's boolean result.
        return TxtCollectDao.markCollectCached(userId, markAdded, TimeSyncHelper.getCurrentServerTime());
    }

    /**
     * 保存文字收藏和阅读的附加信息到数据库
     *
     * @param beans
     * @param userId
     */
    public static void saveTxtDetails(ArrayList<TxtDetailBean> beans, int userId) {
        TxtCollectDao.updateCollectDetails(beans, userId);
    }
}
