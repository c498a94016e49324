// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: postprocessor that works on a mutable copy in place; subclasses
// override process(Bitmap).
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;

public abstract class BasePostprocessor implements Postprocessor {
    @Override
    public Bitmap postprocess(Bitmap sourceBitmap) {
        // The copy is always ARGB_8888, whereas Fresco keeps the source bitmap's config.
        Bitmap copy = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        process(copy);
        return copy;
    }

    public void process(Bitmap bitmap) {
    }

    @Override
    public String getName() {
        return getClass().getName();
    }
}
