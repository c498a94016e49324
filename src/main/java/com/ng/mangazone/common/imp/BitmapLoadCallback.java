/*
 * Callback for loading a bitmap: success passes the bitmap, failure passes its cause, and
 * completion is reported separately.
 */
package com.ng.mangazone.common.imp;

import android.graphics.Bitmap;

public interface BitmapLoadCallback {
    public void onLoaded(final Bitmap mBitmap);

    public void onFailed(final Throwable throwable);

    public void onComplete();
}
