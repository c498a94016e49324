/*
 * Holds five int fields and two String fields under short names, each with one getter and one
 * setter and no other logic. It is serializable with a fixed id, and nothing here reads, checks or
 * combines the values, so the ints default to 0 and the strings to null until set.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class DownInfoBean implements Serializable {
    private static final long serialVersionUID = 4866258324921882133L;

    private int muc;
    private int mdc;
    private int mul;
    private int mdl;
    private int muid;
    private String mdid;
    private String mvss;

    public int getMuc() {
        return muc;
    }

    public void setMuc(int muc) {
        this.muc = muc;
    }

    public int getMdc() {
        return mdc;
    }

    public void setMdc(int mdc) {
        this.mdc = mdc;
    }

    public int getMul() {
        return mul;
    }

    public void setMul(int mul) {
        this.mul = mul;
    }

    public int getMdl() {
        return mdl;
    }

    public void setMdl(int mdl) {
        this.mdl = mdl;
    }

    public int getMuid() {
        return muid;
    }

    public void setMuid(int muid) {
        this.muid = muid;
    }

    public String getMdid() {
        return mdid;
    }

    public void setMdid(String mdid) {
        this.mdid = mdid;
    }

    public String getMvss() {
        return mvss;
    }

    public void setMvss(String mvss) {
        this.mvss = mvss;
    }

}
