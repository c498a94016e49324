/*
 * Turns a NetworkInfo into a short label. Wi-Fi connections give "wifi", mobile connections are
 * graded by their radio subtype into "2g" to "5g", and everything else gives "unknown". The method
 * is static and keeps no state, so callers pass in whatever NetworkInfo they got from
 * ConnectivityManager.
 */
package com.ng.mangazone.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络信息工具
 */
public class NetworkUtils {

    /**
     * @return "wifi"、"2g"、"3g"、"4g"、"5g"，未知时为 "unknown"
     */
    public static String getNetworkTypeName(NetworkInfo info) {
        // A null info, for example when there is no active network, yields "unknown" rather than
        // an exception.
        if (info == null) {
            return "unknown";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any transport other than Wi-Fi and mobile is not graded and yields "unknown".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Mobile subtypes not listed here, including an unknown subtype reported by the
            // system, fall back to "unknown".
            default:
                return "unknown";
        }
    }
}
