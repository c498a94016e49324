/*
 * Pairs a date string with the maximum number of times the start-page ad may be shown, as a
 * Serializable bean whose getters and setters read and write the two fields directly.
 */
package com.ng.mangazone.bean.ad;

import java.io.Serializable;

public class StartPageAdLimitBean implements Serializable {
    private static final long serialVersionUID = -2176223674099903082L;
    /**日期*/
    private String date;
    /**最大显示次数*/
    private int showLimitNum;

    public String getDate() {
        return date;
    }

    public int getShowLimitNum() {
        return showLimitNum;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setShowLimitNum(int showLimitNum) {
        this.showLimitNum = showLimitNum;
    }
}
