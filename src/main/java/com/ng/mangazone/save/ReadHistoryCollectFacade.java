/*
 * Reads and removes a user's cached read-history and collect rows in CacheDao, using type 1 for
 * history and type 3 for collects.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.bean.read.SaveCollectBean;
import com.ng.mangazone.bean.read.SaveReadhistoryBean;
import com.ng.mangazone.save.collect.CacheDao;

import java.util.ArrayList;

/**
 * 阅读历史 收藏
 */
public class ReadHistoryCollectFacade {
    public static ArrayList<SaveReadhistoryBean> loadReadHistory(int userId, int count) {
        return CacheDao.queryReadHistories(userId, 1, count);
    }

    /**
     * Reads up to count collect rows under type 3.
     */
    public static ArrayList<SaveCollectBean> loadCollects(int userId, int count) {
        return CacheDao.queryCollects(userId, 3, count);
    }

    /**
     * Removes the given collects from CacheDao under type 3.
     */
    public static void saveCollects(int userId, ArrayList<SaveCollectBean> collects) {
        CacheDao.deleteCollects(userId, 3, collects);
    }

    /**
     * Removes the given histories under type 1.
     */
    public static void saveReadHistory(int userId, ArrayList<SaveReadhistoryBean> historys) {
        CacheDao.deleteReadHistories(userId, 1, historys);
    }
}
