/*
 * Thin wrappers over android.util.Base64: decode takes the default alphabet with line breaks
 * allowed, and encode writes a single line.
 */
package com.ng.mangazone.utils;

import android.util.Base64;

/**
 * Base64 编码、解码（不换行）
 */
public class Base64Utils {

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
