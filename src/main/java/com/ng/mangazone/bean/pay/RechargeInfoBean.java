/*
 * Describes one recharge channel: the method name sent back to the server, its display name and
 * icon, a description, the goods offered through it, and switches for proxy payment and the Huawei
 * service catalog. All members are plain getters and setters with no validation or defaults beyond
 * Java's, so unset strings and the goods list stay null and supportProxyType stays 0. Instances
 * are Serializable, and so is each RechargeGoodsBean in the list.
 */
package com.ng.mangazone.bean.pay;

import java.io.Serializable;
import java.util.List;

public class RechargeInfoBean implements Serializable {
    private static final long serialVersionUID = 3643591903047413152L;
    /**
     * 充值充值方式给后台使用(微信：WxPay)
     */
    private String name;
    /**
     * 充值通道显示名称
     */
    private String displayName;
    /**
     * 充值通道icon
     */
    private String iconUrl;
    /**
     * 充值金额展示信息
     */
    private List<RechargeGoodsBean> rechargeGoods;
    /**
     * 充值描述
     */
    private String description;
    /**
     * 充值内部支付方式(支付宝:alipay应用内；sdkalipay:支付宝代付)
     */
    private String subscript;
    /**
     * 是否是支付宝代付 1：代付，0：不是
     */
    private int supportProxyType;
    /**
     * 华为支付服务目录(IAP:订阅支付；PAY:消耗支付；空：其余充值渠道)
     */
    private String huaWeiPayServiceCatalog;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Stores the caller's list reference as given; a later change to that list is seen through
     * this bean.
     */
    public void setRechargeGoods(
            List<RechargeGoodsBean> rechargeGoods) {
        this.rechargeGoods = rechargeGoods;
    }

    /**
     * Returns the held list itself, so callers that add or remove goods change this bean's
     * contents; null until set.
     */
    public List<RechargeGoodsBean> getRechargeGoods() {
        return rechargeGoods;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getSubscript() {
        return subscript;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    /**
     * Defaults to 0, which by the field note means the channel is not a proxy payment until set to
     * 1.
     */
    public int getSupportProxyType() {
        return supportProxyType;
    }

    public void setSupportProxyType(int supportProxyType) {
        this.supportProxyType = supportProxyType;
    }

    /**
     * Left null when never set; callers must treat null as well as the empty value the field note
     * gives for other channels.
     */
    public String getHuaWeiPayServiceCatalog() {
        return huaWeiPayServiceCatalog;
    }

    public void setHuaWeiPayServiceCatalog(String huaWeiPayServiceCatalog) {
        this.huaWeiPayServiceCatalog = huaWeiPayServiceCatalog;
    }
}
