/*
 * Holds one coin package offer: a name, icon URL, coin count, bonus count and a price string, plus
 * a selected flag that starts false. Every field is serialized, including the selection.
 */
package com.ng.mangazone.entity.pay;

import java.io.Serializable;

public class CoinsShopEntity implements Serializable {

    private static final long serialVersionUID = -2893046508396907866L;
    private String payName;
    private String iconUrl;
    /**
     * coinsCount and bounsCount are kept apart; this class never adds them together.
     */
    private int coinsCount;
    private int bounsCount;
    /**
     * Stored as text, so no rounding or currency handling happens here.
     */
    private String price;

    private boolean selected = false;//是否被选中

    public String getPayName() {
        return payName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getCoinsCount() {
        return coinsCount;
    }

    public int getBounsCount() {
        return bounsCount;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setCoinsCount(int coinsCount) {
        this.coinsCount = coinsCount;
    }

    public void setBounsCount(int bounsCount) {
        this.bounsCount = bounsCount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
