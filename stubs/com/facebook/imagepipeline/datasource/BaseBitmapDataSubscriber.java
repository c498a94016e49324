// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: subscriber handed the decoded bitmap.
package com.facebook.imagepipeline.datasource;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

public abstract class BaseBitmapDataSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
    @Override
    public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Only CloseableStaticBitmap results yield a bitmap, and the result reference is never
        // closed after the callback, unlike Fresco, which closes it once onNewResultImpl(Bitmap)
        // returns.
        if (!dataSource.isFinished()) {
            return;
        }
        CloseableReference<CloseableImage> reference = dataSource.getResult();
        Bitmap bitmap = null;
        if (reference != null && reference.get() instanceof CloseableStaticBitmap) {
            bitmap = ((CloseableStaticBitmap) reference.get()).getUnderlyingBitmap();
        }
        onNewResultImpl(bitmap);
    }

    protected abstract void onNewResultImpl(Bitmap bitmap);
}
