// Stand-in for Google Mobile Ads (com.google.android.gms.ads), a service this machine lacks: ad events; only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }
}
