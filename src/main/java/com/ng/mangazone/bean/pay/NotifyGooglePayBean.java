/*
 * Holds an int status and a map from string keys to ValueBean objects, both set and read through
 * plain accessors.
 */
package com.ng.mangazone.bean.pay;

import java.io.Serializable;
import java.util.HashMap;

public class NotifyGooglePayBean implements Serializable {
    private int status;
    /**
     * Declared as a concrete HashMap, so the setter accepts only HashMap instances. ValueBean has
     * no import, so it resolves from this package.
     */
    private HashMap<String, ValueBean> consumePurchaseTokens;

    public HashMap<String, ValueBean> getConsumePurchaseTokens() {
        return consumePurchaseTokens;
    }

    public void setConsumePurchaseTokens(HashMap<String, ValueBean> consumePurchaseTokens) {
        this.consumePurchaseTokens = consumePurchaseTokens;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
