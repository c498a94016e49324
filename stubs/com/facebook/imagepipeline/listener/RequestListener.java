// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: told when a request ends.
package com.facebook.imagepipeline.listener;

import com.facebook.imagepipeline.request.ImageRequest;

public interface RequestListener {
    /**
     * Only the end of a request is reported; Fresco's listener also has start, cancel and producer
     * callbacks.
     */
    void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch);

    void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch);
}
