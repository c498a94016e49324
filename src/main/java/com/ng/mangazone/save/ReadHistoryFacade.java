/*
 * Writes, reads and clears a user's read history across ReadhistoryCache and TxtHistoryCache;
 * changed entries come from ReadhistoryDao2.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.bean.read.GetReadhistoryBean;
import com.ng.mangazone.entity.read.ChangedReadhistoryEntity;
import com.ng.mangazone.save.collect.ReadhistoryDao2;

import java.util.ArrayList;

public class ReadHistoryFacade {

    /**
     * The same bean is written to both caches.
     */
    public static void syncReadHistory(GetReadhistoryBean readhistoryBean, int userId) {
        ReadhistoryCache.saveReadhistory(readhistoryBean, userId);
        TxtHistoryCache.saveReadhistoryBean(readhistoryBean, userId);
    }

    public static ArrayList<ChangedReadhistoryEntity> loadChangedReadHistory(int userId) {
        return ReadhistoryDao2.getChangedReadhistory(userId);
    }

    /**
     * Clears the user's history in both caches.
     */
    public static void clearReadHistory(int userId) {
        ReadhistoryCache.clearReadhistory(userId);
        TxtHistoryCache.clearTxtReadhistory(userId);
    }
}
