// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: builds an ImageRequest.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequestBuilder {
    private Uri sourceUri;
    private ImageRequest.ImageType imageType = ImageRequest.ImageType.DEFAULT;
    private Postprocessor postprocessor;

    private ImageRequestBuilder() {
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        ImageRequestBuilder builder = new ImageRequestBuilder();
        // A null uri is kept here; Fresco's builder rejects it.
        builder.sourceUri = uri;
        return builder;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public ImageRequestBuilder setImageType(ImageRequest.ImageType imageType) {
        this.imageType = imageType;
        return this;
    }

    public ImageRequest.ImageType getImageType() {
        return imageType;
    }

    public ImageRequestBuilder setPostprocessor(Postprocessor postprocessor) {
        this.postprocessor = postprocessor;
        return this;
    }

    public Postprocessor getPostprocessor() {
        return postprocessor;
    }

    public ImageRequest build() {
        return new ImageRequest(this);
    }
}
