/*
 * Passes text through StringUtils.toStringOrEmpty and trims it; translate does nothing beyond
 * that.
 */
package com.ng.mangazone.utils;

public class LocaleUtils {

    public static String trimString(String value) {
        String result = StringUtils.toStringOrEmpty(value).trim();
        return result;
    }

    /**
     * 界面文字：键即英文原文，应用只带这一种语言，所以返回整理后的原文
     */
    public static String translate(String text) {
        return trimString(text);
    }

}
