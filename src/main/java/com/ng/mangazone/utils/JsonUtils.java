/*
 * Parses JSON into a given Type with one shared Gson, which the nested holder class creates lazily
 * on first use.
 */
package com.ng.mangazone.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    public static <T> T fromJson(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    private static Gson getGson() {
        return GsonHolder.gson;
    }

    private static class GsonHolder {
        private static Gson gson = new Gson();
    }
}
