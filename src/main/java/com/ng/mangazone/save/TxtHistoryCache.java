/*
 * Static facade for a user's text reading history; each method forwards its arguments to one
 * ReadhistoryDao2 call keyed by user id. Server history, changed records, collect entries and book
 * details come in through the save methods. getTxtReadhistory reads cached entries with the
 * mostCacheSize limit passed along. storeTxtReadhistory and pushChangedReadhistoryIds record sync
 * state.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.bean.read.GetReadhistoryBean;
import com.ng.mangazone.bean.read.SaveReadhistoryParentBean;
import com.ng.mangazone.bean.read.TxtDetailBean;
import com.ng.mangazone.bean.read.TxtSaveReadhistoryBean;
import com.ng.mangazone.entity.read.ChangedCollectEntity;
import com.ng.mangazone.save.collect.ReadhistoryDao2;
import com.ng.mangazone.utils.TimeSyncHelper;

import java.util.ArrayList;

public class TxtHistoryCache {

    /**
     * 保存服务器返回的 文字阅读记录 到数据库
     *
     * @param readhistoryBean
     */
    public static void saveReadhistoryBean(GetReadhistoryBean readhistoryBean, int userId) {
        ReadhistoryDao2.saveChangedReadhistory(readhistoryBean, userId);
    }

    public static void clearTxtReadhistory(int userId) {
        ReadhistoryDao2.deleteUserReadhistory(userId);
    }

    public static ArrayList<TxtSaveReadhistoryBean> getTxtReadhistory(int userId, int mostCacheSize) {
        return ReadhistoryDao2.getCachedReadhistory(userId, mostCacheSize);
    }

    public static void storeTxtReadhistory(int userId, ArrayList<TxtSaveReadhistoryBean> datas) {
        ReadhistoryDao2.markCacheSynced(userId, datas);
    }

    public static void saveChangedReadhistories(int userId, ArrayList<SaveReadhistoryParentBean.ChangedReadhistory> localChangedHistory) {
        ReadhistoryDao2.saveTxtReadhistory(userId, localChangedHistory);
    }

    public static void saveChangedCollectEntities(int userId, ArrayList<ChangedCollectEntity> changedCollectEntities) {
        ReadhistoryDao2.fillCollectReadSection(userId, changedCollectEntities);
    }

    public static void saveTxtDetailList(ArrayList<TxtDetailBean> list, int userId) {
        ReadhistoryDao2.updateTxtBookDetails(list, userId);
    }

    public static void pushChangedReadhistoryIds(int userId, ArrayList<Integer> ids) {
        // Ids are stamped with TimeSyncHelper's server time at the moment of the call, not with a
        // time given by the caller.
        ReadhistoryDao2.updateCacheSyncTime(userId, ids, TimeSyncHelper.getCurrentServerTime());
    }
}
