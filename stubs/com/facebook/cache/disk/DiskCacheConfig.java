// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: where a disk cache is (files are not evicted, so the size the app sets is not kept).
package com.facebook.cache.disk;

import android.content.Context;

import java.io.File;

public class DiskCacheConfig {
    private final File directory;

    private DiskCacheConfig(Builder builder) {
        File base = builder.baseDirectoryPath != null ? builder.baseDirectoryPath : builder.context.getCacheDir();
        this.directory = new File(base, builder.baseDirectoryName);
    }

    public File getDirectory() {
        return directory;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File baseDirectoryPath;
        private String baseDirectoryName = "image_cache";

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setBaseDirectoryPath(File path) {
            this.baseDirectoryPath = path;
            return this;
        }

        public Builder setBaseDirectoryName(String name) {
            this.baseDirectoryName = name;
            return this;
        }

        public Builder setMaxCacheSize(long maxCacheSize) {
            // The size is ignored, so nothing is ever evicted here, unlike Fresco, which keeps the
            // cache within it.
            return this;
        }

        public DiskCacheConfig build() {
            return new DiskCacheConfig(this);
        }
    }
}
