// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: fetches its request through the pipeline and shows the bitmap in
// the view it is attached to, on the main thread.
package com.facebook.drawee.controller;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class AbstractDraweeController implements DraweeController {
    private static final AtomicInteger IDS = new AtomicInteger();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Executor MAIN_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            MAIN.post(command);
        }
    };

    private final String id = "controller_" + IDS.incrementAndGet();
    private final ImagePipeline imagePipeline;
    private final ImageRequest imageRequest;
    @SuppressWarnings("rawtypes")
    private final ControllerListener controllerListener;
    private DataSource<CloseableReference<CloseableImage>> dataSource;
    private SimpleDraweeView view;

    public AbstractDraweeController(ImagePipeline imagePipeline, ImageRequest imageRequest,
                                    ControllerListener<?> controllerListener) {
        this.imagePipeline = imagePipeline;
        this.imageRequest = imageRequest;
        this.controllerListener = controllerListener;
    }

    public String getId() {
        return id;
    }

    @Override
    public void onAttach(SimpleDraweeView attachedView) {
        onDetach();
        this.view = attachedView;
        if (imageRequest == null || imageRequest.getSourceUri() == null) {
            return;
        }
        final DataSource<CloseableReference<CloseableImage>> source = imagePipeline.fetchDecodedImage(imageRequest, null);
        dataSource = source;
        source.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            @SuppressWarnings("unchecked")
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> ds) {
                if (ds != dataSource || view == null) {
                    return;
                }
                CloseableReference<CloseableImage> reference = ds.getResult();
                CloseableImage image = reference == null ? null : reference.get();
                // Only static bitmaps are drawn; any other image leaves the view unchanged, where
                // Fresco would show it.
                if (image instanceof CloseableStaticBitmap) {
                    Bitmap bitmap = ((CloseableStaticBitmap) image).getUnderlyingBitmap();
                    view.showBitmap(bitmap);
                }
                if (controllerListener != null) {
                    // The animatable is always null here, while Fresco passes one for animated
                    // images.
                    controllerListener.onFinalImageSet(id, image, null);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> ds) {
                if (ds != dataSource) {
                    return;
                }
                if (controllerListener != null) {
                    controllerListener.onFailure(id, ds.getFailureCause());
                }
            }
        }, MAIN_EXECUTOR);
    }

    @Override
    public void onDetach() {
        if (dataSource != null) {
            dataSource.close();
            dataSource = null;
        }
        view = null;
    }
}
