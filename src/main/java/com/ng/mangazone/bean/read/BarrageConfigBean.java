/*
 * Holds one int switch, enableBarrage; by the field note 0 allows and 1 forbids, so the default 0
 * means allowed until set.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class BarrageConfigBean implements Serializable {
    private static final long serialVersionUID = 7174923142262026651L;

    private int enableBarrage;        //是否允许弹幕 0 允许 1不允许

    public int getEnableBarrage() {
        return enableBarrage;
    }

    public void setEnableBarrage(int enableBarrage) {
        this.enableBarrage = enableBarrage;
    }
}
