/*
 * Retrofit interface whose one POST returns tab configuration wrapped in ApiResponse, so Gson
 * decodes both the status and the TabParam result.
 */
package com.ralriren.api;

import com.ralriren.api.param.TabParam;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IMXApi {

    String BASE_HOST = "https://uf.gamma.example";

    @POST("/tabs")
    Call<ApiResponse<TabParam>> requestTabConfig(@Body RequestBody body);
}
