// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: a decoded still bitmap.
package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

public class CloseableStaticBitmap extends CloseableImage {
    private final Bitmap bitmap;

    /**
     * No resource releaser is taken, so nothing frees the bitmap, unlike Fresco's, which releases
     * it on close.
     */
    public CloseableStaticBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getUnderlyingBitmap() {
        return bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }
}
