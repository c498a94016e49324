/*
 * Measures the blank left and right margins of a page bitmap by stepping inward from each edge
 * over sampled columns, stopping at the first column with enough non-white samples. detectMargins
 * returns {left, right} in pixels, and computeMarginRatios adds the width ratio that results when
 * both margins are added to the bitmap's width.
 */
package com.ng.mangazone.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Finds blank side margins of a page image by sampling every 10th pixel in both directions by default.
 */
public class BitmapMarginDetector {

    /**
     * Defaults: sample every 10 pixels, and treat a column as content once 5% of its sampled rows
     * are not exactly white.
     */
    public static int[] detectMargins(Bitmap bitmap) {
        return detectMargins(bitmap, 10, 0.05F);
    }

    public static int[] detectMargins(Bitmap bitmap, int pixelStep, float threshold) {
        int leftMargin = findLeftMargin(bitmap, pixelStep, threshold);
        int rightMargin = findRightMargin(bitmap, pixelStep, threshold);
        if (leftMargin < 0) {
            leftMargin = 0;
        }
        if (rightMargin < 0) {
            rightMargin = 0;
        }
        return new int[]{leftMargin, rightMargin};
    }

    /**
     * Returns {ratio, left, right, width}. For example, width 1000 with margins 40 and 60 gives a
     * ratio of 1100 / 1000 = 1.1. A null bitmap yields a two-element array of zeros, not a
     * four-element one.
     */
    public static float[] computeMarginRatios(Bitmap bitmap) {
        if (bitmap == null) {
            return new float[2];
        }
        int width = bitmap.getWidth();
        int[] margins = detectMargins(bitmap);
        float totalWidth = margins[1] + width + margins[0];
        float ratio = totalWidth / width;
        float[] result = new float[4];
        result[0] = ratio;
        result[1] = margins[0];
        result[2] = margins[1];
        result[3] = width;
        return result;
    }

    /**
     * Columns are sampled from x = step up to, but not including, a third of width/step; rows are
     * sampled from y = step. For a 1000×1500 bitmap with step 10, x runs 10..320 over 149 rows and
     * the ratio divides by 150. The counter grows for each sample that is not Color.WHITE. The
     * result is the x of the previous sampled column, so a first hit at column 5 returns 40, and
     * no hit returns 0.
     */
    private static int findLeftMargin(Bitmap bitmap, int pixelStep, float threshold) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int maxCols = width / pixelStep;

        for (int col = 1; col < maxCols / 3; col++) {
            int whiteCount = 0;
            for (int row = 1; row < height / pixelStep; row++) {
                int pixel = bitmap.getPixel(col * pixelStep, row * pixelStep);
                if (pixel != Color.WHITE) {
                    whiteCount++;
                    float ratio = (float) whiteCount / (height / pixelStep);
                    if (ratio >= threshold) {
                        return (col - 1) * pixelStep;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Mirror of findLeftMargin with the same column range and threshold; the value it returns is a
     * distance measured from the right edge.
     */
    private static int findRightMargin(Bitmap bitmap, int pixelStep, float threshold) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int maxCols = width / pixelStep;

        for (int col = 1; col < maxCols / 3; col++) {
            int whiteCount = 0;
            for (int row = 1; row < height / pixelStep; row++) {
                // Same scan mirrored from the right edge. Sample x is width minus col×step.
                int pixel = bitmap.getPixel(width - col * pixelStep, row * pixelStep);
                if (pixel != Color.WHITE) {
                    whiteCount++;
                    float ratio = (float) whiteCount / (height / pixelStep);
                    if (ratio >= threshold) {
                        return (col - 1) * pixelStep;
                    }
                }
            }
        }
        return 0;
    }
}
