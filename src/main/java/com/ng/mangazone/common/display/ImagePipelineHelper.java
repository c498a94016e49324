/*
 * Builds one shared Fresco ImagePipelineConfig on the first request and returns it afterwards.
 * getImagePipeline runs the private configure steps in order on a single builder. They add a
 * RefererHelper network fetcher over a new OkHttpClient, a bitmap memory cache capped by
 * AppConfig.cacheSize, two 40 MB disk caches under AppConfig.diskCacheDir and a logging request
 * listener. They also add a trim registry that collects every MemoryTrimmable it receives into the
 * public memoryTrimmables list.
 */
package com.ng.mangazone.common.display;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.config.AppConfig;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * FrescoImagePipeline 帮助类
 * <p>
 * 包括：自定义网络请求、主缓存、阅读缓存、Listener
 */
public class ImagePipelineHelper {

    private static ImagePipelineConfig pipelineInstance = null;

    /**
     * Evaluated when the class loads, so MyApplication must already have its instance by then.
     */
    public static final String resPrefix = "res://" + MyApplication.getInstance().getPackageName() + "/";
    public static List<MemoryTrimmable> memoryTrimmables = new ArrayList<>();

    public static ImagePipelineConfig getImagePipeline(Context context) {
        // Only the first call's context is used, and later calls return the cached config whatever
        // context they pass.
        if (pipelineInstance == null) {
            final ImagePipelineConfig.Builder builder = createPipelineBuilder(context, new OkHttpClient());
            configureMainCache(builder, context);
            configureReadCache(builder, context);
            addRequestListeners(builder);
            registerMemoryTrimmable(builder);
            pipelineInstance = builder.build();
        }
        return pipelineInstance;
    }

    private static ImagePipelineConfig.Builder createPipelineBuilder(Context context, OkHttpClient client) {
        return ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new RefererHelper(client));
    }


    private static void configureMainCache(ImagePipelineConfig.Builder builder, Context context) {
        // The arguments are max cache bytes, max entries, eviction queue bytes, eviction queue
        // entries and max single entry bytes. Only total and queued bytes are limited, each to
        // AppConfig.cacheSize.
        final MemoryCacheParams poolParams = new MemoryCacheParams(
                AppConfig.cacheSize,
                Integer.MAX_VALUE,
                AppConfig.cacheSize,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
        // The supplier hands back the same params object on every get, so the limits stay fixed
        // for the pipeline's lifetime.
        builder.setBitmapMemoryCacheParamsSupplier(new Supplier() {
            @Override
            public Object get() {
                return getPoolParams();
            }

            public MemoryCacheParams getPoolParams() {
                return poolParams;
            }
        }).setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context).setBaseDirectoryPath(new File(AppConfig.diskCacheDir))
                .setBaseDirectoryName("manga_cache")
                .setMaxCacheSize(40L * 1024 * 1024).build());
    }

    private static void configureReadCache(ImagePipelineConfig.Builder builder, Context context) {
        // Fresco stores images requested with ImageType.SMALL, such as those from
        // ImageRequestHelper.buildSmallImageRequest, here instead of in manga_cache. 40L * 1024 *
        // 1024 is 41,943,040 bytes.
        builder.setSmallImageDiskCacheConfig(DiskCacheConfig.newBuilder(context).setBaseDirectoryPath(new File(AppConfig.diskCacheDir))
                .setBaseDirectoryName("manga_read_cache")
                .setMaxCacheSize(40L * 1024 * 1024).build());
    }

    private static void addRequestListeners(ImagePipelineConfig.Builder builder) {
        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new com.facebook.imagepipeline.listener.RequestLoggingListener());
        builder.setRequestListeners(requestListeners);
    }

    private static void registerMemoryTrimmable(ImagePipelineConfig.Builder builder) {
        builder.setMemoryTrimmableRegistry(new MemoryTrimListener());
    }

    /**
     * Keeps every trimmable handed to the registry in {@link #memoryTrimmables}.
     */
    static class MemoryTrimListener implements MemoryTrimmableRegistry {

        @Override
        public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
            // Null trimmables are skipped. The same one registered twice is kept twice, and
            // entries are never removed here.
            if (trimmable == null) return;
            memoryTrimmables.add(trimmable);
        }
    }

}
