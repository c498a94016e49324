/*
 * Builds Universal Image Loader option sets for different image roles, and each method builds and
 * returns a new DisplayImageOptions object, so callers never share one. All four presets cache on
 * disk and in memory and decode to RGB_565, which stores two bytes per pixel and drops alpha. They
 * differ in scale type, fallback drawable, loading delay and fade length. The fade plays for
 * network and disk loads but not for memory-cache hits.
 */
package com.ng.mangazone.common.display;

import android.graphics.Bitmap;

import com.ng.mangazone.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Image display option presets.
 */
public class DisplayOptions {

    /** Cover image without scaling */
    public static DisplayImageOptions coverNoScaleOptions() {
        // ImageScaleType.NONE decodes at full size, and the loading delay is zero, unlike the
        // scaled presets.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_default_cover)
                .showImageForEmptyUri(R.mipmap.ic_default_cover)
                .showImageOnFail(R.mipmap.ic_default_cover)
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.NONE)
                .displayer(new FadeInBitmapDisplayer(800, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(0)
                .build();
    }

    /** Cover image with exact scaling */
    public static DisplayImageOptions coverOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_default_cover)
                .showImageForEmptyUri(R.mipmap.ic_default_cover)
                .showImageOnFail(R.mipmap.ic_default_cover)
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(800, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100)
                .build();
    }

    /** Plain image without fallback images */
    public static DisplayImageOptions plainOptions() {
        // Resource id 0 sets no loading, empty-URI or failure drawable, so the view keeps whatever
        // it showed until the image arrives.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(800, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
                .build();
    }

    /** Advertisement mark icon */
    public static DisplayImageOptions adMarkOptions() {
        // A fade duration of 0 shows the mark at once, and no delayBeforeLoading is set here.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_ad_mark)
                .showImageForEmptyUri(R.mipmap.icon_ad_mark)
                .showImageOnFail(R.mipmap.icon_ad_mark)
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(0, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
