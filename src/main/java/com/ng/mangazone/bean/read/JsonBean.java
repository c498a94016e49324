/*
 * Pairs a cached JSON text with its save time. The only conversion happens in setTime, so callers
 * read the time as a number but write it as text.
 */
package com.ng.mangazone.bean.read;

import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;

/**
 * A JSON text kept in json_table with the time it was saved. The time column is text, so setTime
 * takes it as a String; a missing or unreadable value gives 0.
 */
public class JsonBean implements Serializable {
    private static final long serialVersionUID = -3027716546126311957L;
    private String jsonStr;
    private long time; // 保存时间（毫秒）

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public long getTime() {
        return time;
    }

    /**
     * For example "1500" becomes 1500L; the parse goes through StringUtils.toLong.
     */
    public void setTime(String time) {
        this.time = StringUtils.toLong(time);
    }
}
