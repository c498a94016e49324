/*
 * Saves a manga reading position for the signed-in user to the local history cache, stamped with
 * server time, then starts a history sync. The save runs before the sync within the same call.
 */
package com.ng.mangazone.utils;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.save.ReadhistoryCache;
import com.ng.mangazone.save.UserSession;

public class ReadHistoryRecorder {


    public static void recordReadHistory(int id,String mangaName,String chapterName,String chapterTitle,int chapterId,int chapterPage,int chapterAppPage,int clipPage,boolean isInsert){
        // Logs every field at debug level before saving, for tracing what position was recorded.
        HttpLog.d("mangaId="+id+",mangaName="+mangaName+",readSectionName="+chapterName+",readSectionTitle="+chapterTitle+",readSectionId="+chapterId+",readSectionPage="+chapterPage+",readSectionAppPage="+chapterAppPage+",clipPage="+clipPage);
        ReadhistoryInfoEntity readhistoryInfoEntity = new ReadhistoryInfoEntity();
        readhistoryInfoEntity.setMangaId(id);
        readhistoryInfoEntity.setMangaName(mangaName);
        readhistoryInfoEntity.setSectionName(chapterName);
        readhistoryInfoEntity.setSectionTitle(chapterTitle);
        readhistoryInfoEntity.setSectionId(chapterId);
        readhistoryInfoEntity.setSectionPage(chapterPage);
        readhistoryInfoEntity.setSectionApppage(chapterAppPage);
        readhistoryInfoEntity.setClippage(clipPage);
        // Server time from TimeSyncHelper rather than the device clock, stored as a string.
        readhistoryInfoEntity.setLastUpdatetime(String.valueOf(TimeSyncHelper.getCurrentServerTime()));
        // isInsert is passed straight to the cache together with the current session's user id.
        ReadhistoryCache.saveReadhistoryInfo(readhistoryInfoEntity,UserSession.getCurrentUserId(),isInsert);
        SyncUtils.syncReadHistory();
    }
}
