/*
 * Decides whether a manga's reading state for the current user needs refreshing, from the
 * X18CookieDao state for that user and manga plus the user's reading history entry, and records
 * read times through the same DAO.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.save.collect.X18CookieDao;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.TimeSyncHelper;

public class ReadState {
    /**
     * 判断是否需要刷新阅读状态
     * @param mangaId 漫画id
     * @return true 需要刷新
     */
    public static boolean isRefreshNeeded(int mangaId) {
        int userId = UserSession.getCurrentUserId();
        //获取X18状态
        int x18CookieState = X18CookieDao.getX18CookieState(userId,mangaId);
        //获取阅读历史漫画信息
        ReadhistoryInfoEntity historyEntity = ReadhistoryCache.loadReadhistoryInfo(userId, mangaId);
        // State 0 always gives false and state 1 always true; state 2 gives true only with a
        // recent history entry; any other state gives false.
        if (historyEntity == null && (x18CookieState == 2 || x18CookieState == 0)) {
            // 没有历史记录，状态为 2 或 0
            return false;
        } else if(historyEntity == null && x18CookieState == 1){
            // 没有历史记录，状态为 1
            return true;
        }else {
            if (x18CookieState == 0) {
                return false;
            } else if (x18CookieState == 1) {
                return true;
            } else {
                long historyReadTime = historyEntity != null ? DateUtils.parseDateTimeMillis(historyEntity.getMangaLastUpdatetime()) : 0; //阅读时间
                // Recent means under 12 h (43,200,000 ms) of server time since the time parsed
                // from getMangaLastUpdatetime: 11 h gives true, 13 h gives false.
                if (TimeSyncHelper.getCurrentServerTime() - historyReadTime < 12 * 60 * 60 * 1000 && x18CookieState == 2) {
                    //状态为 2 且阅读时间未超过12小时
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * 根据mangaId, userId记录阅读时间
     * @param userId 用户id
     * @param mangaId 漫画id
     */
    public static void recordReadTime(int userId, int mangaId) {
        X18CookieDao.saveX18Cookie(userId,mangaId,System.currentTimeMillis());
    }
}
