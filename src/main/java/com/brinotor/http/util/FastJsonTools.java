/*
 * Passes JSON serialization and parsing straight through to fastjson's JSON class. It adds a typed
 * variant for generic targets, and a variant that parses one level into string pairs.
 */
package com.brinotor.http.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * fastjson 的 JSON 转换封装
 */
public class FastJsonTools {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * For a generic target such as a Map of beans, use fromJsonType, because a Class object cannot
     * carry type arguments.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    // 按泛型类型解析，如 new TypeReference<HashMap<Long, Bean>>(){}.getType()
    public static <T> T fromJsonType(String json, Type type) {
        return JSON.parseObject(json, type);
    }

    // 第一层解析为字符串键值，嵌套的对象保留为 JSON 文本
    public static HashMap<String, String> parseToMap(String json) {
        return JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
        });
    }
}
