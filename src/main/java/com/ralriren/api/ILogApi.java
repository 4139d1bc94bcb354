/*
 * Retrofit interface for two log uploads with Void responses. One carries a base64 payload in the
 * Data query parameter; the other sends a body with caller-supplied headers.
 */
package com.ralriren.api;

import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

public interface ILogApi {

    String BASE_URL = "http://el.beta.example";

    @POST("l/s")
    Call<Void> sendErrorDetailToServer(@Query("Data") String base64data);

    @POST("l2/event")
    Call<Void> sendLogEventToServer(@HeaderMap Map<String, Object> params, @Body RequestBody body);
}
