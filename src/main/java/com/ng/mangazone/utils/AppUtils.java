/*
 * Static helpers with no state of their own for network type, OS version checks, package lookups
 * and opening screens. getNetworkType maps the active connection to one int code, and the other
 * network helpers only compare or rename that code. openRoute and openClassPath build an Intent
 * and hand it to the private startActivity, which adds a new-task flag for non-Activity contexts
 * and starts only intents that some activity can resolve. putExtras and addParams turn a
 * key=value&key=value string into string extras.
 */
package com.ng.mangazone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.read.MHRWebActivity;
import com.ng.mangazone.common.download.DownloadHelper;

/**
 * 应用相关的工具：网络状态、系统版本、打开路由页面
 */
public class AppUtils {

    /**
     * 网络类型：-1 无网络，1 wifi；移动网络为 2、3、4（2G、3G、4G），其他为 0，阅读页状态栏按此显示
     */
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_WIFI = 1;

    // ------------------------------ 网络 ------------------------------

    /**
     * @return -1 无网络，0 其他网络，1 wifi，2 2G，3 3G，4 4G
     */
    public static int getNetworkType(Context context) {
        // A null context gives the no-network code, so callers such as isNetworkConnected need no
        // null check of their own.
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected yet, for example one still connecting, counts
        // as no network.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Wi-Fi is tested before the mobile generation, so a Wi-Fi connection never reaches the
        // name lookup below.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Only the names "2g", "3g" and "4g" get their own code; any other name NetworkUtils
        // returns falls to 0. For example "3g" gives 3, and an unmatched name gives 0.
        switch (NetworkUtils.getNetworkTypeName(info)) {
            case "2g":
                return 2;
            case "3g":
                return 3;
            case "4g":
                return 4;
            default:
                return 0;
        }
    }

    /**
     * @param type getNetworkType 的结果
     */
    public static String getNetworkTypeName(int type) {
        // Every code other than 1 and -1 is "mobile", so 0 (other network) and 2, 3 and 4 all give
        // "mobile".
        switch (type) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_NONE:
                return "none";
            default:
                return "mobile";
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return getNetworkType(context) != NETWORK_NONE;
    }

    public static boolean isWifiNetwork() {
        // Uses the application singleton, so this can be called without a Context.
        return getNetworkType(MyApplication.getInstance()) == NETWORK_WIFI;
    }

    public static boolean isMobileNetwork() {
        int type = getNetworkType(MyApplication.getInstance());
        // Code 0 (other network) also counts as mobile here, since only -1 and 1 are excluded.
        return type != NETWORK_NONE && type != NETWORK_WIFI;
    }

    // ------------------------------ 系统版本 ------------------------------

    public static boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAndroidO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * 10 起外部存储为分区存储
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * SCREEN_ORIENTATION_SENSOR_LANDSCAPE 自 2.3 起可用
     */
    public static boolean supportsSensorLandscape() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 系统是否显示虚拟导航栏
     */
    public static boolean hasNavigationBar() {
        Resources res = Resources.getSystem();
        // getIdentifier returns 0 when the framework has no bool of this name, and that case is
        // read as no navigation bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    // ------------------------------ 应用和页面 ------------------------------

    public static String getVersionName(Context context) {
        // Any exception from the package lookup gives an empty string instead of reaching the
        // caller.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return StringUtils.toStringOrEmpty(info.versionName);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || StringUtils.isBlank(packageName)) {
            return false;
        }
        try {
            // Only whether the package exists is tested; NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否有页面可以处理该 Intent
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        // resolveActivity returns null when no installed activity matches the intent.
        return context != null && intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isActivityFinishing(Activity activity) {
        // A null activity counts as finishing, so callers skip UI work for it as well.
        return activity == null || activity.isFinishing();
    }

    /**
     * 打开路由：http(s) 地址用内置网页打开，其余按页面类名打开，routeParams 为 key=value&key=value
     */
    public static void openRoute(Context context, String routeUrl, String routeParams) {
        if (context == null || StringUtils.isBlank(routeUrl)) {
            return;
        }
        Intent intent = new Intent();
        if (routeUrl.startsWith("http://") || routeUrl.startsWith("https://")) {
            intent.setClass(context, MHRWebActivity.class);
            intent.putExtra("webType", 2);
            intent.putExtra("webUrl", routeUrl);
        } else {
            // routeUrl is taken as a full class name inside this app's package; routeParams is
            // used only on this branch and is ignored for web addresses.
            intent.setClassName(context, routeUrl);
            putExtras(intent, routeParams);
        }
        startActivity(context, intent);
    }

    /**
     * 按页面类名打开页面
     */
    public static void openClassPath(Context context, String classPath) {
        if (context == null || StringUtils.isBlank(classPath)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, classPath);
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added for those contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // An intent that no activity can handle is dropped quietly instead of throwing
        // ActivityNotFoundException.
        if (canHandleIntent(context, intent)) {
            context.startActivity(intent);
        }
    }

    /**
     * 把 key=value&key=value 形式的参数放进 Intent 的 extras
     */
    public static void putExtras(Intent intent, String params) {
        if (intent == null || StringUtils.isBlank(params)) {
            return;
        }
        // Each pair splits at its first '=': "id=5&t=a=b" gives id "5" and t "a=b". Pairs such as
        // "flag" (no '=') or "=x" (empty key) are skipped. Values stay strings and are not
        // URL-decoded.
        for (String pair : params.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                intent.putExtra(pair.substring(0, index), pair.substring(index + 1));
            }
        }
    }

    /**
     * url 中 ? 之后的参数放进 Intent 的 extras
     */
    public static void addParams(Intent intent, String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        int index = url.indexOf('?');
        putExtras(intent, index > -1 ? url.substring(index + 1) : url);
    }

    /**
     * 下载安装包，apkName 作为下载 id
     */
    public static void downloadApp(Context context, String downloadUrl, String apkName) {
        if (context == null || StringUtils.isBlank(downloadUrl)) {
            return;
        }
        // Only downloadUrl is checked; apkName is passed on as given.
        DownloadHelper.getInstance(context).downloadApk(apkName, downloadUrl);
    }
}
