// Stand-in for Google Mobile Ads (com.google.android.gms.ads), a service this machine lacks: a banner view whose load always fails ("no fill"), reported on the
// main thread to the listener set by then.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The size is ignored, so loadAd never fails for a missing size or unit id, unlike the SDK,
     * which throws.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                AdLoader.failLater(adListener);
            }
        });
    }

    public void destroy() {
        adListener = null;
    }
}
