/*
 * Retrofit interface that posts a prebuilt request body to /log/s2 and returns the raw response
 * body.
 */
package app.offer.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LogApi {

    @POST("/log/s2")
    Call<ResponseBody> postToServer(@Body RequestBody body);
}
