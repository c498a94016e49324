/*
 * Blurs a bitmap in place as a Fresco postprocessor step. process copies the pixels out and runs a
 * box blur along every row into a buffer. It then runs one along every column back into the pixel
 * array and writes the result into the same bitmap. The two one-direction passes together give a
 * square box blur of radius RADIUS.
 */
package com.ng.mangazone.common.display;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * 图片后处理：模糊（用于详情页头部背景）
 */
public class ImageProcessor extends BasePostprocessor {

    //模糊半径（像素）
    private static final int RADIUS = 12;

    @Override
    public void process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Nothing is blurred when either side is zero.
        if (width == 0 || height == 0) {
            return;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[width * height];
        // Horizontal pass: height lines of width pixels, with neighbours 1 apart and lines width
        // apart in the row-major array.
        boxBlur(pixels, buffer, height, width, 1, width);
        // Vertical pass reads the row-blurred buffer and writes back into pixels: width columns of
        // height pixels, with neighbours width apart and columns 1 apart.
        boxBlur(buffer, pixels, width, height, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * 沿一个方向做均值模糊：lines 条线，每条 length 个像素；step 为线内相邻像素的下标差，
     * lineStep 为相邻线起点的下标差
     */
    private static void boxBlur(int[] in, int[] out, int lines, int length, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0, count = 0;
            // Seeds the window for pixel 0 with pixels 0..RADIUS, or fewer on a shorter line,
            // since nothing lies before it; e.g. a line of 5 gives indices 0..4 and count 5.
            for (int i = 0; i <= Math.min(RADIUS, length - 1); i++) {
                int p = in[start + i * step];
                // The unsigned shift keeps alpha in 0..255 even though opaque pixels are negative
                // ints.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                // Writes the mean of each channel separately, so each stays 0..255. Near the ends
                // the window is cut short and count shrinks, so no padding is needed.
                out[start + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                // Slides the window one step by adding the pixel RADIUS+1 ahead, which is the one
                // entering the window of i+1.
                int add = i + RADIUS + 1;
                if (add < length) {
                    int p = in[start + add * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                // It then drops the pixel RADIUS behind; e.g. with RADIUS 12, i=12 removes index
                // 0, so pixel 13 averages indices 1..25.
                int remove = i - RADIUS;
                if (remove >= 0) {
                    int p = in[start + remove * step];
                    a -= p >>> 24;
                    r -= (p >> 16) & 0xff;
                    g -= (p >> 8) & 0xff;
                    b -= p & 0xff;
                    count--;
                }
            }
        }
    }
}
