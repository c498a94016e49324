/*
 * Holds two server-driven ad switches as ints; per the field notes only the value 1 turns a switch
 * on, so the default 0 leaves both off until set.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class AdConfigBean implements Serializable {

    private static final long serialVersionUID = -5269953442649194498L;
    private int isTimelyLoadStartAd; //是否及时加载开屏广告 1是，其他否
    private int isEnableBusinessAd;  //是否启用广告平台广告功能 1是，其他否

    public int getIsTimelyLoadStartAd() {
        return isTimelyLoadStartAd;
    }

    public void setIsTimelyLoadStartAd(int isTimelyLoadStartAd) {
        this.isTimelyLoadStartAd = isTimelyLoadStartAd;
    }

    public int getIsEnableBusinessAd() {
        return isEnableBusinessAd;
    }

    public void setIsEnableBusinessAd(int isEnableBusinessAd) {
        this.isEnableBusinessAd = isEnableBusinessAd;
    }
}
