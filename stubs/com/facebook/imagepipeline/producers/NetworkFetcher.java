// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: fetches the bytes of an http(s) image. (Simpler than the real
// Fresco interface: one blocking call.)
package com.facebook.imagepipeline.producers;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface NetworkFetcher {
    InputStream fetch(Uri uri) throws IOException;
}
