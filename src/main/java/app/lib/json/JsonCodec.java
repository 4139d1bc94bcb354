package app.lib.json;

import com.google.gson.Gson;

/**
 * JSON through Gson.
 */
public class JsonCodec {
    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
