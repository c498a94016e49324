package com.ng.mangazone.utils;

import android.graphics.Bitmap;

/**
 * 章节页面图片的白边检测，即 BitmapMarginDetector.computeMarginRatios
 */
public class SectionDescriptor {

    /**
     * @return {比例, 左白边, 右白边, 宽度}，见 BitmapMarginDetector.computeMarginRatios
     */
    public static float[] detectWhiteEdges(Bitmap bitmap) {
        return BitmapMarginDetector.computeMarginRatios(bitmap);
    }
}
