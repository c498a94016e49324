// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: what to load: the source and its options.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequest {
    public enum ImageType {
        SMALL, DEFAULT
    }

    private final Uri sourceUri;
    private final ImageType imageType;
    private final Postprocessor postprocessor;

    ImageRequest(ImageRequestBuilder builder) {
        this.sourceUri = builder.getSourceUri();
        this.imageType = builder.getImageType();
        this.postprocessor = builder.getPostprocessor();
    }

    public static ImageRequest fromUri(Uri uri) {
        return uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri).build();
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public Postprocessor getPostprocessor() {
        return postprocessor;
    }
}
