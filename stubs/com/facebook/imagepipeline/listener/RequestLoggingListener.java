// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: logs each request's end to logcat.
package com.facebook.imagepipeline.listener;

import android.util.Log;

import com.facebook.imagepipeline.request.ImageRequest;

public class RequestLoggingListener implements RequestListener {
    private static final String TAG = "RequestLoggingListener";

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        Log.v(TAG, "request " + requestId + " done: " + request.getSourceUri());
    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        Log.w(TAG, "request " + requestId + " failed: " + request.getSourceUri(), throwable);
    }
}
