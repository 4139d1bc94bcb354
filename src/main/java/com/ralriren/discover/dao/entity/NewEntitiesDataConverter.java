/*
 * Converts NewEntity's f_list between a List of FListEntity and JSON text with Gson, so Room can
 * store it as text.
 */
package com.ralriren.discover.dao.entity;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class NewEntitiesDataConverter {
    private static Gson gson = new Gson();

    /**
     * The TypeToken keeps the element type, so parsing yields FListEntity objects rather than
     * generic maps.
     */
    private static Type listType = new TypeToken<List<FListEntity>>() {
    }.getType();


    @TypeConverter
    public static String objectToString(List<FListEntity> datas){
        return gson.toJson(datas);
    }

    @TypeConverter
    public static List<FListEntity> stringToObject(String json){
        return gson.fromJson(json, listType);
    }
}
