// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: where and how large a disk cache is.
package com.facebook.cache.disk;

import android.content.Context;

import java.io.File;

public class DiskCacheConfig {
    private final File directory;
    private final long maxCacheSize;

    private DiskCacheConfig(Builder builder) {
        File base = builder.baseDirectoryPath != null ? builder.baseDirectoryPath : builder.context.getCacheDir();
        this.directory = new File(base, builder.baseDirectoryName);
        this.maxCacheSize = builder.maxCacheSize;
    }

    public File getDirectory() {
        return directory;
    }

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File baseDirectoryPath;
        private String baseDirectoryName = "image_cache";
        private long maxCacheSize = 40L * 1024 * 1024;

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
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public DiskCacheConfig build() {
            return new DiskCacheConfig(this);
        }
    }
}
