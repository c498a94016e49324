// Stand-in for Facebook Audience Network (com.facebook.ads), a service this machine lacks: native ad events.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
