/*
 * Reads the last stored storage URI string from the private storage_access_framework preferences
 * and parses it, returning null when the value is missing or empty.
 */
package com.ng.mangazone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

public class StorageUriHelper {

    /** SharedPreferencesName */
    private static final String URI_SHARE_PREF_NAME = "storage_access_framework";
    /** Uri */
    private static final String LATEST_URI          = "latest_uri";

    public static Uri getLatestUri(Context ctx) {
        SharedPreferences pre = ctx.getSharedPreferences(URI_SHARE_PREF_NAME, Context.MODE_PRIVATE);
        String uriContent = pre.getString(LATEST_URI, "");
        if (!TextUtils.isEmpty(uriContent)) {
            return Uri.parse(uriContent);
        } else {
            return null;
        }
    }
}
