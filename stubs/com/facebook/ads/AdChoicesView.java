// Stand-in for Facebook Audience Network (com.facebook.ads), a service this machine lacks: the "ad choices" mark of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    /**
     * Ignores the ad and the flag and shows nothing, unlike the SDK's choices icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
