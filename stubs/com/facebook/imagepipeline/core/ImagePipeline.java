// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: loads an image (memory cache, disk cache, then its source: http(s)
// through the NetworkFetcher or HttpURLConnection, file, content, res, asset), decodes it with
// BitmapFactory and runs the request's postprocessor, on a small thread pool.
package com.facebook.imagepipeline.core;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.SimpleDataSource;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class ImagePipeline {
    private final ImagePipelineConfig config;
    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final AtomicLong ids = new AtomicLong();

    public ImagePipeline(ImagePipelineConfig config) {
        this.config = config;
        // Only maxCacheSize of the supplied params is used (16 MiB when absent or not positive);
        // entry counts, the eviction queue and the per-entry cap are ignored, unlike Fresco.
        int size = 16 * 1024 * 1024;
        if (config.getBitmapMemoryCacheParamsSupplier() != null) {
            MemoryCacheParams params = config.getBitmapMemoryCacheParamsSupplier().get();
            if (params != null && params.maxCacheSize > 0) {
                size = params.maxCacheSize;
            }
        }
        memoryCache = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        if (config.getMemoryTrimmableRegistry() != null) {
            config.getMemoryTrimmableRegistry().registerMemoryTrimmable(new MemoryTrimmable() {
                @Override
                public void trim() {
                    clearMemoryCaches();
                }
            });
        }
    }

    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(final ImageRequest request, Object callerContext) {
        final SimpleDataSource<CloseableReference<CloseableImage>> dataSource = SimpleDataSource.create();
        final String requestId = String.valueOf(ids.incrementAndGet());
        final String key = cacheKey(request);
        Bitmap cached = memoryCache.get(key);
        // A memory hit returns at once without telling the request listeners, which in Fresco
        // still see the request start and succeed.
        if (cached != null) {
            dataSource.setResult(new CloseableReference<CloseableImage>(new CloseableStaticBitmap(cached)));
            return dataSource;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (dataSource.isClosed()) {
                    return;
                }
                try {
                    Bitmap bitmap = decode(request);
                    if (request.getPostprocessor() != null) {
                        bitmap = request.getPostprocessor().postprocess(bitmap);
                    }
                    memoryCache.put(key, bitmap);
                    // Listeners get only success or failure here, never onRequestStart or the
                    // per-step events Fresco sends.
                    for (RequestListener listener : config.getRequestListeners()) {
                        listener.onRequestSuccess(request, requestId, false);
                    }
                    dataSource.setResult(new CloseableReference<CloseableImage>(new CloseableStaticBitmap(bitmap)));
                } catch (Throwable e) {
                    for (RequestListener listener : config.getRequestListeners()) {
                        listener.onRequestFailure(request, requestId, e, false);
                    }
                    dataSource.setFailure(e);
                }
            }
        });
        return dataSource;
    }

    public void evictFromCache(Uri uri) {
        String source = String.valueOf(uri);
        for (String key : memoryCache.snapshot().keySet()) {
            if (key.equals(source) || key.startsWith(source + "#")) {
                memoryCache.remove(key);
            }
        }
        diskFile(config.getMainDiskCacheConfig(), uri).delete();
        diskFile(config.getSmallImageDiskCacheConfig(), uri).delete();
    }

    public void clearMemoryCaches() {
        memoryCache.evictAll();
    }

    public void clearCaches() {
        clearMemoryCaches();
        deleteFiles(config.getMainDiskCacheConfig().getDirectory());
        deleteFiles(config.getSmallImageDiskCacheConfig().getDirectory());
    }

    private static void deleteFiles(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static String cacheKey(ImageRequest request) {
        String key = String.valueOf(request.getSourceUri());
        return request.getPostprocessor() == null ? key : key + "#" + request.getPostprocessor().getName();
    }

    private static File diskFile(DiskCacheConfig diskConfig, Uri uri) {
        return new File(diskConfig.getDirectory(), Integer.toHexString(String.valueOf(uri).hashCode()) + ".cnt");
    }

    private Bitmap decode(ImageRequest request) throws IOException {
        byte[] bytes = load(request);
        // Decodes the whole image at full size with BitmapFactory; Fresco can downsample to resize
        // options and decode animations.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IllegalArgumentException("Cannot decode image " + request.getSourceUri());
        }
        return bitmap;
    }

    private byte[] load(ImageRequest request) throws IOException {
        Uri uri = request.getSourceUri();
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        Context context = config.getContext();
        if (scheme.equals("http") || scheme.equals("https")) {
            DiskCacheConfig diskConfig = request.getImageType() == ImageRequest.ImageType.SMALL
                    ? config.getSmallImageDiskCacheConfig() : config.getMainDiskCacheConfig();
            File file = diskFile(diskConfig, uri);
            if (file.isFile()) {
                return readAll(new FileInputStream(file));
            }
            // Downloaded bytes are stored with no size bound or eviction, unlike Fresco's disk
            // cache.
            byte[] bytes = readAll(config.getNetworkFetcher() != null
                    ? config.getNetworkFetcher().fetch(uri) : openConnection(uri));
            if (file.getParentFile().isDirectory() || file.getParentFile().mkdirs()) {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            return bytes;
        }
        if (scheme.equals("file") || scheme.isEmpty()) {
            return readAll(new FileInputStream(uri.getPath()));
        }
        if (scheme.equals("res")) {
            return readAll(context.getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment())));
        }
        if (scheme.equals("asset")) {
            return readAll(context.getAssets().open(uri.getPath().substring(1)));
        }
        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            return readAll(context.getContentResolver().openInputStream(uri));
        }
        throw new IllegalArgumentException("Unsupported uri scheme: " + uri);
    }

    private static InputStream openConnection(Uri uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (connection.getResponseCode() >= 400) {
            connection.disconnect();
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
        }
        return connection.getInputStream();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("No stream");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
