/*
 * Reports system bar heights in pixels: the status bar height comes from StatusBarUtils, and the
 * navigation bar height is read from the platform's dimension resource.
 */
package com.ng.mangazone.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具：状态栏和导航栏高度
 */
public class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        // getIdentifier returns 0 when the platform defines no such dimension, so the height is
        // then 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 贴底弹窗的偏移：有虚拟导航栏时为导航栏高度，否则为 0
     */
    public static int getBottomOffset(Context context) {
        return AppUtils.hasNavigationBar() ? getNavigationBarHeight(context) : 0;
    }
}
