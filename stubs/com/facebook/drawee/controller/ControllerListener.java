// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: told when a view's image is set or fails.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

/**
 * Declares only two of Fresco's six callbacks.
 */
public interface ControllerListener<INFO> {
    void onFinalImageSet(String id, INFO imageInfo, Animatable animatable);

    void onFailure(String id, Throwable throwable);
}
