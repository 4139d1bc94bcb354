/*
 * Retrofit interface with one POST that sends a raw request body to the config path and returns
 * the undecoded response body.
 */
package com.ralriren.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IConfigApi {

    String BASE_URL = "https://api.alpha.example";

    @POST("/base/req")
    Call<ResponseBody> requestConfig(@Body RequestBody body);
}
