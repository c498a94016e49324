/*
 * Static wrappers over SearchRecordDao for search keywords: add one, read up to limit, or clear
 * them all. Each call passes its argument through unchanged, and no state is kept here.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.save.collect.SearchRecordDao;

import java.util.ArrayList;

public class SearchHistory {
    /**
     * 添加搜索关键字
     *
     * @param text
     */
    public static void addKeyword(String text) {
        SearchRecordDao.saveSearchRecord(text);
    }

    /**
     * 获取搜索关键字
     *
     * @param limit
     * @return
     */
    public static ArrayList<String> getKeywords(int limit) {
        return SearchRecordDao.getSearchRecords(limit);
    }

    /**
     * 清除搜索关键字
     */
    public static void clearKeywords() {
        SearchRecordDao.clearSearchRecords();
    }
}
