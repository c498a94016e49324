/*
 * Serializable holder of three sync values kept as set: the string stutc and the numeric stz and
 * offset, which start at 0 until a setter runs; toString prints all three on one line.
 */
package com.ng.mangazone.bean.sync;

import java.io.Serializable;

public class SyncTimeBean implements Serializable {
    private String stutc;
    private int stz = 0;
    private long offset = 0L;

    public String getStutc() {
        return this.stutc;
    }

    public void setStutc(String stutc) {
        this.stutc = stutc;
    }

    public int getStz() {
        return this.stz;
    }

    public void setStz(int stz) {
        this.stz = stz;
    }

    public long getOffset() {
        return this.offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String toString() {
        return "SyncTimeBean{stutc='" + this.stutc + '\'' + ", stz=" + this.stz + ", offset=" + this.offset + '}';
    }
}
