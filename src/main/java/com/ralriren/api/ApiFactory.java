/*
 * Builds Retrofit services for several backends on one OkHttp configuration. getRetrofit creates a
 * new client on every call. Caller interceptors go in first, then a body-level logging interceptor
 * only when debug logging is on. It also wires a Gson converter, the LiveData call adapter and a
 * callback executor from the network IO pool. Each public factory method only chooses a base URL
 * and an interface, and nothing is cached.
 */
package com.ralriren.api;

import app.crypto.intercept.DecryptInterceptor;
import app.util.AppExecutors;
import app.util.Logger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.logging.HttpLoggingInterceptor;

public class ApiFactory {

    /**
     * Each call returns a new builder, and by default each built client gets its own connection
     * pool.
     */
    private static OkHttpClient.Builder builder() {
        return new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.MINUTES);
    }

    public static Retrofit getRetrofit(String baseUrl, Interceptor... interceptors) {
        OkHttpClient.Builder builder = builder();
        // A null or empty varargs array adds nothing.
        if (interceptors != null && interceptors.length > 0) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        // Added after the caller interceptors, so it logs requests as they stand after those
        // interceptors have run.
        if (Logger.debugEnabled) {
            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }
        final OkHttpClient httpClient = builder.build();
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BackendSetting.url(baseUrl))
                .callbackExecutor(AppExecutors.getInstance().networkIo())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .client(httpClient)
                .build();
        return retrofit;
    }

    public static ILogApi logApiService(Interceptor... interceptors) {
        final Retrofit retrofit = getRetrofit(ILogApi.BASE_URL, interceptors);
        final ILogApi apiService = retrofit.create(ILogApi.class);
        return apiService;
    }

    public static ICloudApi getCloudApi(Interceptor... interceptors) {
        final Retrofit retrofit = getRetrofit("https://api.gamma.example", interceptors);
        final ICloudApi cloudApi = retrofit.create(ICloudApi.class);
        return cloudApi;
    }

    public static IDiscoverApi discoverApiService() {
        // This one always uses DecryptInterceptor and takes no caller interceptors.
        final Retrofit retrofit = getRetrofit(IDiscoverApi.BASE_URL, new DecryptInterceptor());
        final IDiscoverApi apiService = retrofit.create(IDiscoverApi.class);
        return apiService;
    }

    public static IMXApi getIMXApi(Interceptor... interceptors) {
        final Retrofit retrofit = getRetrofit(IMXApi.BASE_HOST, interceptors);
        final IMXApi imxApi = retrofit.create(IMXApi.class);
        return imxApi;
    }

    public static IConfigApi configService(Interceptor... interceptors) {
        final Retrofit retrofit = getRetrofit(IConfigApi.BASE_URL, interceptors);
        final IConfigApi apiService = retrofit.create(IConfigApi.class);
        return apiService;
    }

    public static IJsConfigApi jsConfigApi(Interceptor... interceptors) {
        final Retrofit retrofit = getRetrofit(IJsConfigApi.BASE_URL, interceptors);
        final IJsConfigApi apiService = retrofit.create(IJsConfigApi.class);
        return apiService;
    }

    /**
     * The client has only the base timeouts and retry setting, with no interceptors and no debug
     * logging.
     */
    public static OkHttpClient generateOkHttpClient() {
        return builder().build();
    }
}
