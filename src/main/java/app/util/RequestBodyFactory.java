/*
 * Builds OkHttp request bodies. The encrypted path pairs a device header from createPublicParams
 * with the caller's data and serializes both with createGson. It then zip-encrypts the JSON
 * through EncryptUtils into an edata entry. That entry is sent in one of three ways: as a
 * URL-encoded form (createRequestBody), as JSON turned into bytes by AesCipher (createZE1Body), or
 * as multipart fields beside a file (createMultipartBody). createCommonRequestBody and
 * createDiscoverRequestBody instead write plain form strings without encryption.
 */
package app.util;

import app.prefs.AppPreferences;
import app.file.util2.TimeZoneUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.ralriren.api.param.PublicObj;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RequestBodyFactory {

    /**
     * Set once at class load from the current milliseconds, so every use within the process shares
     * it.
     */
    public static String multipartBoundary =
            "----------" + System.currentTimeMillis();

    /**
     * Captures the boundary at class initialization, so later assignments to multipartBoundary do
     * not change this type.
     */
    public static final MediaType multipartMediaType =
            MediaType.parse("multipart/form-data;boundary=" + multipartBoundary);

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface SkipSerialization {
    }

    /**
     * Drops any field annotated with SkipSerialization and never skips whole classes. createGson
     * registers it for serialization only.
     */
    public static class SkipAnnotationStrategy
            implements ExclusionStrategy {
        @Override
        public boolean shouldSkipClass(Class<?> arg0) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            for (Annotation a : f.getAnnotations()) {
                if (a.annotationType() == SkipSerialization.class) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Each entry becomes its own form-data part, named by the key and with no content type. A null
     * or empty map adds nothing.
     */
    private static void addParams(MultipartBody.Builder builder,
                                  Map<String, String> params) {
        if (null == params || params.isEmpty()) {
            return;
        }

        for (String key : params.keySet()) {
            builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                    RequestBody.create(null, params.get(key)));
        }
    }

    public static RequestBody createCommonRequestBody(Map<String, Object> params) {
        return RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"),
                getRequestBodyDataForLog(params));
    }

    /**
     * Adds appid, p_l and p_r to the given map, which changes the caller's map and overwrites any
     * of those keys it already had. p_r joins language_country, the formatted current time and the
     * time zone name with semicolons.
     */
    public static RequestBody createDiscoverRequestBody(Map<String, Object> params) {
        if (null == params) {
            params = new HashMap<>();
        }

        params.put("appid", 4);
        params.put("p_l", LocaleUtils.getLocaleLanguage());
        params.put("p_r", Locale.getDefault().getLanguage() + "_"
                + Locale.getDefault().getCountry() + ";"
                + DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd kk:mm:ss")
                + ";" + TimeZoneUtils.getPublishHeaderDisplayName());

        StringBuilder buffer = new StringBuilder();

        // Every pair is prefixed with &, so the body starts with &. Values are appended unencoded,
        // through their toString.
        for (String key : params.keySet()) {
            buffer.append("&").append(key).append("=").append(params.get(key));
        }

        return RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"),
                buffer.toString());
    }

    // Serializes the public header and the data, then zips and encrypts it into "edata"
    private static <Params> Map<String, String> createEData(
            String dataKey, Params dataObj,
            PublicObj header, String p_encid, boolean urlEncode) {

        // The JSON has two top-level keys, public and dataKey. A dataKey of "public" would replace
        // the header.
        Map<String, Object> params = new HashMap<>();
        params.put("public", header);
        params.put(dataKey, dataObj);

        Map<String, String> eDataMap = new HashMap<>();

        Gson gson = createGson();

        String data = gson.toJson(params);
        if (Logger.debugEnabled) {
            Logger.debug("CommonBody", data);
        }

        String encryptData = edata(data, p_encid);

        // If encryption throws, edata returns null and the map comes back empty, so callers then
        // send only their marker fields.
        if (null != encryptData) {
            try {
                // Form bodies need the URL-encoded value. The multipart path passes false because
                // each value sits in its own part.
                eDataMap.put("edata",
                        urlEncode ? URLEncoder.encode(encryptData, "utf-8")
                                : encryptData);
            } catch (UnsupportedEncodingException e) {
                // do nothing
            }
        }

        return eDataMap;
    }

    /**
     * Besides honoring SkipSerialization, whole-number Doubles are written as integers: 3.0
     * becomes 3 and 2.5 stays 2.5. Values beyond long range keep their double form, because
     * longValue no longer equals them.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .addSerializationExclusionStrategy(new SkipAnnotationStrategy())
                .registerTypeAdapter(Double.class,
                        (JsonSerializer<Double>) (src, typeOfSrc, context)
                                -> src.doubleValue() == src.longValue()
                                ? new JsonPrimitive(src.longValue())
                                : new JsonPrimitive(src))
                .create();
    }

    public static <Params>
    RequestBody createMultipartBody(String dataKey, Params dataObj,
                                    String fileName, String key, byte[] fileBody,
                                    String p_encid) {

        // The file is one part under the given form name and file name, sent as raw octet-stream
        // bytes. It is followed by the unencoded edata field.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(key,
                        fileName, RequestBody.create(
                                MediaType.parse("application/octet-stream"), fileBody));

        addParams(builder, createEData(dataKey, dataObj,
                createPublicParams(false, false), p_encid, false));

        return builder.build();
    }

    /**
     * Starts from the device header. IMEI adds more device details through DeviceInfo, and p_loc
     * adds the stored address.
     */
    private static PublicObj createPublicParams(boolean IMEI,
                                                boolean p_loc) {
        PublicObj header =
                DeviceInfo.getDevicePublicJson(AppContext.getInstance());

        if (IMEI) {
            DeviceInfo.publicHeaderAddDeviceInfo(header);
        }

        if (p_loc) {
            header.setP_loc(AppPreferences.getAddress());
        }

        return header;
    }

    public static <Params> RequestBody createRequestBody(final Params dataObj) {
        return createRequestBody(dataObj, false);
    }

    public static <Params> RequestBody createZE1Body(final Params dataObj) {
        Map<String, String> params = createEData("params", dataObj,
                createPublicParams(false),
                "Music.1", true);

        // Uses the same marker fields as createRequestBody, but the whole map is then written as
        // JSON and converted by AesCipher into the raw bytes of a text/plain body.
        params.put("gzipType", "1");
        params.put("p_encid", "Music.1");
        params.put("encryType", "1");

        String jsonListStr = new Gson().toJson(params);

        if (Logger.debugEnabled) {
            Logger.debug("CommonBody", "header data:" + jsonListStr);
        }

        byte[] reqBody = AesCipher.toZE1Bytes(jsonListStr);

        return RequestBody.create(
                MediaType.parse("text/plain;charset=UTF-8"),
                reqBody);
    }

    private static String edata(String data, String p_encid) {
        try {
            return EncryptUtils.zip_encrypt(data, p_encid);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Always begins with p_p=android, then appends &key=value for each entry in the map's
     * iteration order. The edata value it receives was already URL-encoded by createEData.
     */
    private static String getRequestBodyData(Map<String, String> requestBody) {
        StringBuilder buffer = new StringBuilder();

        buffer.append("p_p=android");

        if (null != requestBody && !requestBody.isEmpty()) {
            for (String key : requestBody.keySet()) {
                buffer.append("&").append(key).append("=")
                        .append(requestBody.get(key));
            }
        }

        return buffer.toString();
    }

    /**
     * Same layout as getRequestBodyData, but for Object values, whose toString forms are appended.
     * createCommonRequestBody sends this string as its body.
     */
    private static String getRequestBodyDataForLog(Map<String, Object> requestBody) {
        StringBuilder buffer = new StringBuilder();

        buffer.append("p_p=android");

        if (null != requestBody && !requestBody.isEmpty()) {
            for (String key : requestBody.keySet()) {
                buffer.append("&").append(key).append("=")
                        .append(requestBody.get(key));
            }
        }

        return buffer.toString();
    }

    /**
     * Form body carrying edata plus gzipType, p_encid and encryType. IMEI adds extra device
     * details to the header.
     */
    public static <Params> RequestBody createRequestBody(final Params dataObj,
                                                         boolean IMEI) {
        Map<String, String> params = createEData("params", dataObj,
                createPublicParams(IMEI),
                "Music.1", true);

        params.put("gzipType", "1");
        params.put("p_encid", "Music.1");
        params.put("encryType", "1");

        return RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"),
                getRequestBodyData(params));
    }

    private static PublicObj createPublicParams(boolean IMEI) {
        PublicObj header =
                DeviceInfo.getDevicePublicJson(AppContext.getInstance());

        if (IMEI) {
            DeviceInfo.publicHeaderAddDeviceInfo(header);
        }

        return header;
    }
}
