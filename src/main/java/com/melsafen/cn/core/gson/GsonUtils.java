/*
 * Converts between JSON strings and objects using a default Gson instance built anew on each call,
 * so no configuration or state is shared between calls.
 */
package com.melsafen.cn.core.gson;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class GsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return new GsonBuilder()
                .create().fromJson(json, clazz);
    }

    /**
     * 将json中某个key转换成相应的对象
     * @param json json字符串
     * @param field 字段名称
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T fromJsonField(String json, String field, Class<T> clazz) {
        // The root must be a JSON object or getAsJsonObject throws; a missing field gives a null
        // element, which Gson turns into a null result.
        JsonElement element = new JsonParser().parse(json).getAsJsonObject().get(field);
        return new GsonBuilder()
                .create().fromJson(element, clazz);
    }

    public static String toJson(Object object) {
        return new GsonBuilder()
                .create()
                .toJson(object);
    }
}
