/*
 * Holds Gson deserializers for int and String fields that accept loosely typed server values
 * instead of failing the whole parse.
 */
package com.peltarel.house.utils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 容错的 Gson 解析器, 服务器返回的字段类型不规范时不至于整条数据解析失败;
 */
public class Deserializer {

    /**
     * int: 数字或数字字符串照常解析, 空串 "" 及其它无法转换的值取 0;
     */
    public static class IntegerJsonDeserializer implements JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // Examples: 12 and "12" both give 12; "" or "abc" throw inside getAsInt and give
                // 0.
                return json.getAsInt();
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * String: 基本类型(字符串、数字、布尔)取其字符串值, 对象或数组取其 json 文本;
     */
    public static class StringJsonDeserializer implements JsonDeserializer<String> {
        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json.isJsonPrimitive()) {
                // Example: "abc" gives abc, the number 5 gives "5", and true gives "true".
                return json.getAsString();
            }
            // Example: the object {"a":1} gives the text {"a":1}.
            return json.toString();
        }
    }
}
