/*
 * Holds whether a paid chapter is currently borrowed and when the borrowing ends, as two plain
 * serializable fields.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * 付费漫画说明
 */
public class PayMangaSectionBean implements Serializable {
    private static final long serialVersionUID = -3338284166645241620L;
    /** 是否借阅中 */
    private int isBorrowReading;
    /** 结束时间 */
    private String borrowReadingTime;

    public int getIsBorrowReading() {
        return isBorrowReading;
    }

    public void setIsBorrowReading(int isBorrowReading) {
        this.isBorrowReading = isBorrowReading;
    }

    /**
     * The end time stays an unparsed String, so any date parsing or comparison happens in the
     * caller.
     */
    public String getBorrowReadingTime() {
        return borrowReadingTime;
    }

    public void setBorrowReadingTime(String borrowReadingTime) {
        this.borrowReadingTime = borrowReadingTime;
    }

}
