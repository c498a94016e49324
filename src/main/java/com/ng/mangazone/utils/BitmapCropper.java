/*
 * Finds the content areas of an image and returns them as {x, y, width, height} rects, cutting any
 * rect taller than a given height into slices. cropAndSplit runs the steps in order. First come
 * two margin scans over the full image. Then findContentRects walks down the image band by band
 * with findVerticalBounds, merges bands shorter than minSegmentHeight with the content after them,
 * and measures each band's left and right edges. Last, splitTallRects cuts tall rects. Background
 * colors come from sampling an image edge every sampleInterval pixels, and every scan reads only
 * every sampleStep-th pixel.
 */
package com.ng.mangazone.utils;

import android.graphics.Bitmap;
import android.util.SparseIntArray;

import java.util.ArrayList;

/**
 * 图片裁剪工具类
 */
public class BitmapCropper {

    /**
     * With 2, a 1000 px wide row yields 500 samples; every ratio in the scans divides by this
     * sampled count, not the real width.
     */
    private static int sampleStep = 2;// 默认采样步长
    /**
     * A column counts as content once 1% of its samples differ from the background; dominantColor
     * needs 1 - 0.01 = 99% of edge samples to agree.
     */
    private static float borderThreshold = 0.01f;// 默认填充色占比下限
    /**
     * A 2000 px tall edge gives 2000 / 100 = 20 samples; an edge under 100 px gives none.
     */
    private static int sampleInterval = 100;// 默认采样点间隔(用于获取填充色)
    /**
     * A row opens content when 2% of its samples differ from the background and closes it when 98%
     * match, i.e. 10 and 490 of 500 samples.
     */
    private static float blankRatio = 0.02f;// 默认空白内容占比下限
    private static int minSegmentHeight = 200;// 切割片段最小高度
    private static int maxSegmentHeight = 800;// 切割片段最大高度

    /**
     * 裁剪 Bitmap 中的留白和空白内容
     *
     * @param source    原图
     * @param maxHeight 切片最大高度
     * @return (x, y, width, height)
     */
    public static ArrayList<int[]> cropAndSplit(Bitmap source, int maxHeight) {
        // Measured once on the full image: startX is the first content column from the left, while
        // endX is a distance in pixels from the right edge, not a column index.
        int startX = findTopMargin(source);
        int endX = findBottomMargin(source);
        // 由内容块 rect 组成的集合, rect 元素 (x, y, width, height)
        ArrayList<int[]> contentBlockRectList = findContentRects(source, startX, endX);
        // Null, not an empty list, comes back when no band was found.
        contentBlockRectList = splitTallRects(contentBlockRectList, maxHeight);
        return contentBlockRectList;
    }

    /**
     * 检测图片中的内容区域的集合 (x, y, w, h)
     *
     * @param source 原图
     * @param top    左侧留白宽度
     * @param bottom 右侧留白宽度
     * @return 内容区域 (x, y, w, h)
     */
    public static ArrayList<int[]> findContentRects(Bitmap source, int top, int bottom) {
        // 内容区域 rect 集合, rect 元素 (x, y, width, height)
        ArrayList<int[]> resultRectList = new ArrayList<>();
        // {0, 0} makes the first scan start at row 0; each later scan starts at the previous
        // band's bottom row.
        int[] rangeY = new int[2];// 内容 y 轴范围
        int sourceWidth = source.getWidth();// 原图宽度
        int sourceHeight = source.getHeight();// 原图高度
        do {
            // {-1, -1} means no content below the start row and ends the loop.
            rangeY = findVerticalBounds(source, rangeY[1], sourceWidth, sourceHeight, top, bottom);
            if (rangeY[0] >= 0 && rangeY[1] > 0) {
                // Merges short bands forward: rows 0–120 followed by content ending at row 420
                // become rows 0–420; the last-row check stops growth at the image bottom.
                while (rangeY[1] - rangeY[0] < minSegmentHeight
                        && rangeY[1] - rangeY[0] > 0
                        && rangeY[1] < sourceHeight - 1) {
                    rangeY = extendSegment(rangeY, source, sourceWidth, sourceHeight, top, bottom);
                }
            }
            if (rangeY[0] >= 0 && rangeY[1] > 0) {
                // Both colors are taken from the image's outer columns, not from this band, so
                // every band is measured against the same two colors.
                int bgColorLeft = dominantTopColor(source);
                int left = findLeftEdge(source, rangeY[0], rangeY[1], bgColorLeft, top);
                int bgColorRight = dominantBottomColor(source);
                int right = findRightEdge(source, rangeY[0], rangeY[1], bgColorRight, bottom);
                // Inclusive bounds: left 10 and right 909 give width 900, and rows 0 to 420 give
                // height 421.
                resultRectList.add(new int[]{left, rangeY[0], right - left + 1, rangeY[1] - rangeY[0] + 1});
            }
        } while (rangeY[0] >= 0 && rangeY[1] > 0 && rangeY[1] < sourceHeight - 1);
        return resultRectList;
    }

    /**
     * Rects no taller than maxHeight are kept as the same arrays; each taller one becomes slices
     * sharing its x and width. maxHeight must be positive, since zero makes the division below
     * throw ArithmeticException.
     */
    private static ArrayList<int[]> splitTallRects(ArrayList<int[]> rectList, int maxHeight) {
        if (rectList == null || rectList.size() == 0) return null;
        ArrayList<int[]> newRectList = new ArrayList<>();
        int splitNum;// 切片数量
        int splitHeight;// 切割尺寸
        int itemHeight;// 当前内容块高度
        for (int i = 0; i < rectList.size(); i++) {
            itemHeight = rectList.get(i)[3];
            if (itemHeight > maxHeight) {
                // Rounded-up slice count with the remainder added to the last slice: 2050 rows at
                // maxHeight 800 give 3 slices of 683, 683 and 684 rows at offsets 0, 683 and 1366.
                splitNum = itemHeight / maxHeight;
                if (itemHeight % maxHeight > 0) {
                    splitNum++;
                }
                splitHeight = itemHeight / splitNum;
                for (int j = 0; j < splitNum; j++) {
                    int[] newItem = {rectList.get(i)[0], rectList.get(i)[1] + j * splitHeight,
                            rectList.get(i)[2], splitHeight};
                    if (j == splitNum - 1) {
                        int r = itemHeight % splitNum;
                        if (r > 0) {
                            newItem[3] += r;
                        }
                    }
                    newRectList.add(newItem);
                }
            } else {
                newRectList.add(rectList.get(i));
            }
        }
        return newRectList;
    }

    /**
     * 延伸切割块
     */
    private static int[] extendSegment(int[] rangeY, Bitmap source, int sourceWidth, int sourceHeight, int top, int bottom) {
        int[] newRangeY = new int[2];
        // Searches from the band's bottom and keeps its top, so the band grows to cover the gap
        // and the next content block.
        int startY = rangeY[1];
        int[] verticalBounds = findVerticalBounds(source, startY, sourceWidth, sourceHeight, top, bottom);
        newRangeY[0] = rangeY[0];
        newRangeY[1] = verticalBounds[1] < 0 ? sourceHeight - 1 : verticalBounds[1];// 其后只剩空白时延伸到底部
        return newRangeY;
    }

    /**
     * 查找纵向边界
     *
     * @return [bgTop, bgBottom]
     */
    private static int[] findVerticalBounds(Bitmap source, int startY, int sourceWidth, int sourceHeight, int top, int bottom) {
        // 返回结果, -1 表示未找到
        int[] resultY = {-1, -1};
        // 背景色
        int bgColor = dominantLeftColor(source);
        // 获取顶部和底部的背景边界 Y 坐标
        int pixel;// 临时采样像素
        int sampleWithinX = 0;// 扫描过程中填充色占比
        // Rows are sampled from startY rounded down to a multiple of sampleStep and compared with
        // the color dominant along row 0; the first row reaching blankRatio becomes the top,
        // ending its count early.
        for (int i = startY / sampleStep; i < sourceHeight / sampleStep; i++) {
            sampleWithinX = 0;
            for (int j = 0; j < sourceWidth / sampleStep; j++) {
                pixel = source.getPixel(j * sampleStep, i * sampleStep);
                if (pixel != bgColor) {
                    sampleWithinX++;
                    if ((float) sampleWithinX / (sourceWidth / sampleStep) >= blankRatio) {
                        resultY[0] = i * sampleStep;
                        break;
                    }
                }
            }
            if (resultY[0] > -1) {
                break;
            }
        }
        // From row 0, a blank or uniform image still comes back as one whole-image band; from any
        // later row, nothing is found.
        if (resultY[0] == -1) {
            if (startY == 0) {
                resultY[0] = 0;
                resultY[1] = source.getHeight() - 1;
            }
            return resultY;
        }

        // The bottom is the first sampled row after the top in which at least 98% of samples equal
        // the background; that mostly blank row is included in the band.
        for (int i = resultY[0] / sampleStep + 1; i < sourceHeight / sampleStep; i++) {
            sampleWithinX = 0;
            for (int j = 0; j < sourceWidth / sampleStep; j++) {
                pixel = source.getPixel(j * sampleStep, i * sampleStep);
                if (pixel == bgColor) {
                    sampleWithinX++;
                    if ((float) sampleWithinX / (sourceWidth / sampleStep) >= 1.0f - blankRatio) {
                        resultY[1] = i * sampleStep;
                        break;
                    }
                }
            }
            if (resultY[1] > -1) {
                break;
            }
        }
        if (resultY[1] == -1) {
            resultY[1] = source.getHeight() - 1;
        }
        return resultY;
    }

    /**
     * 查找左侧留白
     *
     * @param source 原图
     * @return 内容区域的起始 col index
     */
    private static int findTopMargin(Bitmap source) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int bgPixel = dominantTopColor(source);

        int currentPixel;// 当前像素颜色值
        int sampleWithinY = 0;// 扫描过程中填充色占比
        // Checks columns from x = 0 inward over the left third only; the first with at least 1%
        // differing samples gives its x, e.g. 10 of 1000 samples on a 2000 px tall image. None in
        // that third gives 0.
        for (int i = 0; i < sourceWidth / sampleStep / 3; i++) {// 左侧 1/3 区间扫描, 获取左侧留白
            sampleWithinY = 0;
            for (int j = 0; j < sourceHeight / sampleStep; j++) {
                currentPixel = source.getPixel(i * sampleStep, j * sampleStep);
                if (currentPixel != bgPixel) {// 与背景填充色不同
                    sampleWithinY++;// 采样数加1
                    // 不同于背景填充色的点占比是否达到阈值
                    if ((float) sampleWithinY / (sourceHeight / sampleStep) >= borderThreshold) {
                        return i * sampleStep;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 查找左侧留白
     *
     * @param source 原图
     * @param top    上边界
     * @param bottom 下边界
     * @param bgPixel  背景像素
     * @param pos    未使用
     * @return 内容区域的起始 col index
     */
    private static int findLeftEdge(Bitmap source, int top, int bottom, int bgPixel, int pos) {
        int sourceWidth = source.getWidth();
        // Only rows from top to bottom are sampled and counted; a band under sampleStep rows tall
        // has no samples and returns 0.
        int sourceHeight = bottom - top;

        int currentPixel;// 当前像素颜色值
        int sampleWithinY = 0;// 扫描过程中填充色占比
        for (int i = 0; i < sourceWidth / sampleStep / 3; i++) {// 左侧 1/3 区间扫描, 获取左侧留白
            sampleWithinY = 0;
            for (int j = 0; j < sourceHeight / sampleStep; j++) {
                currentPixel = source.getPixel(i * sampleStep, j * sampleStep + top);
                if (currentPixel != bgPixel) {// 与背景填充色不同
                    sampleWithinY++;// 采样数加1
                    // 不同于背景填充色的点占比是否达到阈值
                    if ((float) sampleWithinY / (sourceHeight / sampleStep) >= borderThreshold) {
                        return i * sampleStep;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 查找右侧留白
     *
     * @param source 原图
     * @param top    上边界
     * @param bottom 下边界
     * @param bgPixel  背景像素
     * @param pos    未使用
     * @return 内容区域的结束 col index
     */
    private static int findRightEdge(Bitmap source, int top, int bottom, int bgPixel, int pos) {
        int sourceWidth = source.getWidth();
        int sourceHeight = bottom - top;

        int currentPixel;// 当前像素颜色值
        int sampleWithinY = 0;// 扫描过程中填充色占比
        for (int i = 0; i < sourceWidth / sampleStep / 3; i++) {// 右侧 1/3 区间扫描, 获取右侧留白
            sampleWithinY = 0;
            for (int j = 0; j < sourceHeight / sampleStep; j++) {
                // Columns are counted inward from the right, so i = 5 reads x = width - 11; the
                // found x itself is returned, or the last column when none qualifies.
                currentPixel = source.getPixel(sourceWidth - 1 - (i * sampleStep), j * sampleStep + top);
                if (currentPixel != bgPixel) {// 与背景填充色不同
                    sampleWithinY++;// 采样数加1
                    // 不同于背景填充色的点占比是否达到阈值
                    if ((float) sampleWithinY / (sourceHeight / sampleStep) >= borderThreshold) {
                        return sourceWidth - 1 - (i * sampleStep);
                    }
                }
            }
        }
        return sourceWidth - 1;
    }

    /**
     * 查找右侧留白
     *
     * @param source 原图
     * @return 右侧留白宽度
     */
    private static int findBottomMargin(Bitmap source) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int bgPixel = dominantBottomColor(source);

        int currentPixel;// 当前像素颜色值
        int sampleWithinY = 0;// 扫描过程中填充色占比
        for (int i = 0; i < sourceWidth / sampleStep / 3; i++) {// 右侧 1/3 区间扫描, 获取右侧留白
            sampleWithinY = 0;
            for (int j = 0; j < sourceHeight / sampleStep; j++) {
                currentPixel = source.getPixel(sourceWidth - 1 - (i * sampleStep), j * sampleStep);
                if (currentPixel != bgPixel) {// 与背景填充色不同
                    sampleWithinY++;// 采样数加1
                    // 不同于背景填充色的点占比是否达到阈值
                    if ((float) sampleWithinY / (sourceHeight / sampleStep) >= borderThreshold) {
                        // Returns the distance scanned in from the right edge, e.g. 10 for x =
                        // width - 11, unlike findRightEdge, which returns the column's x.
                        return i * sampleStep;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 获取图片左边缘主要填充色
     *
     * @param source 原图
     * @return Pixel
     */
    private static int dominantTopColor(Bitmap source) {
        int sourceHeight = source.getHeight();
        SparseIntArray sparseIntArray = new SparseIntArray();
        int pixel;
        int loop = sourceHeight / sampleInterval;
        for (int i = 0; i < loop; i++) {
            // Samples column x = 0 at rows 0, 100, 200 and so on, counting each ARGB value.
            pixel = source.getPixel(0, i * sampleInterval);
            if (sparseIntArray.get(pixel, 0) == 0) {
                sparseIntArray.put(pixel, 1);
            } else if (sparseIntArray.get(pixel, 0) > 0) {
                sparseIntArray.put(pixel, sparseIntArray.get(pixel) + 1);
            }
        }
        return dominantColor(sparseIntArray, loop);
    }

    /**
     * 获取图片右边缘主要填充色
     *
     * @param source 原图
     * @return Pixel
     */
    private static int dominantBottomColor(Bitmap source) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        SparseIntArray sparseIntArray = new SparseIntArray();
        int pixel;
        int loop = sourceHeight / sampleInterval;
        for (int i = 0; i < loop; i++) {
            // Same counting along the last column, x = width - 1.
            pixel = source.getPixel(sourceWidth - 1, i * sampleInterval);
            if (sparseIntArray.get(pixel, 0) == 0) {
                sparseIntArray.put(pixel, 1);
            } else {
                sparseIntArray.put(pixel, sparseIntArray.get(pixel) + 1);
            }
        }
        return dominantColor(sparseIntArray, loop);
    }

    /**
     * 获取图片顶部主要填充色
     *
     * @param source 原图
     * @return Pixel
     */
    private static int dominantLeftColor(Bitmap source) {
        int sourceWidth = source.getWidth();
        SparseIntArray sparseIntArray = new SparseIntArray();
        int pixel;
        int loop = sourceWidth / sampleInterval;
        for (int i = 0; i < loop; i++) {
            // Same counting along row 0 at x = 0, 100, 200 and so on; findVerticalBounds compares
            // rows against this color.
            pixel = source.getPixel(i * sampleInterval, 0);
            if (sparseIntArray.get(pixel, 0) == 0) {
                sparseIntArray.put(pixel, 1);
            } else {
                sparseIntArray.put(pixel, sparseIntArray.get(pixel) + 1);
            }
        }
        return dominantColor(sparseIntArray, loop);
    }

    /**
     * 分析图片可能的填充色
     */
    private static int dominantColor(SparseIntArray sparseIntArray, int loop) {
        // A color must cover at least 99% of loop samples, so with 20 samples all 20 must match,
        // since 19 / 20 = 0.95; at most one color can qualify.
        for (int i = 0; i < sparseIntArray.size(); i++) {
            if ((float) sparseIntArray.valueAt(i) / loop >= 1 - borderThreshold) {
                return sparseIntArray.keyAt(i);
            }
        }
        // No dominant color; as an ARGB int, -1 is 0xFFFFFFFF, opaque white, so scans then treat
        // white pixels as background. Edges under 100 px have no samples and always end here.
        return -1;
    }
}
