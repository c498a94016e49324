/*
 * Serializable holder for visitor data with plain accessors; u starts at -1 and tk and un at empty
 * strings, so neither string is null until a setter passes null.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/***
 * 游客信息的数据结构
 *
 */
public class VisiterBean implements Serializable {

    private static final long serialVersionUID = 4685002489457799397L;

    private int u = -1;

    private String tk = "";

    private String un = "";

    public int getU() {
        return u;
    }

    public void setU(int u) {
        this.u = u;
    }

    public String getTk() {
        return tk;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public String getUn() {
        return un;
    }

    public void setUn(String un) {
        this.un = un;
    }

    @Override
    public String toString() {
        // Prints u and tk but not un.
        return "VisiterBean [u=" + u + ", tk=" + tk + "]";
    }
}
