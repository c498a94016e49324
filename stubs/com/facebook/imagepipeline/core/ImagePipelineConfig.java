// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: the pipeline's settings.
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ImagePipelineConfig {
    private final Builder builder;

    private ImagePipelineConfig(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return builder.context;
    }

    public NetworkFetcher getNetworkFetcher() {
        return builder.networkFetcher;
    }

    public Supplier<MemoryCacheParams> getBitmapMemoryCacheParamsSupplier() {
        return builder.bitmapMemoryCacheParamsSupplier;
    }

    public DiskCacheConfig getMainDiskCacheConfig() {
        // Unset settings give null from these getters, unlike Fresco's config, which fills in its
        // own network fetcher, bitmap memory cache params supplier and memory trim registry when
        // none is set.
        return builder.mainDiskCacheConfig != null ? builder.mainDiskCacheConfig
                : DiskCacheConfig.newBuilder(builder.context).build();
    }

    public DiskCacheConfig getSmallImageDiskCacheConfig() {
        return builder.smallImageDiskCacheConfig != null ? builder.smallImageDiskCacheConfig : getMainDiskCacheConfig();
    }

    public Set<RequestListener> getRequestListeners() {
        return Collections.unmodifiableSet(builder.requestListeners);
    }

    public MemoryTrimmableRegistry getMemoryTrimmableRegistry() {
        return builder.memoryTrimmableRegistry;
    }

    public static class Builder {
        private final Context context;
        private NetworkFetcher networkFetcher;
        private Supplier<MemoryCacheParams> bitmapMemoryCacheParamsSupplier;
        private DiskCacheConfig mainDiskCacheConfig;
        private DiskCacheConfig smallImageDiskCacheConfig;
        private Set<RequestListener> requestListeners = new HashSet<>();
        private MemoryTrimmableRegistry memoryTrimmableRegistry;

        private Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setNetworkFetcher(NetworkFetcher networkFetcher) {
            this.networkFetcher = networkFetcher;
            return this;
        }

        public Builder setBitmapMemoryCacheParamsSupplier(Supplier<MemoryCacheParams> supplier) {
            this.bitmapMemoryCacheParamsSupplier = supplier;
            return this;
        }

        public Builder setMainDiskCacheConfig(DiskCacheConfig config) {
            this.mainDiskCacheConfig = config;
            return this;
        }

        public Builder setSmallImageDiskCacheConfig(DiskCacheConfig config) {
            this.smallImageDiskCacheConfig = config;
            return this;
        }

        public Builder setRequestListeners(Set<RequestListener> requestListeners) {
            this.requestListeners = requestListeners;
            return this;
        }

        public Builder setMemoryTrimmableRegistry(MemoryTrimmableRegistry registry) {
            this.memoryTrimmableRegistry = registry;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
