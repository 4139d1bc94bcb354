/*
 * Room type converters that store a string-to-string map as a JSON text column with Gson and read
 * it back as a HashMap.
 */
package app.binding;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MapConverter {

    public static Gson gson = new Gson();

    @TypeConverter
    public String mapToStr(Map<String ,String> data) {
        return gson.toJson(data);
    }

    @TypeConverter
    public Map<String ,String> strToMap(String data) {
        // The TypeToken keeps the generic key and value types, which a plain Map.class would lose
        // at runtime.
        Type type =  new TypeToken<HashMap<String, String>>() {}.getType();
        return gson.fromJson(data,type);
    }
}
