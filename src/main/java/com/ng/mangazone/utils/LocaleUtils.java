package com.ng.mangazone.utils;

public class LocaleUtils {

    /**
     * Applies StringUtils.toStringOrEmpty before trim and returns the trimmed text.
     */
    public static String trimString(String value) {
        String result = StringUtils.toStringOrEmpty((Object) value).trim();
        return result;
    }

}
