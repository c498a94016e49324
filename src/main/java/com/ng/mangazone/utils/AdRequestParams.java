/*
 * Builds the nested HashMap payloads for ad requests: ad places, ad word size, base app data,
 * device, IP/network and location. Each builder wraps its puts in try/catch and logs failures
 * through HttpLog. An exception in one getter therefore drops that key and every later one, yet
 * the partly filled map is still returned. Most raw values come from
 * com.ng.mangazone.common.xfad.AdRequestParams.
 */
package com.ng.mangazone.utils;

import android.content.res.Configuration;
import android.os.Build;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.activity.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class AdRequestParams {

    /**
     * Static advertising id that stays empty until some caller assigns it; deviceIdParams reads
     * whatever value it holds at call time.
     */
    public static String gaid = "";

    public static HashMap<String, Object> adPlacesParams(ArrayList<HashMap<String, Object>> adPlacesList) {
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("adplaces", adPlacesList);
        } catch (Exception e) {
            HttpLog.logException(e);
        }
        return params;
    }

    /**
     * Unlike the other builders, this one returns null instead of a partial map when a put throws,
     * so callers must check for null.
     */
    public static HashMap<String, Object> adWordParams(int adwords, String adPlaceId, int width, int height) {
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("adwords", adwords);
            params.put("adplace_id", adPlaceId);
            params.put("width", width);
            params.put("height", height);
        } catch (Exception e) {
            HttpLog.logException(e);
            params = null;
        }
        return params;
    }

    public static HashMap<String, Object> baseParams() {
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("type", "1");
            // The app details are nested as their own map under the paymentPlug key.
            params.put("paymentPlug", appParams());
            params.put("user_agent", com.ng.mangazone.common.xfad.AdRequestParams.getUserAgent());
        } catch (Exception e) {
            HttpLog.logException(e);
        }
        return params;
    }

    private static HashMap<String, Object> appParams() {
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("appid", "");
            params.put("appname", com.ng.mangazone.common.xfad.AdRequestParams.getAppName());
            params.put("pkgname", MyApplication.getInstance().getAppPackage());
        } catch (Exception e) {
            HttpLog.logException(e);
        }

        return params;
    }

    public static HashMap<String, Object> deviceParams(String orientation) {
        HashMap<String, Object> params = new HashMap<>();
        try {
            // A nested map of mac, adid, gadid and imei sits under the deviceid key.
            params.put("deviceid", deviceIdParams());
            params.put("type", deviceType());
            params.put("os_type", "1");
            params.put("os_version", com.ng.mangazone.common.xfad.AdRequestParams.getOsVersion());
            params.put("brand", getBrand());
            params.put("model", getModel());
            params.put("screen_width", MyApplication.getScreenWidth());
            params.put("screen_height", MyApplication.getScreenHeight());
            params.put("orientation", orientation);
            params.put("screen_density", "" + MyApplication.getScreenDensity());
            params.put("lan", com.ng.mangazone.common.xfad.AdRequestParams.getLanguage());
        } catch (Exception e) {
            HttpLog.logException(e);
        }
        return params;
    }

    private static HashMap<String, Object> deviceIdParams() {
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("mac", com.ng.mangazone.common.xfad.AdRequestParams.getMacAddress());
            params.put("adid", com.ng.mangazone.common.xfad.AdRequestParams.getAndroidId());
            params.put("gadid", gaid);
            params.put("imei", com.ng.mangazone.common.xfad.AdRequestParams.getImei());
        } catch (Exception e) {
            HttpLog.logException(e);
        }

        return params;
    }

    public static HashMap<String, Object> ipParams() {
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("ip", com.ng.mangazone.common.xfad.AdRequestParams.getIp());
            params.put("type", com.ng.mangazone.common.xfad.AdRequestParams.getNetworkType());
        } catch (Exception e) {
            HttpLog.logException(e);
        }
        return params;
    }

    /**
     * The coordinates are passed through as strings, with no parsing or validation.
     */
    public static HashMap<String, Object> locationParams(String longitude, String latitude) {

        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("longitude", longitude);
            params.put("latitude", latitude);
        } catch (Exception e) {
            HttpLog.logException(e);
        }

        return params;
    }

    /**
     * Derives a string code from the user agent. A blank agent gives -1, and one containing both
     * Mobile and Android gives 0. An Android agent without Mobile gives 1 on a large screen and 0
     * otherwise, and anything else gives -1. For example, an agent without Mobile on a
     * large-layout device yields 1.
     */
    public static String deviceType() {

        String userAgent = com.ng.mangazone.common.xfad.AdRequestParams.getUserAgent();
        if (StringUtils.isBlank(userAgent)) return "-1";

        if (userAgent.contains("Mobile") && userAgent.contains("Android")) {
            return "0";
        }
        else if (userAgent.contains("Android")) {
            return isTablet() ? "1" : "0";
        }

        return "-1";
    }

    /**
     * True for the large and xlarge layouts, because the masked size bucket is compared with
     * SCREENLAYOUT_SIZE_LARGE.
     */
    public static boolean isTablet() {
        return (MyApplication.getInstance().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}
