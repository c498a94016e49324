// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: a decoded image.
package com.facebook.imagepipeline.image;

public abstract class CloseableImage {
    /**
     * Fresco's CloseableImage can also be closed; this one cannot.
     */
    public abstract int getWidth();

    public abstract int getHeight();
}
