/*
 * Adjusts an activity's status bar in two ways: through the decor view's system UI visibility bits
 * (layout under the bar, dark icons) and through window flags (translucent, fullscreen, coloured
 * background). Each setter changes only its own bits, so calls can be combined in any order. The
 * one exception is that setStatusBarColor and setTranslucent both toggle the translucent flag, and
 * the later call wins. The height helper reads the platform dimension and is reused for the top
 * padding.
 */
package com.ng.mangazone.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：沉浸、透明、颜色和文字深浅
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        // Returns 0 when the platform does not define the dimension, since getIdentifier yields 0
        // then.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 内容延伸到状态栏下面
     */
    public static void setImmersive(Activity activity, boolean immersive) {
        View decor = activity.getWindow().getDecorView();
        // Starting from the current bits keeps flags set by the other methods, such as the light
        // status bar flag.
        int flags = decor.getSystemUiVisibility();
        if (immersive) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarTransparent(Activity activity) {
        setStatusBarColor(activity, 0x00000000);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flag is cleared because, while it is set, the system tints the bar
        // itself and the colour set below does not show. The system bar backgrounds flag is what
        // lets the window paint the bar with that colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 状态栏文字和图标用深色（6.0 起支持）
     *
     * @return 是否设置成功
     */
    public static boolean setStatusBarDarkText(Activity activity, boolean dark) {
        // The light status bar flag exists only from API 23, so older versions change nothing and
        // report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }

    /**
     * 半透明状态栏，内容延伸到状态栏下面
     */
    public static void setTranslucent(Activity activity) {
        setTranslucent(activity, true);
    }

    public static void setTranslucent(Activity activity, boolean translucent) {
        Window window = activity.getWindow();
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * @return 状态栏是否处于 translucent 所要求的状态
     */
    public static boolean isTranslucent(Activity activity, boolean translucent) {
        // True when the flag already matches the request, e.g. flag set and translucent true, or
        // flag clear and translucent false.
        boolean current = (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        return current == translucent;
    }

    /**
     * 默认状态栏：深色文字
     */
    public static void applyDefault(Activity activity) {
        // The boolean result is dropped, so below API 23 this silently does nothing.
        setStatusBarDarkText(activity, true);
    }

    /**
     * 全屏，隐藏状态栏
     */
    public static void setFullscreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 页面内容顶部留出状态栏高度
     */
    public static void setStatusBarPadding(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Returns without change when the content view has not been set yet.
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        View root = content.getChildAt(0);
        // The top padding is replaced, not added to, so repeated calls keep the same value; the
        // other three sides are kept.
        root.setPadding(root.getPaddingLeft(), getStatusBarHeight(activity),
                root.getPaddingRight(), root.getPaddingBottom());
    }
}
