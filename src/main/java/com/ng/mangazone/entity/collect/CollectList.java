/*
 * Groups a user's collection entries into separate lists: all collected, still running, finished,
 * unread and pending, plus a hidden list, together with a sort type. Each list is stored by
 * reference as given, so changes made through a getter's result show up here and in the caller's
 * copy. Each count method returns 0 when StringUtils.isEmpty reports its list empty and returns
 * the list's size otherwise.
 */
package com.ng.mangazone.entity.collect;

import com.ng.mangazone.entity.read.ChangedCollectEntity;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;

public class CollectList {
    private ArrayList<ChangedCollectEntity> collectList;    //收藏

    private ArrayList<ChangedCollectEntity> readingList;    //连载中
    private ArrayList<ChangedCollectEntity> finishedList;   //已完结
    private ArrayList<ChangedCollectEntity> unreadList;     //未读
    private ArrayList<ChangedCollectEntity> pendingList;    //待更新
    /**
     * hiddenList has no label. Like the other lists, it stays null until its setter is called.
     */
    private ArrayList<ChangedCollectEntity> hiddenList;
    /**
     * Starts at 0. This class only stores the value and never applies it to the lists.
     */
    private int sortType = 0;

    public CollectList(){
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public ArrayList<ChangedCollectEntity> getCollectList() {
        return collectList;
    }

    public void setCollectList(ArrayList<ChangedCollectEntity> collectList) {
        this.collectList = collectList;
    }

    public ArrayList<ChangedCollectEntity> getReadingList() {
        return readingList;
    }

    public void setReadingList(ArrayList<ChangedCollectEntity> readingList) {
        this.readingList = readingList;
    }

    public ArrayList<ChangedCollectEntity> getFinishedList() {
        return finishedList;
    }

    public void setFinishedList(ArrayList<ChangedCollectEntity> finishedList) {
        this.finishedList = finishedList;
    }

    public ArrayList<ChangedCollectEntity> getUnreadList() {
        return unreadList;
    }

    public void setUnreadList(ArrayList<ChangedCollectEntity> unreadList) {
        this.unreadList = unreadList;
    }

    public ArrayList<ChangedCollectEntity> getPendingList() {
        return pendingList;
    }

    public void setPendingList(ArrayList<ChangedCollectEntity> pendingList) {
        this.pendingList = pendingList;
    }

    public ArrayList<ChangedCollectEntity> getHiddenList() {
        return hiddenList;
    }

    public void setHiddenList(ArrayList<ChangedCollectEntity> hiddenList) {
        this.hiddenList = hiddenList;
    }

    /**
     * Counts are worked out on each call, not cached, so they track later changes to the list held
     * here. For example, adding two entries to a stored list of three makes this return 5.
     */
    public int getCollectCount() {
        if(StringUtils.isEmpty(collectList)){
            return 0;
        }else{
            return collectList.size();
        }
    }

    public int getReadingCount() {
        if(StringUtils.isEmpty(readingList)){
            return 0;
        }else{
            return readingList.size();
        }
    }

    public int getFinishedCount() {
        if(StringUtils.isEmpty(finishedList)){
            return 0;
        }else{
            return finishedList.size();
        }
    }

    public int getUnreadCount() {
        if(StringUtils.isEmpty(unreadList)){
            return 0;
        }else{
            return unreadList.size();
        }
    }

    public int getPendingCount() {
        if(StringUtils.isEmpty(pendingList)){
            return 0;
        }else{
            return pendingList.size();
        }
    }

    public int getHiddenCount() {
        if(StringUtils.isEmpty(hiddenList)){
            return 0;
        }else{
            return hiddenList.size();
        }
    }
}
