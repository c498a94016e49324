/*
 * Collects device, app, screen and network facts into a string-keyed map that forms the parameters
 * of an ad request. buildParams calls each static getter once, and most getters read from the
 * application instance's resources or system services. The one piece of shared state is the cached
 * user agent: getUserAgent fills it and getDeviceType reads it, so deviceType is only meaningful
 * after ua has been fetched, which buildParams does first. Getters that hit a permission check or
 * an I/O failure fall back to an empty string rather than throwing.
 */
package com.ng.mangazone.common.xfad;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.NetworkUtils;
import com.ng.mangazone.utils.PermissionUtils;
import com.ng.mangazone.utils.StringUtils;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Locale;

/**
 * 广告的请求参数
 */

public class AdRequestParams {

    /**
     * Cached user agent, filled lazily by getUserAgent and reused for every later request and by
     * getDeviceType; it lives as long as the process.
     */
    private static String userAgent;

    public static HashMap<String, Object> buildParams(int adWidth, int adHeight, int isBoot, int batchCount) {
        // The map is returned even when a getter throws: every key put before the failure stays
        // and the remaining keys are missing, so callers can receive a partial set.
        HashMap<String, Object> params = new HashMap<>();
        try {
            // Must come before deviceType, because getDeviceType classifies the cached userAgent
            // and returns "-1" while it is still blank.
            params.put("ua", getUserAgent());                      //浏览器 ua
            params.put("deviceType", getDeviceType());             //系统类型：0 手机；1 平板
            params.put("os", "Android");                           //操作系统
            params.put("osVersion", getOsVersion());               //操作系统版本
            params.put("androidId", getAndroidId());                //系统ID
            params.put("imei", StringUtils.defaultIfBlank(getImei(), ""));                        //设备IMEI号
            params.put("mac", getMacAddress());                     //MAC地址
            params.put("appname", getAppName());                   //应用名称
            params.put("pkgname", getPackageName());                //应用包名
            // A blank operator code, for instance when the phone-state permission is missing, is
            // replaced by the fixed fallback code.
            params.put("operator", StringUtils.defaultIfBlank(getOperator(), "46000"));                  //运营商代码
            params.put("net", getNetworkType());                   //网络类型
            params.put("ip", getIp());
            // Numeric values are converted to decimal strings, so a screen width of 1080 is stored
            // as "1080" and every value in the map is text.
            params.put("dvWidth", String.valueOf(getScreenWidth()));                        //屏幕宽度（像素）
            params.put("dvHeight", String.valueOf(getScreenHeight()));                      //屏幕高度（像素）
            params.put("density", getDensity());                   //屏幕密度
            params.put("orientation", getOrientation());           //手机方向
            params.put("vendor", getVendor());                    //设备制造商
            params.put("model", getModel());                    //设备型号
            params.put("language", getLanguage());              //系统语言
            params.put("adWidth", String.valueOf(adWidth));   //广告位的宽度（像素）
            params.put("adHeight", String.valueOf(adHeight));  //广告位的高度（像素）
            params.put("isboot", String.valueOf(isBoot));
            params.put("batch_cnt", String.valueOf(batchCount));  //请求的广告个数
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return params;
    }

    /**
     * 获取userAgent
     */
    public static String getUserAgent() {
        if (StringUtils.isBlank(userAgent)) {
            // 根据WebView获取
            WebView webView = new WebView(MyApplication.getInstance());
            // Creating a WebView once is how the system's default browser user agent is obtained,
            // so this first call has to run on the main thread as WebView requires; the value is
            // then published as http.agent so URLConnection-based requests in this process send
            // the same user agent by default.
            userAgent = webView.getSettings().getUserAgentString();
            // 设置为全局属性
            System.setProperty("http.agent", userAgent);
        }
        return userAgent;
    }


    /**
     * 获取deviceType
     */
    public static String getDeviceType() {
        // Relies on getUserAgent having run earlier; with no cached value the type is unknown and
        // "-1" is returned.
        if (StringUtils.isBlank(userAgent)) {
            return "-1";
        }
        String deviceType;
        // A user agent containing both Mobile and Android counts as a phone ("0"); Android without
        // Mobile falls back to the screen-size check, so a large-screen device gives "1"; anything
        // else gives "-1".
        if (userAgent.contains("Mobile") && userAgent.contains("Android")) {
            deviceType = "0";
        } else if (userAgent.contains("Android")) {
            deviceType = isTablet() ? "1" : "0";
        } else {
            deviceType = "-1";
        }
        return deviceType;
    }



    public static boolean isTablet() {
        Resources resources = MyApplication.getInstance().getResources();
        Configuration config = resources.getConfiguration();
        // Masks out the size bits of screenLayout and treats LARGE and XLARGE as a tablet, since
        // the size constants are ordered from small to extra large.
        return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 获取系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * 获取安卓系统的AndroidId
     */
    public static String getAndroidId() {
        ContentResolver contentResolver = MyApplication.getInstance().getContentResolver();
        // Reads the android_id key through the Settings content resolver; the value can be null
        // and is put into the map as it is.
        String androidId = Settings.System.getString(contentResolver, "android_id");
        return androidId;
    }

    /**
     * 获取手机IMEI
     */
    public static String getImei() {
        // Both checks must pass: the app-level permission helper first, then on Marshmallow and
        // later the runtime grant, because there a declared permission can still be denied at run
        // time.
        if (!PermissionUtils.hasPermission("android.permission.READ_PHONE_STATE")) {
            return "";
        }
        if (AppUtils.isAtLeastMarshmallow() && ContextCompat.checkSelfPermission(MyApplication.getInstance().getApplicationContext(),
                "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            // Any exception from the telephony service, such as a SecurityException, yields an
            // empty string instead of failing the whole request.
            TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取设备mac
     */
    public static String getMacAddress() {
        String macSerial = "";
        try {
            // First attempt: run cat on the Wi-Fi interface's address file and keep only the first
            // line, trimmed.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            String line = "";
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();// 去空格
                    break;
                }
            }
        } catch (Exception e) {
            // The logged number only tells which of the two read attempts failed.
            HttpLog.error("get mac error:" + 1);
        }

        // Fallback when the Wi-Fi read produced nothing: read the wired interface's address file,
        // upper-case it and keep the first 17 characters, the length of six colon-separated hex
        // pairs such as AA:BB:CC:DD:EE:FF; a shorter file makes substring throw, and the empty
        // result is kept.
        if (TextUtils.isEmpty(macSerial)) {
            try {
                return readFile("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                HttpLog.error("get mac error:" + 2);
            }
        }
        return macSerial;
    }

    /**
     * Reads the whole file into one string by delegating to readAll.
     */
    public static String readFile(String filePath) throws Exception {
        FileReader fileReader = new FileReader(filePath);
        String str = readAll(fileReader);
        fileReader.close();
        return str;
    }

    /**
     * Reads in 4096-character chunks until read returns -1, appending only the count actually read
     * each time, so a short final chunk brings no stale buffer contents along.
     */
    public static String readAll(Reader reader) throws Exception {
        StringBuilder sb = new StringBuilder();
        char[] arr = new char[4 * 1024];
        int numChars;
        while ((numChars = reader.read(arr)) >= 0) {
            sb.append(arr, 0, numChars);
        }

        return sb.toString();
    }

    /**
     * ip 参数，固定返回 "1"
     */
    public static String getIp() {
        return "1";
    }

    /**
     * 手机方向，固定返回 "0"
     */
    public static String getOrientation() {
        return "0";
    }

    /**
     * 屏幕像素密度
     */
    public static String getDensity() {
        DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
        // Returns the density in dots per inch as text, for example "480" when densityDpi is 480.
        return String.valueOf(dm.densityDpi);
    }

    /**
     * 获取运营商代码
     */
    public static String getOperator() {
        if (!PermissionUtils.hasPermission("android.permission.READ_PHONE_STATE")) {
            return "";
        }
        if (AppUtils.isAtLeastMarshmallow() && ContextCompat.checkSelfPermission(MyApplication.getInstance(),
                "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm.getSimOperator();
            if (StringUtils.isBlank(operator)) {
                // When no SIM operator code is available, the subscriber ID is used in its place.
                operator = tm.getSubscriberId();
            }
            return operator;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 网络类型
     */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network reports "0".
        if (info == null) {
            return "0";//无网络
        }
        // Maps the helper's type name by substring: wifi to "2", 2g to "4", 3g to "5", 4g to "6",
        // and any other name to "0"; contains is case-sensitive, so the names are matched in lower
        // case only.
        String netType = NetworkUtils.getNetworkTypeName(info);
        if (netType.contains("wifi")) {
            return "2";
        } else if (netType.contains("2g")) {
            return "4";
        } else if (netType.contains("3g")) {
            return "5";
        } else if (netType.contains("4g")) {
            return "6";
        } else {
            return "0";
        }
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight() {
        DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取制造商
     */
    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 系统语言
     */
    public static String getLanguage() {
        Locale locale = MyApplication.getInstance().getResources().getConfiguration().locale;
        // Joins language and country with a dash, so "zh" and "CN" give "zh-CN"; a locale without
        // a country gives a trailing dash such as "en-".
        return locale != null ? locale.getLanguage() + "-" + locale.getCountry() : "";
    }

    /**
     * 获取应用名称
     */
    public static String getAppName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = MyApplication.getInstance().getPackageManager();
            // Loads the label shown for this app; if the package lookup fails, an empty string is
            // returned.
            applicationInfo = packageManager.getApplicationInfo(MyApplication.getInstance().getPackageName(), 0);
            return applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    /**
     * 获取应用包名
     */
    public static String getPackageName() {
        return MyApplication.getInstance().getPackageName();
    }


}
