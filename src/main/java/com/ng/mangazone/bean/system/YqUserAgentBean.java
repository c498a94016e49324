/*
 * Serializable bean carrying a flat set of client fields, mostly strings plus the ints nt, os and
 * st, each exposed through a plain getter and setter with no checks, so null or empty values pass
 * through unchanged.
 */
package com.ng.mangazone.bean.system;

import java.io.Serializable;

public class YqUserAgentBean implements Serializable {
    /**
     * Pinned so serialized copies stay readable after the class is recompiled.
     */
    private static final long serialVersionUID = 5968765000244175923L;
    /**
     * String fields start as null and stay null until their setters run, so readers of any getter
     * must allow for null.
     */
    private String av;
    private String cl;
    private String cy;
    private String di;
    private String dm;
    private String fcl;
    private String fut;
    private String le;
    private String ln;
    private String lut;
    /**
     * nt has no initializer, so it holds int's default 0 until set.
     */
    private int nt;
    private String ov;
    private String pi;
    private String pt;
    private String rn;
    /**
     * os is the one field with a non-zero default, 1, which a fresh bean reports even if setOs is
     * never called; st is written explicitly as 0.
     */
    private int os = 1;
    private int st = 0;

    public String getLn() {
        return this.ln;
    }

    public String getCy() {
        return this.cy;
    }

    public String getLe() {
        return this.le;
    }

    public String getOv() {
        return this.ov;
    }

    public String getAv() {
        return this.av;
    }

    public String getDi() {
        return this.di;
    }

    public String getCl() {
        return this.cl;
    }

    public String getFcl() {
        return this.fcl;
    }

    public String getFut() {
        return this.fut;
    }

    public String getLut() {
        return this.lut;
    }

    public String getPi() {
        return this.pi;
    }

    public String getPt() {
        return this.pt;
    }

    public int getOs() {
        return this.os;
    }

    public String getRn() {
        return this.rn;
    }

    public int getNt() {
        return this.nt;
    }

    public String getDm() {
        return this.dm;
    }

    public int getSt() {
        return this.st;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public void setCy(String cy) {
        this.cy = cy;
    }

    public void setLe(String le) {
        this.le = le;
    }

    public void setOv(String ov) {
        this.ov = ov;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setDi(String di) {
        this.di = di;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public void setFcl(String fcl) {
        this.fcl = fcl;
    }

    public void setFut(String fut) {
        this.fut = fut;
    }

    public void setLut(String lut) {
        this.lut = lut;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public void setNt(int nt) {
        this.nt = nt;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    /**
     * Like every setter here, it stores the value as given with no range check, so any int,
     * negative included, is kept.
     */
    public void setSt(int st) {
        this.st = st;
    }
}
