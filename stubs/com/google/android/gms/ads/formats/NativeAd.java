// Stand-in for Google Mobile Ads (com.google.android.gms.ads), a service this machine lacks: base of native ads; holds the image type.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }
}
