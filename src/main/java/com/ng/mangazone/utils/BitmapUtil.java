/*
 * Two bitmap helpers: one encodes a bitmap as PNG in memory and wraps the bytes in a readable
 * stream, the other builds a scaled copy through a Matrix.
 */
package com.ng.mangazone.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片工具
 */
public final class BitmapUtil {

    /**
     * 将图片压缩为PNG并转换成InputStream
     *
     * @param bmp 图片对象
     * @param qty 图片质量 1-100
     * @return 图片数据流
     */
    public static InputStream toPngStream(Bitmap bmp, int qty) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality argument here; the encoded bytes are
        // held in memory while the returned stream is in use.
        bmp.compress(Bitmap.CompressFormat.PNG, qty, baos);
        byte[] data = baos.toByteArray();
        return new ByteArrayInputStream(data);
    }

    /**
     * 缩放bitmap
     *
     * @param origin 需要缩放的图片
     * @param newWidth 缩放后的图片宽度
     * @param newHeight 缩放后的图片高度
     * @return 返回缩放后的图片，原图已回收时返回null
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        if (origin == null || origin.isRecycled()) {
            return null;
        }
        int oriWidth = origin.getWidth();
        int oriHeight = origin.getHeight();
        Matrix matrix = new Matrix();
        // Each axis scales by target over source, so a 200×100 bitmap resized to 100×100 scales x
        // by 0.5 and y by 1.0. The final true argument turns on filtering.
        matrix.postScale((float) newWidth / oriWidth, (float) newHeight / oriHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, oriWidth, oriHeight, matrix, true);
        return newBM;
    }
}
