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
        // Fades in over 800 ms, decodes in RGB_565 to halve memory against ARGB_8888, and keeps
        // the original size.
        return new DisplayImageOptions.Builder()
                .a(R.mipmap.ic_default_cover)
                .b(R.mipmap.ic_default_cover)
                .c(R.mipmap.ic_default_cover)
                .b(true).a(true)
                .imageScaleType(ImageScaleType.NONE)
                .displayer(new FadeInBitmapDisplayer(800, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(0)
                .a();
    }

    /** Cover image with exact scaling */
    public static DisplayImageOptions coverOptions() {
        // Same as the no-scale preset but scales exactly to the target view.
        return new DisplayImageOptions.Builder()
                .a(R.mipmap.ic_default_cover)
                .b(R.mipmap.ic_default_cover)
                .c(R.mipmap.ic_default_cover)
                .b(true).a(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(800, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(100)
                .a();
    }

    /** Plain image without fallback images */
    public static DisplayImageOptions plainOptions() {
        // Resource id 0 leaves no placeholder, empty-URI or failure image.
        return new DisplayImageOptions.Builder()
                .a(0)
                .b(0)
                .c(0)
                .b(true).a(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(800, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565).d(100)
                .a();
    }

    /** Advertisement mark icon */
    public static DisplayImageOptions adMarkOptions() {
        // Fade duration 0 makes the mark appear with no animation; the mark icon also serves as
        // every fallback.
        return new DisplayImageOptions.Builder()
                .a(R.mipmap.icon_ad_mark)
                .b(R.mipmap.icon_ad_mark)
                .c(R.mipmap.icon_ad_mark)
                .b(true).a(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(0, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565).a();
    }
}
