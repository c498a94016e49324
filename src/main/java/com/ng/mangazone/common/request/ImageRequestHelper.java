package com.ng.mangazone.common.request;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Image request construction utilities.
 * Builds {@link ImageRequest} instances with type hints.
 */
public class ImageRequestHelper {

    /**
     * Creates an image request with the SMALL image type.
     *
     * @param uri source image URI
     * @return configured ImageRequest with SMALL type
     */
    public static ImageRequest buildSmallImageRequest(Uri uri) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Only the image type is set on top of the source; every other request option keeps the
        // builder default. One request per call, nothing cached.
        ImageRequest request = builder.setImageType(ImageRequest.ImageType.SMALL).build();
        return request;
    }
}
