/*
 * Disk cache for an image loader that can serve a downloaded copy of an image, kept in the reserve
 * directory, ahead of the normal cache entry.
 */
package com.ng.mangazone.common.download;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;

import java.io.File;

public class DownloadDiskCache extends BaseDiskCache {

    public static String diskName = "DownloadsDisk";
    private boolean useDownloadFile = false;
    private final File directory;

    public DownloadDiskCache(File cacheDir, File reserveCacheDir) {
        super(cacheDir, reserveCacheDir);
        this.directory = reserveCacheDir;
    }

    /**
     * Uses the download file only when useDownloadFile is set and that file exists; otherwise the
     * base cache lookup decides.
     */
    @Override
    public File get(String imageUri) {
        // 优先采用下载的图片
        File file = null;
        if (useDownloadFile) {
            file = getDownloadFile(imageUri);
        }
        if (file == null || !file.exists()) {
            file = super.get(imageUri);    // 默认返回缓存文件
        }
        return file;
    }

    public File getDownloadFile(String imageUri) {
        String fileName = fileNameGenerator.generate(imageUri);
        if (directory != null && !directory.exists()) {        // 目录不存在时创建
            directory.mkdirs();
        }
        return new File(directory, fileName);
    }
}
