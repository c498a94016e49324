// Stand-in for Facebook Audience Network (com.facebook.ads), a service this machine lacks: an ad.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
