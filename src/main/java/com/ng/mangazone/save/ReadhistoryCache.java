/*
 * Static facade for a user's reading history; each method forwards to one ReadhistoryDao call
 * keyed by user id. Server history, manga details, changed records, and collect and download
 * entries come in through the save methods, while loadReadhistoryBeans and loadReadhistoryInfo
 * read data back. The only logic of its own is in two methods. saveReadhistoryInfo decides the
 * moment flag from a stored setting. saveChangedReadhistoryIds stamps ids with the server time.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.bean.read.GetReadhistoryBean;
import com.ng.mangazone.bean.read.MangaDetailBean;
import com.ng.mangazone.bean.read.MangaDownloadBean;
import com.ng.mangazone.bean.read.SaveReadhistoryBean;
import com.ng.mangazone.bean.read.SaveReadhistoryParentBean;
import com.ng.mangazone.entity.read.ChangedCollectEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.save.collect.ReadhistoryDao;
import com.ng.mangazone.utils.TimeSyncHelper;

import java.util.ArrayList;

public class ReadhistoryCache {


    /**
     * 同步服务器数据库保存的阅读记录
     *
     * @param readhistory
     * @param userId
     */
    public static void saveReadhistory(GetReadhistoryBean readhistory, int userId) {
        ReadhistoryDao.syncReadhistory(readhistory, userId);
    }

    /**
     * 保存阅读记录
     *
     * @param readhistory
     * @param userId
     * @param isShowMoment 是否保存阅读记录到时刻
     */
    public static void saveReadhistoryInfo(ReadhistoryInfoEntity readhistory, int userId, boolean isShowMoment) {
        // The DAO gets true only when the caller asks for a moment and the stored setting is not
        // 0. For example, isShowMoment true with setting 0 passes false, and isShowMoment false
        // passes false whatever the setting.
        boolean isShow = SettingsStore.getShowReadHistoryMoment() == 0 ? false : true;
        if (isShowMoment) {
            ReadhistoryDao.saveReadhistory(userId, readhistory, isShow);
        } else {
            ReadhistoryDao.saveReadhistory(userId, readhistory, false);
        }
    }


    /**
     * 获取缓存的阅读记录列表
     *
     * @param userId
     * @return
     */
    public static ArrayList<SaveReadhistoryBean> loadReadhistoryBeans(int userId, int maxCount) {
        return ReadhistoryDao.getCachedReadhistory(userId, maxCount);
    }


    /**
     * 获取阅读记录
     *
     * @param userId
     * @return
     */
    public static ReadhistoryInfoEntity loadReadhistoryInfo(int userId, int isCartoon) {
        return ReadhistoryDao.getReadhistory(userId, isCartoon);
    }


    /**
     * 保存漫画详情信息到数据库
     *
     * @param mangaDetailBeans
     * @param userId
     */
    public static void saveMangaDetails(ArrayList<MangaDetailBean> mangaDetailBeans, int userId) {
        ReadhistoryDao.updateMangaDetails(mangaDetailBeans, userId);
    }


    /**
     * 删除用户的所有阅读记录
     *
     * @param userId
     */
    public static void clearReadhistory(int userId) {
        ReadhistoryDao.deleteReadhistory(userId);
    }


    /**
     * 更新数据状态
     *
     * @param userId
     * @param readhistoryBeans
     */
    public static void storeReadhistoryBeans(int userId,
                                             ArrayList<SaveReadhistoryBean> readhistoryBeans) {
        ReadhistoryDao.updateCacheState(userId, readhistoryBeans);
    }

    public static void saveChangedReadhistoryIds(int userId, ArrayList<Integer> markRead) {
        // Uses TimeSyncHelper's server time, so the stamps follow the server clock rather than the
        // device's.
        ReadhistoryDao.markReadhistoryAdded(userId, markRead, TimeSyncHelper.getCurrentServerTime());

    }

    public static void saveChangedCollects(int userId, ArrayList<ChangedCollectEntity> changedCollects) {
        ReadhistoryDao.fillCollectReadhistory(userId, changedCollects);
    }

    public static void saveMangaDownloads(int userId, ArrayList<MangaDownloadBean> mangaDownloads) {
        ReadhistoryDao.fillDownloadReadhistory(userId, mangaDownloads);
    }

    public static void saveChangedReadhistories(int userId, ArrayList<SaveReadhistoryParentBean.ChangedReadhistory> changedReadhistories) {
        ReadhistoryDao.applyChangedReadhistory(userId, changedReadhistories);
    }

    /**
     * Passes the current user id and user type on to ReadhistoryDao.restoreReadhistory.
     */
    public static void setReadhistoryState(int currentUserId, int userType) {
        ReadhistoryDao.restoreReadhistory(currentUserId, userType);
    }
}
