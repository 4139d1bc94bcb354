package attribution.network;

import com.ralriren.af.entity.AFMessage;
import com.ralriren.api.ApiFactory;

import okhttp3.Interceptor;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The AF backend's service.
 */
public class AFRetrofitFactory {

    public static final String BASE_URL = "https://af-api.example";

    public interface IAFApi {
        @POST("/af/conf")
        Call<AFMessage> requestAfConfig(@Body RequestBody body);
    }

    public static IAFApi getIAFApi(Interceptor... interceptors) {
        return ApiFactory.getRetrofit(BASE_URL, interceptors).create(IAFApi.class);
    }
}
