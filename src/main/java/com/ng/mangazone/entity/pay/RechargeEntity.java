/*
 * Holds one row of a recharge list: text for names, prices, labels and notes; numeric level, rate,
 * sort order and count; pay channel and method; and an optional list of goods. A row can point to
 * another RechargeEntity as its parent, and itemType, taken from RechargeAdapter.ITEM_TYPE, starts
 * as TYPE_CONTENT. Every field is filled through setters, and the class does no computing or
 * checking. Unlike the other entities in these packages, it does not implement Serializable, so
 * instances cannot be passed where a Serializable is required.
 */
package com.ng.mangazone.entity.pay;

import com.ng.mangazone.adapter.pay.RechargeAdapter;
import com.ng.mangazone.bean.pay.RechargeGoodsBean;

import java.util.List;

public class RechargeEntity {

    private String id;
    private String tag;
    private String name;
    private String hint;
    private String desc;

    /**
     * Prices are plain strings, so nothing here compares priceText with originalPrice or formats
     * either one.
     */
    private String priceText;
    private String originalPrice;//原价
    private String label;//标签
    private String url;
    private String extra;
    private String summary;
    /**
     * level, rate, sortOrder and count default to 0 and are never derived from other fields.
     */
    private int level;
    private float rate;
    private String note;
    private String remark; //备注
    private String currency;//货币类型
    private String detail;
    /**
     * This class never sorts by sortOrder; it only stores the value.
     */
    private int sortOrder;
    private int count;
    private String payChannel;
    private String payMethod;
    private String subtitle;
    /**
     * setGoods stores the caller's list itself, so later changes to that list show through
     * getGoods; it is null until set.
     */
    private List<RechargeGoodsBean> goods;
    /**
     * Same type as this class, so a row can point to a containing row; it stays null until
     * setParent is called.
     */
    private RechargeEntity parent;
    private boolean flag;
    /**
     * Rows count as content unless setItemType changes this, and the default ties this entity to
     * the adapter's enum.
     */
    private RechargeAdapter.ITEM_TYPE itemType = RechargeAdapter.ITEM_TYPE.TYPE_CONTENT;

    private String iconUrl;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns null only if setItemType(null) was called, since the field starts as TYPE_CONTENT.
     */
    public RechargeAdapter.ITEM_TYPE getItemType() {
        return itemType;
    }

    public void setItemType(RechargeAdapter.ITEM_TYPE itemType) {
        this.itemType = itemType;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<RechargeGoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<RechargeGoodsBean> goods) {
        this.goods = goods;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public RechargeEntity getParent() {
        return parent;
    }

    public void setParent(RechargeEntity parent) {
        this.parent = parent;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
