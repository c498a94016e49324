/*
 * Builds a solid rounded-rectangle drawable from a color string, with its corner radius read from
 * the space_15 dimension and truncated to whole pixels.
 */
package com.ng.mangazone.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;

public class DrawableUtils {

    //制作简单圆角矩形Drawable
    public static Drawable createRoundedDrawable(String color) {
        int shape_radius = (int) MyApplication.getInstance().getResources().getDimension(R.dimen
                .space_15);
        int shape_bgColor = Color.parseColor(color);
        // 制作简单圆角矩形Drawable
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(shape_bgColor);
        drawable.setCornerRadius(shape_radius);
        // Intrinsic size is twice the radius wide and one radius tall, e.g. 30 by 15 px for a 15
        // px radius.
        drawable.setSize(shape_radius * 2, shape_radius);
        return drawable;
    }
}
