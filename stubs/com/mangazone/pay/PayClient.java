// Stand-in for the maker's billing library (com.mangazone.pay), which is not published; it answers unpaid: a PayPal payment ends unpaid on the main thread, sending nothing.
package com.mangazone.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mangazone.pay.callback.PayCallback;
import com.mangazone.pay.paypal.PaypalParameter;

public class PayClient {
    private static final PayClient INSTANCE = new PayClient();

    private PayCallback payCallback;

    public static PayClient getInstance() {
        return INSTANCE;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void startPaypal(Context context, final PaypalParameter parameter) {
        final PayCallback callback = payCallback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                callback.onPayFailure(parameter.getTradeCode(), "unpaid");
            }
        });
    }
}
