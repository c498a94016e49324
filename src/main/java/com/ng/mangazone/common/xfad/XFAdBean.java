/*
 * Holds one ad response: a return code with its message and the batch of MaterialBean creatives,
 * each of which XFAdClickHandler acts on; it has no logic of its own.
 */
package com.ng.mangazone.common.xfad;

import java.io.Serializable;
import java.util.ArrayList;

public class XFAdBean implements Serializable {

    private static final long serialVersionUID = 5709819500094283217L;
    private String rc;                // 返回码
    private String info_cn;           // 提示信息
    private int batch_cnt;            //该批次返回的广告个数;
    /**
     * Stays null until set; batch_cnt is stored separately and is never checked against this
     * list's size.
     */
    private ArrayList<MaterialBean> batch_ma;      // 广告素材数组

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getInfo_cn() {
        return info_cn;
    }

    public void setInfo_cn(String info_cn) {
        this.info_cn = info_cn;
    }

    public int getBatch_cnt() {
        return batch_cnt;
    }

    public void setBatch_cnt(int batch_cnt) {
        this.batch_cnt = batch_cnt;
    }

    public ArrayList<MaterialBean> getBatch_ma() {
        return batch_ma;
    }

    public void setBatch_ma(ArrayList<MaterialBean> batch_ma) {
        this.batch_ma = batch_ma;
    }
}
