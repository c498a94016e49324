/*
 * Saves and reads JSON strings in JsonStore, keyed by id and type.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.bean.read.JsonBean;
import com.ng.mangazone.save.cache.JsonStore;

/**
 * json数据存储
 */
public class JsonStoreFacade {
    public static void saveJson(String filePath, int jsonId, int jsonType, String jsonValue) {
        JsonStore.saveJson(filePath, jsonId, jsonType, jsonValue);
    }

    public static void saveJson(String filePath, int jsonId, int jsonType) {
        // Stores the text "0" as the value.
        JsonStore.saveJson(filePath, jsonId, jsonType, String.valueOf(0));
    }

    /**
     * Only this read is synchronized, on the class; the save methods are not.
     */
    public static synchronized String loadJson(int jsonId, int jsonType) {
        return JsonStore.getJsonValue(jsonId, jsonType);
    }

    public static JsonBean loadJsonBean(int jsonId, int jsonType) {
        return JsonStore.getJsonBean(jsonId, jsonType);
    }
}
