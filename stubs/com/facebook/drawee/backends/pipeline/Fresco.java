// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: entry point holding the one pipeline.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class Fresco {
    private static volatile ImagePipeline imagePipeline;

    private Fresco() {
    }

    /**
     * Only the pipeline is built here: real Fresco's initialize also sets up the drawee controller
     * supplier that SimpleDraweeView uses, which this stub skips.
     */
    public static void initialize(Context context, ImagePipelineConfig config) {
        imagePipeline = new ImagePipeline(config != null ? config : ImagePipelineConfig.newBuilder(context).build());
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder(getImagePipeline());
    }

    public static ImagePipeline getImagePipeline() {
        if (imagePipeline == null) {
            throw new NullPointerException("Fresco was not initialized!");
        }
        return imagePipeline;
    }
}
