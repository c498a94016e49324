/*
 * Eagerly created singleton that empties the app's cache directory entry by entry and clears the
 * values stored by AppInitUtils.
 */
package com.ng.mangazone.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存清理
 */
public class CacheManager {

    private static final CacheManager instance = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * 清除应用缓存目录中的文件（网络缓存）
     */
    public void clearCache(Context context) {
        if (context == null) {
            return;
        }
        // listFiles returns null when the directory cannot be read, and nothing is deleted then.
        File[] files = context.getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            FileUtil.deleteFile(file);
        }
    }

    /**
     * 退出登录时清除保存的用户信息（用户 id、邮箱等）
     */
    public void clearUserCache(Context context) {
        // getInstance is null before AppInitUtils.init, and nothing is cleared then.
        if (AppInitUtils.getInstance() != null) {
            AppInitUtils.getInstance().clear();
        }
    }
}
