/*
 * Thin wrappers over StringTable for download records. Reads are by passiveId and deletes by
 * downloadStateTime, each forwarded unchanged.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.save.collect.StringTable;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadRecordCache {

    /**
     * 保存下载记录
     *
     * @param sectionId
     * @param isCartoon
     * @param isWrite
     */
    public static void saveDownloadRecord(String sectionId, int isCartoon, String isWrite) {
        // The fourth value is always the string "0".
        StringTable.saveString(sectionId, isCartoon, isWrite, String.valueOf(0));
    }

    /**
     * 返回所有下载记录
     *
     * @return
     */
    public static ArrayList<HashMap<String, String>> getDownloadRecords(int passiveId) {
        return StringTable.getStrings(passiveId);
    }

    /**
     * 清除下载记录
     */
    public static void clearDownloadRecords(int downloadStateTime) {
        StringTable.deleteStrings(downloadStateTime);
    }
}
