/*
 * Collects device identifiers, mostly through the application instance held by MyApplication.
 * getDeviceInfo returns the id cached in SettingsStore when there is one; otherwise it tries the
 * IMEI, then the Wi-Fi MAC address, then ANDROID_ID, and stores a non-blank result so later calls
 * return the same value. The MAC lookup falls back to running a shell cat on the wlan0 address,
 * then to reading the eth0 address file. getUuid keeps its own random UUID under a separate
 * settings key.
 */
package com.ng.mangazone.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.save.SettingsStore;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.UUID;

public class DeviceUtils {


    /**
     * In-memory copy of the device id. It is also the default passed to SettingsStore, so a value
     * found earlier in the process is still returned when the stored key is missing.
     */
    private static String loadDeviceId = "";

    public static String getDeviceInfo() {
        return resolveDeviceInfo(MyApplication.getInstance());
    }

    private static String resolveDeviceInfo(Context context) {
        // The stored value takes priority over anything read from hardware, which keeps the id
        // stable even if the IMEI or MAC becomes readable later.
        loadDeviceId = SettingsStore.getStringOrDefault("deveice_info_config", loadDeviceId);
        if (!StringUtils.isBlank((Object) loadDeviceId)) {
            return loadDeviceId;
        }
        String deviceId = readImei(context);
        // Each fallback runs only when the previous source gave null or an empty string.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = readMacAddress(context);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = readAndroidId(context);
        }
        loadDeviceId = deviceId;
        // Blank ids are not saved, so a device that yields nothing is probed again on the next
        // call.
        if (!StringUtils.isBlank((Object) loadDeviceId)) {
            SettingsStore.setStringValue("deveice_info_config", loadDeviceId);
        }
        return loadDeviceId;
    }

    public static String getAndroidId() {
        return readAndroidId(MyApplication.getInstance());
    }

    public static String getImei() {
        return readImei(MyApplication.getInstance());
    }

    public static String getSimSerial() {
        return readSimSerial(MyApplication.getInstance());
    }

    public static String getMacAddress() {
        return readMacAddress(MyApplication.getInstance());
    }

    /**
     * Created once with a random UUID and stored under uuid_info_config; later calls return the
     * stored string.
     */
    public static String getUuid() {
        String uuid = SettingsStore.getString("uuid_info_config");
        if (StringUtils.isBlank(uuid)) {
            uuid = UUID.randomUUID().toString();
            SettingsStore.setString("uuid_info_config", uuid);
        }
        return uuid;
    }

    private static String readAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String readImei(Context context) {
        // Needs both checks to pass: PermissionUtils first, then, on Marshmallow and later, the
        // runtime grant through ContextCompat. A failed check, or any exception from
        // TelephonyManager, yields "".
        if (!PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        if (AppUtils.isAtLeastMarshmallow() && android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can return null, which resolveDeviceInfo treats the same as empty and so
            // moves on to the MAC address.
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
        }
        return "";
    }

    private static String readSimSerial(Context context) {
        if (!PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        if (AppUtils.isAtLeastMarshmallow() && android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getSimSerialNumber();
        } catch (Exception e) {
        }
        return "";
    }

    private static String readMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String mac = info.getMacAddress();
        // A blank address, or one whose last four octets are zero, is replaced by the address read
        // from the system files.
        if (StringUtils.isBlank(mac) || mac.endsWith("00:00:00:00")) {
            mac = DeviceUtils.readMacFromSystem();
        }
        return mac;
    }

    public static String readMacFromSystem() {
        String str = "";
        String macSerial = "";
        try {
            // Only the first line of the command's output is kept, with whitespace trimmed.
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            while (str != null) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (Exception e) {
            HttpLog.logError("get mac error:1");
        }
        // If wlan0 gave nothing, the eth0 file is read, upper-cased and cut to 17 characters, the
        // length of a six-octet colon-separated MAC. Any failure there, including shorter content,
        // returns the empty string.
        if (TextUtils.isEmpty(macSerial)) {
            try {
                return DeviceUtils.readFileText("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                HttpLog.logError("get mac error:2");
                return macSerial;
            }
        }
        return macSerial;
    }

    public static String readFileText(String paramString)
            throws Exception {
        FileReader localFileReader = new FileReader(paramString);
        String str = readAll(localFileReader);
        localFileReader.close();
        return str;
    }

    /**
     * Reads in 4096-character chunks until read returns -1. The reader is not closed here, so the
     * caller remains responsible for it.
     */
    public static String readAll(Reader paramReader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] arrayOfChar = new char[4096];
        for (int i = paramReader.read(arrayOfChar); i >= 0; i = paramReader.read(arrayOfChar)) {
            builder.append(arrayOfChar, 0, i);
        }
        return builder.toString();
    }

    /**
     * IDFA exists only on iOS, so this is always "".
     */
    public static String getIdfa() {
        return "";
    }

    public static String getSerialNo() {
        return StringUtils.toStringOrEmpty(android.os.Build.SERIAL);
    }

    /**
     * The Google advertising id kept in AdRequestParams.gaid ("" until it is set).
     */
    public static String getGaId() {
        return StringUtils.toStringOrEmpty(AdRequestParams.gaid);
    }

    public static String getAppCode() {
        return MyApplication.getInstance().appCode;
    }
}
