/*
 * Picks the directory for downloaded books: the app-specific external files directory when
 * external storage is mounted and that directory is available, and otherwise internal files
 * storage.
 */
package com.ng.mangazone.common.storage.util;

import android.content.Context;

import com.ng.mangazone.utils.StorageHelper;

import java.io.File;

/**
 * Where downloaded books are kept.
 */
public class StorageUtils {

    /**
     * The app's external files directory when external storage is mounted, else its internal
     * files directory.
     */
    public static File getStorageDir(Context context) {
        if (StorageHelper.isExternalStorageMounted()) {
            File dir = context.getExternalFilesDir(null);
            // getExternalFilesDir can return null even when mounted, and that case falls through
            // to internal storage.
            if (dir != null) {
                return dir;
            }
        }
        return context.getFilesDir();
    }
}
