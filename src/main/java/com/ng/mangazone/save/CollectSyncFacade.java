/*
 * Keeps the collection store and its caches in step for one user. Syncing and clearing touch both
 * CollectFacade and CollectCache, and changed collects are copied into two history caches when
 * loaded.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.bean.read.GetCollectBean;
import com.ng.mangazone.entity.read.ChangedCollectEntity;
import com.ng.mangazone.save.collect.TxtCollectDao;

import java.util.ArrayList;

public class CollectSyncFacade {
    public static void syncCollect(GetCollectBean getCollectBean, int userId) {
        CollectFacade.cacheCollect(getCollectBean, userId);
        CollectCache.saveCollectBean(getCollectBean, userId);
    }

    /**
     * The same list is saved into both caches before it is returned.
     */
    public static ArrayList<ChangedCollectEntity> loadChangedCollects(int userId) {
        ArrayList<ChangedCollectEntity> changedCollects = TxtCollectDao.loadChangedCollects(userId);
        ReadhistoryCache.saveChangedCollects(userId, changedCollects);
        TxtHistoryCache.saveChangedCollectEntities(userId, changedCollects);
        return changedCollects;
    }

    public static void clearCollect(int userId) {
        CollectFacade.deleteCollect(userId);
        CollectCache.clearCollects(userId);
    }

}
