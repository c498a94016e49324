// Stand-in for Google Mobile Ads (com.google.android.gms.ads), a service this machine lacks: video state of a native ad.
package com.google.android.gms.ads;

public final class VideoController {
    public boolean hasVideoContent() {
        // Always false, whatever the ad.
        return false;
    }
}
