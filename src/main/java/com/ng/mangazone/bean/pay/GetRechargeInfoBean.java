/*
 * Holds region information (area id, country code and language) together with a list of recharge
 * channels.
 */
package com.ng.mangazone.bean.pay;

import java.io.Serializable;
import java.util.List;

public class GetRechargeInfoBean implements Serializable {
    private static final long serialVersionUID = -8697783598312748495L;

    private int areaId;
    private String countryCode;
    private String language;
    /**
     * RechargeInfoBean has no import, so it must live in this same package. The list is null until
     * set.
     */
    private List<RechargeInfoBean> channels;

    public List<RechargeInfoBean> getChannels() {
        return channels;
    }

    public void setChannels(List<RechargeInfoBean> channels) {
        this.channels = channels;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
