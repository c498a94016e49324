/*
 * Serializable holder for a single int switch, enableLog; any int is stored, and it defaults to 0.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class LogConfig implements Serializable{

    private static final long serialVersionUID = -6784818812765719776L;
    private int enableLog; //0:关 1:开

    public int getEnableLog() {
        return enableLog;
    }

    public void setEnableLog(int enableLog) {
        this.enableLog = enableLog;
    }
}
