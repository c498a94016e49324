/*
 * Controls how an activity uses the screen: requested orientation, full-screen and immersive
 * window flags, a dim overlay for brightness, and screen and status bar sizes. Orientation changes
 * also record small-screen mode in ReadConfig, true for landscape and false for portrait, and the
 * dim level is saved there as the light volume. Sizes are read by reflection, and a failure falls
 * back to 0 or to the sizes MyApplication holds.
 */
package com.ng.mangazone.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.config.ReadConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenHelper {

    public static void applyOrientation(boolean isLandscape, Activity act) {
        if (isLandscape) {
            ReadConfig.setSmallScreenMode(true);
            setLandscape(act);
        } else {
            ReadConfig.setSmallScreenMode(false);
            setPortrait(act);
        }
    }


    public static void setLandscape(Activity act) {
        ReadConfig.setSmallScreenMode(true);
        // Sensor landscape lets the device turn between both landscape sides; fixed landscape is
        // used where AppUtils reports no support for it.
        if (AppUtils.supportsSensorLandscape()) {
            setSensorLandscape(act);
        } else {
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @SuppressLint("InlinedApi")
    private static void setSensorLandscape(Activity act) {
        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void setPortrait(Activity act) {
        ReadConfig.setSmallScreenMode(false);
        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static int getStatusBarHeight(Context context) {
        int height = 0;
        try {
            // Reads the resource id of the framework's internal status_bar_height dimension by
            // reflection, then converts it to pixels for this context; any exception along the way
            // gives 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            height = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            ThrowableExtension.printStackTrace(e1);
            height = 0;
        }
        return height;
    }


    public static int[] getScreenSize(Activity act) {
        int[] size = new int[2];

        // The sizes cached by the application are the fallback, kept if the reflective
        // getRealMetrics call below fails.
        size[0] = MyApplication.getScreenWidth();
        size[1] = MyApplication.getScreenHeight();
        WindowManager wm = act.getWindowManager();
        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        try {
            // getRealMetrics gives the full display size without subtracting system bars; size[0]
            // is width and size[1] is height, in pixels.
            Method method = Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metrics);

            size[0] = metrics.widthPixels;
            size[1] = metrics.heightPixels;

        } catch (Exception e1) {
            ThrowableExtension.printStackTrace(e1);
        }
        return size;
    }

    /**
     * Hides the navigation and status bars, sticky immersive on API 18 and above
     */

    @SuppressLint({ "InlinedApi", "NewApi" })
    public static void enableImmersiveMode(Activity act) {
        System.out.println("Turning immersive mode mode on. ");
        // Flags are built up by API level and then replace the decor view's whole system UI
        // visibility, so any flags set there earlier are cleared.
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        // Add a flag for hiding the status bar as well
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        act.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public static void setFullScreen(Activity act, boolean isFullScreen){
        if (isFullScreen) {
            enterFullScreen(act);
        } else {
            exitFullScreen(act);
        }
    }

    /**
     * 关闭全屏
     */
    public static void exitFullScreen(Activity act) {
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 开启全屏
     */
    public static void enterFullScreen(Activity act) {
        act.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setBackgroundDim(BaseActivity act, int alpha) {
        if (act == null) {
            return;
        }
        // A null activity or a missing dim view returns before anything is drawn or saved.
        final View tDim = act.getDimView();
        if (tDim == null) {
            return;
        }
        if (ReadConfig.isShowNightMode()) {
            // Night mode starts from a darker overlay and fades more slowly: alpha 20 gives
            // overlay alpha 200 at night and 120 - 60 = 60 by day.
            tDim.setBackgroundColor(Color.argb(220-alpha, 0, 0, 0));
        } else {
            tDim.setBackgroundColor(Color.argb(120-alpha*3, 0, 0, 0));
        }
        ReadConfig.setLightVolume(alpha);
    }
}
