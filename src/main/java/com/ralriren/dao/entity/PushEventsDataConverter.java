/*
 * Room type converter that stores a Map<String, Object> as a Gson JSON string and parses it back
 * using a captured generic map type.
 */
package com.ralriren.dao.entity;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class PushEventsDataConverter {

    private static Gson gson = new Gson();
    private static Type mapType = new TypeToken<Map<String, Object>>() {
    }.getType();

    @TypeConverter
    public static String fromMap(Map<String, Object> map) {
        return gson.toJson(map);
    }

    /**
     * Gson reads untyped JSON numbers as Double, so a stored 3 comes back as 3.0.
     */
    @TypeConverter
    public static Map<String, Object> toMap(String s) {
        return gson.fromJson(s, mapType);
    }
}
