// Stand-in for the maker's billing library (com.mangazone.pay), which is not published; it answers unpaid: told how a payment ended.
package com.mangazone.pay.callback;

public abstract class PayCallback {
    public void onPaySuccess(String tradeCode) {
    }

    public void onPayFailure(String tradeCode, String message) {
    }
}
