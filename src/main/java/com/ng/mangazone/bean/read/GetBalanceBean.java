/*
 * Holds a user's balance snapshot: paid and gifted coin amounts as float and a reading coupon
 * count as int, each with a direct getter and setter.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * @Description:金币余额接口返回的bean
 * @PackageName:com.ng.mangazone.bean.read
 */
public class GetBalanceBean implements Serializable {

    private static final long serialVersionUID = 97370824667828539L;
    /**
     * Coin amounts are float, so fractional balances can be stored, subject to float rounding;
     * coupons stay whole numbers.
     */
    private float mangaCoinBalance;//剩余付费金币
    private float giftCoinBalance;//剩余非付费金币(赠送金币)
    private int coupons;//剩余阅读券 按照张计算

    public float getMangaCoinBalance() {
        return mangaCoinBalance;
    }

    public float getGiftCoinBalance() {
        return giftCoinBalance;
    }

    public int getCoupons() {
        return coupons;
    }

    public void setMangaCoinBalance(float mangaCoinBalance) {
        this.mangaCoinBalance = mangaCoinBalance;
    }

    public void setGiftCoinBalance(float giftCoinBalance) {
        this.giftCoinBalance = giftCoinBalance;
    }

    public void setCoupons(int coupons) {
        this.coupons = coupons;
    }
}
