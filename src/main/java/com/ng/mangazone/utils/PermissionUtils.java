/*
 * Answers whether this app holds a given permission and whether its notifications are enabled.
 */
package com.ng.mangazone.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import com.ng.mangazone.activity.MyApplication;

public class PermissionUtils {

    public static boolean hasPermission(String permisson) {
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        String packageName = MyApplication.getInstance().getPackageName();
        // Compares PackageManager's result for this app's own package name against
        // PERMISSION_GRANTED.
        boolean hasPermission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(permisson, packageName));
        return hasPermission;
    }

    /**
     * 判断通知是否开启
     * @param context context
     * @return 通知是否开启
     */
    public static boolean areNotificationsEnabled(Context context){
        // Below KitKat the check is skipped, and notifications count as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return true;
    }
}
