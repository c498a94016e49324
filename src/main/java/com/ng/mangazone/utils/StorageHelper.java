/*
 * Reports storage state and free space: whether external storage is mounted, and the bytes free on
 * the internal data partition or on external storage, each worked out as available blocks times
 * block size.
 */
package com.ng.mangazone.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageHelper {
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		// Only the exact mounted state counts; a read-only mount or any other state gives false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

    /**
     * 获取手机内部存储剩余存储空间
     */
    public static long getInternalAvailableBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 获取手机外部存储剩余存储空间
     * @return 未挂载或出错时为 -1
     */
    public static long getExternalAvailableBytes() {
        long availableSpare = -1L;
        if (isExternalStorageMounted()) {
            File storageDirectory = Environment.getExternalStorageDirectory();
            try {
                StatFs stat = new StatFs(storageDirectory.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                // Both factors are long, so the product is taken in 64 bits: 1,000,000 blocks of
                // 4096 bytes gives 4,096,000,000.
                availableSpare = availableBlocks * blockSize;
            } catch (Exception e) {

            }
        }
        return availableSpare;
    }
    /**
     * 判断当前可用空间（手机内部存储）
     * @return Byte
     */
    public static long getAvailableBytes(Context context) {

        // The context is not used; the result is the internal data partition's free bytes.
        return getInternalAvailableBytes();
    }


}
