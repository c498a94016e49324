// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: changes a decoded bitmap before it is cached and shown.
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;

public interface Postprocessor {
    /** Returns the bitmap to show: a processed copy of the source. */
    Bitmap postprocess(Bitmap sourceBitmap);

    String getName();
}
