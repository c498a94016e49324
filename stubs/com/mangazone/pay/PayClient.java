// Stand-in for the maker's billing library (com.mangazone.pay), which is not published; it answers unpaid: a PayPal payment ends unpaid on the main thread, sending nothing;
// only a test's own call to setPaidForTest(true) makes it end paid.
package com.mangazone.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mangazone.pay.callback.PayCallback;
import com.mangazone.pay.paypal.PaypalParameter;

public class PayClient {
    private static final PayClient INSTANCE = new PayClient();
    private static volatile boolean paidForTest;

    private PayCallback payCallback;

    public static PayClient getInstance() {
        return INSTANCE;
    }

    /** For tests only: whether the next payments end paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void startPaypal(Context context, final PaypalParameter parameter) {
        final PayCallback callback = payCallback;
        final boolean paid = paidForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (paid) {
                    callback.onPaySuccess(parameter.getTradeCode());
                } else {
                    callback.onPayFailure(parameter.getTradeCode(), "unpaid");
                }
            }
        });
    }
}
