/*
 * Holds three lists of read-history entries (history, favorites and downloads), stored by
 * reference, plus a read type that starts at 0 and is only stored. Each count is worked out on
 * every call from the list currently set; nothing is cached.
 */
package com.ng.mangazone.entity.readhistory;

import com.ng.mangazone.entity.read.ChangedReadhistoryEntity;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;

public class ReadhistoryList {
    private ArrayList<ChangedReadhistoryEntity> historyList;
    private ArrayList<ChangedReadhistoryEntity> favoriteList;
    private ArrayList<ChangedReadhistoryEntity> downloadList;
    private int readType = 0;

    public ReadhistoryList(){
    }

    public int getReadType() {
        return readType;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public ArrayList<ChangedReadhistoryEntity> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(ArrayList<ChangedReadhistoryEntity> historyList) {
        this.historyList = historyList;
    }

    public ArrayList<ChangedReadhistoryEntity> getFavoriteList() {
        return favoriteList;
    }

    public void setFavoriteList(ArrayList<ChangedReadhistoryEntity> favoriteList) {
        this.favoriteList = favoriteList;
    }

    public ArrayList<ChangedReadhistoryEntity> getDownloadList() {
        return downloadList;
    }

    public void setDownloadList(ArrayList<ChangedReadhistoryEntity> downloadList) {
        this.downloadList = downloadList;
    }

    /**
     * Counts only the history entries whose getTitleView is blank according to
     * StringUtils.isBlank; for example, three entries with one blank title give 1. It returns 0
     * when the history list is empty. Each entry is dereferenced, so the list must not hold null
     * elements.
     */
    public int countWithoutTitle() {
        int total = 0;
        if(StringUtils.isEmpty(historyList)){
            return 0;
        }else {
            for (ChangedReadhistoryEntity entity : historyList) {
                if (StringUtils.isBlank(entity.getTitleView())) {
                    total++;
                }
            }
        }
        return total;
    }

    /**
     * Favorites and downloads are counted whole, unlike history, which counts only entries without
     * a title.
     */
    public int getFavoriteCount() {
        if(StringUtils.isEmpty(favoriteList)){
            return 0;
        }else{
            return favoriteList.size();
        }
    }

    public int getDownloadCount() {
        if(StringUtils.isEmpty(downloadList)){
            return 0;
        }else{
            return downloadList.size();
        }
    }
}
